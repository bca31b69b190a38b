/*
 * Opens DownloadedScreen over one finished five-byte download and checks what a tap, the
 * long-press menu and the detail pane do with it. setUp stores the item before building the
 * activity, so it appears at list position 0. A tap finishes the screen with the picked item in
 * its result. The menu's first entry starts a viewer and its second deletes both the file and the
 * record. After a long press, the detail fragment's first child opens the item.
 */
package downloaded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import analytics.Analytics;
import analytics.EventSource;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import base.AppState;

import databinding.ContentBinding;

import detail.DetailFragment;

import download.Downloads;

import java.io.File;

import model.DownloadItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import util.IntentUtils;
import util.ListBinding;

/** The downloaded entries' actions, and opening one from its detail pane. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedScreenTest {
    DownloadedScreen screen;
    DownloadItem item;

    @Before
    public void setUp() {
        AppState.reset();
        // Stored before the screen is built, so the list's first load includes it.
        item = Downloads.done("d.txt", "12345");
        screen = Robolectric.buildActivity(DownloadedScreen.class).setup().get();
        AppState.settle();
    }

    ListView list() {
        return ((ListBinding) screen.binding).listView;
    }

    @Test
    public void tapPicksTheEntryWithItsFileLookedAtAgain() {
        // performItemClick with a null view calls the list's item-click listener for position 0.
        list().performItemClick(null, 0, 0);
        AppState.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        DownloadItem picked = (DownloadItem) shadowOf(screen).getResultIntent().getSerializableExtra("");
        assertEquals(item.key, picked.key);
        // Downloads.done never sets doneBytes, so a value of 5, the byte length of "12345", shows
        // the file's size was read again before the item was returned.
        assertEquals(5, picked.doneBytes);
    }

    @Test
    public void menuOpensOrDeletesTheEntry() {
        list().getOnItemLongClickListener().onItemLongClick(list(), null, 0, 0);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());

        list().getOnItemLongClickListener().onItemLongClick(list(), null, 0, 0);
        menu = ShadowPopupMenu.getLatestPopupMenu();
        // Entry 1 deletes. settle lets the file removal, the record removal and the list reload
        // all finish before the three checks.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        AppState.settle();
        assertFalse(new File(item.path).exists());
        assertNull(Downloads.stored(item.key));
        assertEquals(0, list().getAdapter().getCount());
    }

    @Test
    public void detailPaneOpensTheEntry() {
        list().getOnItemLongClickListener().onItemLongClick(list(), null, 0, 0);
        DetailFragment detail = (DetailFragment) screen.getSupportFragmentManager().findFragmentByTag("detail");
        TextView text = (TextView) ((ContentBinding) detail.binding).content.getChildAt(0);
        assertTrue(text.getText().toString().startsWith("d.txt"));
        // Counting events before the click means the event the click records sits at index before.
        int before = Analytics.recent().size();
        text.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(EventSource.B.name(), open.getStringExtra(IntentUtils.EXTRA_SOURCE));
        assertEquals(EventSource.LIST, Analytics.recent().get(before).source);
    }
}
