/*
 * Exercises the settings menu in the home screen's drawer by clicking entries by their title
 * resource. Each test starts from a reset AppState and a freshly built home activity. The tests
 * check which activity each entry starts and the source extra it carries, the count of analytics
 * events, the drawer opening, and the close-all-tabs confirm flow against the tab database.
 */
package menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import analytics.Analytics;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import base.AppState;
import base.ItemAdapter;

import com.download.center.goodtool.R;
import com.download.center.goodtool.ui.square.FeedbackPage;
import com.download.center.goodtool.ui.square.HomeActivity;
import com.download.center.goodtool.ui.square.InfoActivity;
import com.download.center.goodtool.ui.square.SelectLanguageActivity;
import com.download.center.goodtool.view.db.TabDatabase;

import java.util.List;

import menuitem.MenuEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import source.Source;

import tabs.Tab;

import util.IntentUtils;
import util.ListBinding;

/** The settings menu in the home screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {
    HomeActivity home;
    MenuFragment menu;

    @Before
    public void setUp() {
        AppState.reset();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppState.settle();
        // The menu fragment is found in the home activity under the tag menu.
        menu = (MenuFragment) home.getSupportFragmentManager().findFragmentByTag("menu");
    }

    @SuppressWarnings("unchecked")
    void choose(int titleRes) {
        ListView list = ((ListBinding) menu.binding).listView;
        List<MenuEntry> entries = ((ItemAdapter<MenuEntry>) list.getAdapter()).items;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).titleRes == titleRes) {
                list.performItemClick(null, i, i);
            }
        }
        AppState.settle();
    }

    @Test
    public void entriesOpenTheirScreensAndAreLogged() {
        // A baseline, so only events from the choices below are counted.
        int logged = Analytics.recent().size();
        choose(R.string.ny);
        Intent feedback = shadowOf(home).getNextStartedActivity();
        assertEquals(FeedbackPage.class.getName(), feedback.getComponent().getClassName());
        assertEquals(Source.SETTINGS.toString(), feedback.getStringExtra(IntentUtils.EXTRA_SOURCE));

        choose(R.string.nu);
        assertEquals(InfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        choose(R.string.nz);
        Intent language = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectLanguageActivity.class.getName(), language.getComponent().getClassName());
        assertEquals(Source.SETTINGS.toString(), language.getStringExtra(IntentUtils.EXTRA_SOURCE));

        choose(R.string.nv);
        choose(R.string.o2);
        // The last two entries start no activity, so the queue of started activities is empty.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Five entries are chosen above, and the log grows by four.
        assertEquals(logged + 4, Analytics.recent().size());
    }

    @Test
    public void drawerEntryOpensTheDrawer() {
        assertFalse(home.isDrawerOpen());
        // This entry opens the drawer instead of starting a screen.
        choose(R.string.o0);
        assertTrue(home.isDrawerOpen());
    }

    @Test
    public void closeAllTabsAsksThenLeavesOneNewTab() {
        // The current tab's id is kept to prove later that it was replaced, not kept.
        Tab first = TabDatabase.Holder.INSTANCE.tabDao().all().get(0);
        choose(R.string.nw);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.ev), shadowOf(prompt).getMessage());
        // Showing the prompt closes nothing; the single tab stays until the user confirms.
        assertEquals(1, TabDatabase.Holder.INSTANCE.tabDao().count());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppState.settle();
        List<Tab> tabs = TabDatabase.Holder.INSTANCE.tabDao().all();
        assertEquals(1, tabs.size());
        // Still one tab after confirming, but with a new id, so all tabs were closed and a new one
        // was made.
        assertNotEquals(first.tabId, tabs.get(0).tabId);
        // The toast shown afterwards uses the same string as the prompt's message.
        assertEquals(home.getString(R.string.ev), ShadowToast.getTextOfLatestToast());
    }
}
