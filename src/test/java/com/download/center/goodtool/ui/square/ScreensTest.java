/*
 * Covers the small jobs of several secondary screens, each built fresh with Robolectric after
 * AppState.reset. These are tab titles on MainScreen and LogActivity, the language picker and its
 * effect on outgoing requests, InfoActivity's reset button and SwitchDialog, FeedbackPage with and
 * without a mail app, and MarkActivity with no bookmark and with one. Views are reached through
 * bindings and fragments found by tag. AppState.settle is called after actions whose results are
 * checked.
 */
package com.download.center.goodtool.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import analytics.Analytics;

import base.AppState;

import bookmark.BookmarkRecord;

import browser.BrowserFragment;

import com.download.center.goodtool.R;
import com.download.center.goodtool.view.db.MarkDb;

import d2.w0_2;

import databinding.ContentBinding;
import databinding.InfoBinding;
import databinding.InputBinding;
import databinding.PagesBinding;

import download.LocalServer;

import event.EventType;

import http.HttpRequest;

import input.InputDialog;

import main.MainScreen;

import network.NetworkModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import switcher.SwitchDialog;

import util.Cache;
import util.Prefs;

/** The small jobs of the other screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void setUp() {
        AppState.reset();
    }

    @Test
    public void downloadsAndHistoryPagesAreTitled() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        PagesBinding pages = (PagesBinding) main.binding;
        // MainScreen's first two tabs take their titles from f5 and hp.
        assertEquals(main.getString(R.string.f5), pages.tabs.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.hp), pages.tabs.getTabAt(1).getText().toString());

        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        PagesBinding logPages = (PagesBinding) log.binding;
        assertEquals(log.getString(R.string.h_copy), logPages.tabs.getTabAt(2).getText().toString());
        // Compares against the resource id R.string.h_move itself, not the string's text.
        assertEquals(R.string.h_move, logPages.tabs.getTabAt(1).h.getId());
        assertEquals(R.string.h_move, logPages.tabs.getTabAt(1).i);
    }

    @Test
    public void pickedLanguageShowsAfterLoadingAndGoesOutWithRequests() throws Exception {
        SelectLanguageActivity screen = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        ContentBinding views = (ContentBinding) screen.binding;
        // After settle, loading is GONE and content VISIBLE, and the list must hold at least one
        // Locale.
        AppState.settle();
        assertEquals(View.VISIBLE, views.content.getVisibility());
        assertEquals(View.GONE, views.loading.getVisibility());
        ListView list = (ListView) views.content.getChildAt(0);
        assertTrue(list.getAdapter().getCount() > 0);
        // The first row's Locale is kept so the stored tag and the request header can both be
        // compared with it.
        java.util.Locale picked = (java.util.Locale) list.getAdapter().getItem(0);

        NetworkModule.getInstance();
        // Clicking row 0 with a null view must finish the screen and store the Locale's language
        // tag under SelectLanguageActivity.LANGUAGE, e.g. "en-US" for Locale.US.
        list.performItemClick(null, 0, 0);
        AppState.settle();
        assertTrue(screen.isFinishing());
        assertEquals(picked.toLanguageTag(), Prefs.getString(SelectLanguageActivity.LANGUAGE, null));
        try (LocalServer server = new LocalServer(new byte[1])) {
            // A request built by the module's factory after the pick must carry the same tag in
            // its Accept-Language header.
            HttpRequest request = NetworkModule.getInstance().requestFactory.create(server.url("/"));
            assertEquals(picked.toLanguageTag(), request.connection.getRequestProperty("Accept-Language"));
        }
    }

    @Test
    public void resetTurnsTheFlagOffAndDropsItsCache() {
        // Seeds the cache so the reset can be seen to remove the entry.
        Cache.put("", "cached");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        InfoBinding views = (InfoBinding) info.binding;
        // A fresh state shows the flag checked. The reset click must uncheck it, store false under
        // FLAG_KEY, clear the cache entry and log RESET last. The default of true in the read
        // makes a missing value fail the check.
        assertTrue(views.flag.isChecked());
        views.reset.performClick();
        assertFalse(views.flag.isChecked());
        assertFalse(Prefs.getBoolean(SwitchDialog.FLAG_KEY, true));
        assertNull(Cache.get(""));
        // recent() ends with the newest event, so the last element is the one the click logged.
        assertEquals(EventType.RESET, Analytics.recent().get(Analytics.recent().size() - 1).type);
    }

    @Test
    public void switchDialogTurnsTheFlagOff() {
        Cache.put("", "cached");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        ((InfoBinding) info.binding).flag.performClick();
        // The flag click shows a SwitchDialog under tag "switch". Confirming it with the positive
        // button must give the same end state as the reset button, but logged as a CLICK event.
        SwitchDialog dialog = (SwitchDialog) info.getSupportFragmentManager().findFragmentByTag("switch");
        android.app.AlertDialog shown = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shown.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppState.settle();
        assertFalse(((switcher.SwitchViewModel) dialog.viewModel).enabled.getValue());
        assertFalse(((InfoBinding) info.binding).flag.isChecked());
        assertFalse(Prefs.getBoolean(SwitchDialog.FLAG_KEY, true));
        assertNull(Cache.get(""));
        assertEquals(EventType.CLICK, Analytics.recent().get(Analytics.recent().size() - 1).type);
    }

    @Test
    public void feedbackWithoutAMailAppShowsTheErrorAndClosesTheProgress() {
        FeedbackPage page = Robolectric.buildActivity(FeedbackPage.class).setup().get();
        AppState.settle();
        // The page keeps the form fragment under tag "form", and the form keeps its InputDialog
        // under "input" in its child fragment manager.
        crypto.FeedbackFragment form = (crypto.FeedbackFragment) page.getSupportFragmentManager().findFragmentByTag("form");
        InputDialog input = (InputDialog) form.getChildFragmentManager().findFragmentByTag("input");
        EditText text = ((InputBinding) input.binding).input;
        // The input field must already hold focus once the page settles.
        assertTrue(text.hasFocus());
        text.setText("hello");
        ((InputBinding) input.binding).ok.performClick();
        // With no activity resolving the mail intent, submitting shows the cx toast, removes the
        // form's dialog and leaves the page open.
        assertEquals(page.getString(R.string.cx), ShadowToast.getTextOfLatestToast());
        assertFalse(form.dialog.isAdded());
        assertFalse(page.isFinishing());
    }

    @Test
    public void feedbackGoesToTheMailAppAndThePageIsCleared() {
        // Registers a fake activity for an ACTION_SENDTO mailto intent with Robolectric's package
        // manager, so the page finds a mail app for that intent.
        Intent mail = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "mail";
        app.activityInfo.name = "Mail";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(mail, app);
        FeedbackPage page = Robolectric.buildActivity(FeedbackPage.class).setup().get();
        AppState.settle();
        crypto.FeedbackFragment form = (crypto.FeedbackFragment) page.getSupportFragmentManager().findFragmentByTag("form");
        InputDialog input = (InputDialog) form.getChildFragmentManager().findFragmentByTag("input");
        ((InputBinding) input.binding).input.setText("hello");
        ((InputBinding) input.binding).ok.performClick();
        // The started intent must be ACTION_SENDTO with the typed text as EXTRA_TEXT, and
        // afterwards the container is empty and the page is finishing.
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("hello", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(0, ((databinding.ContainerBinding) page.binding).container.getChildCount());
        assertTrue(page.isFinishing());
    }

    @Test
    public void bookmarksShowTheirEmptyStateThenTheListAndPickOne() {
        // This first screen is built before any bookmark exists, so its expected view visibilities
        // are the empty ones.
        MarkActivity empty = Robolectric.buildActivity(MarkActivity.class).setup().get();
        AppState.settle();
        w0_2 views = (w0_2) ((g7.c_2) empty.getSupportFragmentManager().findFragmentByTag("marks")).binding;
        assertEquals(View.VISIBLE, views.b.getVisibility());
        assertEquals(View.GONE, views.c.getVisibility());
        assertEquals(View.GONE, views.e.getVisibility());

        BookmarkRecord mark = new BookmarkRecord();
        mark.url = "https://example.org/saved";
        MarkDb.Holder.INSTANCE.a().b(mark);
        // The second screen is built only after the record has been passed to MarkDb, and its
        // adapter must then hold exactly one item.
        MarkActivity screen = Robolectric.buildActivity(MarkActivity.class).setup().get();
        AppState.settle();
        g7.c_2 marks = (g7.c_2) screen.getSupportFragmentManager().findFragmentByTag("marks");
        w0_2 list = (w0_2) marks.binding;
        assertEquals(View.GONE, list.b.getVisibility());
        assertEquals(View.VISIBLE, list.e.getVisibility());
        assertEquals(1, marks.D.getCount());
        // Clicking the only row must set RESULT_OK and return the bookmark's url under
        // BrowserFragment.EXTRA_URL.
        list.list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("https://example.org/saved", shadowOf(screen).getResultIntent().getStringExtra(BrowserFragment.EXTRA_URL));
    }
}
