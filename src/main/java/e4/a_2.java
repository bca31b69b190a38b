/*
 * Shows one file's details as text: the path comes from the intent, and the screen observes the
 * component's details and then dispatches the job that reads them. A missing extra becomes an
 * empty path, so only an empty name is shown.
 */
package e4;

import android.os.Bundle;
import android.widget.TextView;

import androidx.privacysandbox.ads.adservices.java.internal.CallbackDispatcher;

import base.BaseScreen;

import java.io.File;

/** The details of a downloaded file (extra {@link #EXTRA_PATH}); they are read when the screen opens. */
public final class a_2 extends BaseScreen {
    public static final String EXTRA_PATH = "path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileDetailsViewModel model = new FileDetailsViewModel();
        viewModel = model;
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        binding = text;
        setContentView(text);
        // Observing first means the posted text reaches the view.
        model.a.getValue().details.observe(this, text::setText);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        new CallbackDispatcher(10, this, new h4.DetailFile(new File(path == null ? "" : path))).dispatch();
    }
}
