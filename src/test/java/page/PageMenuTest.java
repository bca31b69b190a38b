/*
 * Tests the browser page's option menu on the home screen by choosing options by their title
 * resource. Page loads are simulated by calling the web view client's onPageFinished directly, so
 * the fragment knows a URL without any network. The tests check the tab database, the bookmark
 * database, preferences, toasts, the view model's action and the intents each option starts.
 */
package page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import base.AppState;
import base.ItemAdapter;

import bookmark.BookmarkRecord;

import browser.BrowserFragment;
import browser.TabStateHolder;

import com.download.center.goodtool.R;
import com.download.center.goodtool.ui.square.HomeActivity;
import com.download.center.goodtool.ui.square.LogActivity;
import com.download.center.goodtool.ui.square.MarkActivity;
import com.download.center.goodtool.view.db.MarkDb;
import com.download.center.goodtool.view.db.TabDatabase;

import databinding.BrowserBinding;

import java.util.List;

import option.OptionItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import util.ListBinding;
import util.Prefs;

/** The browser page's menu, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class PageMenuTest {
    HomeActivity home;
    BrowserFragment browser;

    @Before
    public void setUp() {
        AppState.reset();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppState.settle();
        // The browser page is the home activity's fragment under the tag page.
        browser = (BrowserFragment) home.getSupportFragmentManager().findFragmentByTag("page");
    }

    @SuppressWarnings("unchecked")
    void choose(int titleRes) {
        ((BrowserBinding) browser.binding).menu.performClick();
        PageMenuDialog menu = (PageMenuDialog) browser.getChildFragmentManager().findFragmentByTag(PageMenuDialog.TAG);
        ListView list = ((ListBinding) menu.binding).listView;
        List<OptionItem> options = ((ItemAdapter<OptionItem>) list.getAdapter()).items;
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).titleRes == titleRes) {
                list.performItemClick(null, i, i);
            }
        }
        AppState.settle();
    }

    void pageLoaded(String url) {
        BrowserBinding views = (BrowserBinding) browser.binding;
        // Tells the page's client a page finished loading, which sets the URL the menu options
        // work on.
        shadowOf(views.web).getWebViewClient().onPageFinished(views.web, url);
    }

    @Test
    public void newTabAddsTabsUpToTen() {
        assertEquals(1, TabDatabase.Holder.INSTANCE.tabDao().count());
        // Ten presses starting from one tab give ten tabs, not eleven, so adding stops at ten.
        for (int i = 0; i < 10; i++) {
            choose(R.string.k4);
        }
        assertEquals(10, TabDatabase.Holder.INSTANCE.tabDao().count());
    }

    @Test
    public void historyAndBookmarksOpenForAPageToShow() {
        choose(R.string.k3);
        // History is started for a result, so a page picked there can come back.
        ShadowActivity.IntentForResult history = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LogActivity.class.getName(), history.intent.getComponent().getClassName());

        choose(R.string.jv);
        ShadowActivity.IntentForResult marks = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MarkActivity.class.getName(), marks.intent.getComponent().getClassName());
        // A bookmark's URL returned under EXTRA_URL becomes the current tab's URL.
        shadowOf(home).receiveResult(marks.intent, Activity.RESULT_OK,
                new Intent().putExtra(BrowserFragment.EXTRA_URL, "https://example.org/picked"));
        assertEquals("https://example.org/picked", TabStateHolder.INSTANCE.state.getValue().url);
    }

    @Test
    public void addBookmarkStoresTheShownPage() {
        pageLoaded("https://example.org/a");
        choose(R.string.ju);
        List<BookmarkRecord> marks = MarkDb.Holder.INSTANCE.a().all();
        assertEquals(1, marks.size());
        assertEquals("https://example.org/a", marks.get(0).url);
        // The bookmark stores the page's host as well as its full URL.
        assertEquals("example.org", marks.get(0).host);
        assertEquals(home.getString(R.string.h_bookmark_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageAddressWithoutAPageSaysSo() {
        // With no page loaded, the address option shows this toast instead.
        choose(R.string.jw);
        assertEquals(home.getString(R.string.ei), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void desktopSiteSwitchesOnAndOff() {
        choose(R.string.jz);
        assertTrue(Prefs.getBoolean(PageViewModel.DESKTOP_SITE_KEY, false));
        // Switching desktop mode on also asks the page to reload.
        assertEquals(Integer.valueOf(PageViewModel.ACTION_RELOAD), ((PageViewModel) browser.viewModel).action.getValue());
        // A second choice switches the preference off again.
        choose(R.string.jz);
        assertFalse(Prefs.getBoolean(PageViewModel.DESKTOP_SITE_KEY, false));
    }

    @Test
    public void openInBrowserViewsThePageAndHelpViewsItsAddress() {
        pageLoaded("https://example.org/b");
        // Open in browser views the loaded page's URL.
        choose(R.string.kb);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/b", view.getDataString());

        choose(R.string.ka);
        Intent help = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // The help address is a hidden string: it stands empty here.
        assertEquals("", help.getDataString());
    }
}
