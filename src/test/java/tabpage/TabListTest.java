/*
 * Robolectric tests for the tab list page of the home screen. setUp seeds two tabs into the tab
 * database, starts HomeActivity and selects its second header tab, then fetches the fragment
 * tagged "page" as the tab list. Each test then acts on that list and checks the result: a tap
 * must switch to the browser page on that tab, a long-press menu must close a tab, and repeated
 * new-tab clicks must stop at ten tabs with a toast.
 */
package tabpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupMenu;

import base.AppState;
import base.ItemAdapter;

import browser.BrowserFragment;
import browser.TabStateHolder;

import com.download.center.goodtool.R;
import com.download.center.goodtool.ui.square.HomeActivity;
import com.download.center.goodtool.view.db.TabDatabase;

import databinding.HomeBinding;
import databinding.TabListBinding;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import tabs.Tab;

/** The tab list's actions, from the home screen's tabs page. */
@RunWith(RobolectricTestRunner.class)
public class TabListTest {
    /**
     * Both fields are set anew in setUp before every test.
     */
    HomeActivity home;
    TabListFragment page;

    @Before
    public void setUp() {
        AppState.reset();
        // Only this first tab gets content, built from its url and a title; the second tab has a
        // url alone.
        Tab other = new Tab();
        other.url = "https://example.org/other";
        other.content = TabStateHolder.toContent(other.url, "Other");
        TabDatabase.Holder.INSTANCE.tabDao().insert(other);
        Tab second = new Tab();
        second.url = "https://example.org/second";
        TabDatabase.Holder.INSTANCE.tabDao().insert(second);
        // setup() drives the activity through create, start and resume before get() returns it.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppState.settle();
        ((HomeBinding) home.binding).tabs.getTabAt(1).select();
        AppState.settle();
        // The cast assumes that selecting header tab 1 put the tab list fragment under the tag
        // "page"; any other fragment there throws ClassCastException.
        page = (TabListFragment) home.getSupportFragmentManager().findFragmentByTag("page");
    }

    ListView list() {
        return ((TabListBinding) page.binding).listView;
    }

    @Test
    public void tapShowsTheTabInTheBrowser() {
        // A click at position 0 with no view and id 0; the assertions expect this row to be the
        // first-inserted tab, "other".
        list().performItemClick(null, 0, 0);
        AppState.settle();
        assertEquals("https://example.org/other", TabStateHolder.INSTANCE.currentTab.url);
        assertEquals("https://example.org/other", TabStateHolder.INSTANCE.state.getValue().url);
        assertEquals(HomeActivity.PAGE_BROWSER, ((HomeBinding) home.binding).tabs.getSelectedTabPosition());
        assertEquals(BrowserFragment.class, home.getSupportFragmentManager().findFragmentByTag("page").getClass());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void longPressMenuClosesTheTab() {
        // Keeps a reference to the adapter's own list rather than a copy; the last assertion needs
        // that same list to drop from 2 to 1, so closing a tab must remove the row in place.
        List<Tab> shown = ((ItemAdapter<Tab>) list().getAdapter()).items;
        assertEquals(2, shown.size());
        // Calls the listeners directly instead of sending touches; item 0 of the latest popup menu
        // is taken to be the close action.
        list().getOnItemLongClickListener().onItemLongClick(list(), null, 0, 0);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        AppState.settle();
        assertEquals(1, TabDatabase.Holder.INSTANCE.tabDao().count());
        assertEquals(1, shown.size());
    }

    @Test
    public void newTabStopsAtTheLimit() {
        // The 2 seeded tabs plus 9 clicks would make 11; the assertions expect 10, so the ninth
        // click must be refused and must show the limit toast.
        for (int i = 0; i < 9; i++) {
            ((TabListBinding) page.binding).newTab.performClick();
        }
        AppState.settle();
        assertEquals(10, TabDatabase.Holder.INSTANCE.tabDao().count());
        assertEquals(home.getString(R.string.h_tab_limit), ShadowToast.getTextOfLatestToast());
    }
}
