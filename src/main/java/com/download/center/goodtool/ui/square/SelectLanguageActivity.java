/*
 * Lists the device's languages, each by its own name. A tap stores the language tag in prefs under
 * LANGUAGE, publishes it as the Accept-Language request value through ParamsRegistry and closes
 * the screen. The list is built on the task runner and handed to the adapter on the UI thread.
 */
package com.download.center.goodtool.ui.square;

import android.os.Bundle;
import android.widget.ListView;

import base.ItemAdapter;

import databinding.ContentBinding;

import device.ParamsRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import params.ParamsUpdate;

import screens.ContentCallback;
import screens.ContentScreen;

import util.Prefs;
import util.TaskRunner;

/** Picks the app's language; the choice also goes out with the app's requests. */
public class SelectLanguageActivity extends ContentScreen {
    public static final String LANGUAGE = "language";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        ((ContentBinding) binding).content.addView(list);
        // Each locale is labeled in its own language, so German shows as "Deutsch" rather than in
        // the device language.
        ItemAdapter<Locale> adapter = new ItemAdapter<>(locale -> locale.getDisplayName(locale), (position, item, action) -> {
            // Gives a tag such as "de" for German, which is both stored and sent as the header
            // value.
            String tag = ((Locale) item).toLanguageTag();
            Prefs.put(LANGUAGE, tag);
            ParamsRegistry.Holder.INSTANCE.publish(new ParamsUpdate(Collections.singletonMap("Accept-Language", tag)));
            finish();
        }, 0, null);
        adapter.attach(list);
        ContentCallback loaded = new ContentCallback(this);
        TaskRunner.Holder.INSTANCE.run(() -> {
            Map<String, Locale> languages = new TreeMap<>();
            for (Locale locale : Locale.getAvailableLocales()) {
                // Keeps language-only locales: "de" passes, "de-DE" is skipped because it has a
                // country, and the root locale is skipped because its language is empty.
                if (!locale.getLanguage().isEmpty() && locale.getCountry().isEmpty()) {
                    // The TreeMap sorts the list by display name, and two locales with the same
                    // display name keep only the last one.
                    languages.put(locale.getDisplayName(locale), locale);
                }
            }
            List<Locale> items = new ArrayList<>(languages.values());
            // The adapter is touched only on the UI thread; the list was built on the worker
            // thread.
            runOnUiThread(() -> adapter.setItems(items));
            mode = 1;
            loaded.onLoaded();
        });
    }
}
