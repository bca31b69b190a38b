/*
 * Drives the history screen through Robolectric the way a user would, with list taps, long-presses
 * and popup-menu entries. Each test starts from a reset AppState and one finished download, so the
 * list holds exactly that row at position 0. After every action AppState.settle() runs before the
 * assertions, so queued work has finished before the test reads the file on disk, the download
 * store or the list adapter.
 */
package history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import analytics.EventSource;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupMenu;

import base.AppState;

import com.download.center.goodtool.R;
import com.download.center.goodtool.ui.square.LogActivity;

import download.Downloads;

import java.io.File;

import model.DownloadItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import util.IntentUtils;

/** The download history's actions (the first page of the history screen). */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Built fresh in setUp for every test, after the download exists, so the list loads with it.
     */
    LogActivity screen;
    /**
     * Created before the activity so it is already stored when the history list first loads; its
     * path and key are checked after deletes.
     */
    DownloadItem item;

    @Before
    public void setUp() {
        // Reset comes first so downloads or state left by earlier tests cannot add rows.
        AppState.reset();
        item = Downloads.done("h.txt", "history");
        screen = Robolectric.buildActivity(LogActivity.class).setup().get();
        // Lets the list finish loading, so row 0 exists when a test reaches for it.
        AppState.settle();
    }

    ListView list() {
        // Looked up on each call instead of cached, so it always returns the list the fragment
        // shows at that moment.
        HistoryFragment page = (HistoryFragment) screen.getSupportFragmentManager().findFragmentByTag("page");
        return ((util.ListBinding) page.binding).listView;
    }

    void menu(int entry) {
        // A long-press on row 0 opens the row's popup menu; entry is the menu index, which these
        // tests use as 0 for delete, 1 for download again and 2 for remove.
        list().getOnItemLongClickListener().onItemLongClick(list(), list(), 0, 0);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(entry));
        AppState.settle();
    }

    @Test
    public void tapOpensTheDownload() {
        // A plain tap on row 0 must start a view intent for the file, tagged with where it was
        // opened from.
        list().performItemClick(null, 0, 0);
        AppState.settle();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(EventSource.B.name(), open.getStringExtra(IntentUtils.EXTRA_SOURCE));
    }

    @Test
    public void deleteAsksFirst() {
        // The first delete is cancelled with the negative button, so the file must survive.
        menu(0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppState.settle();
        assertTrue(new File(item.path).exists());
        // The second delete is confirmed; then the file, the stored record and the row all go.
        menu(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppState.settle();
        assertFalse(new File(item.path).exists());
        assertNull(Downloads.stored(item.key));
        assertEquals(0, list().getAdapter().getCount());
    }

    @Test
    public void downloadAgainRunsItAgainAndRemoveForgetsIt() {
        menu(1);
        // Its address (port 9) refuses: the new run ends failed.
        AppState.await(() -> Downloads.stored(item.key).status == DownloadItem.FAILED);
        // The menu is reopened only to read entry 2's title, which proves index 2 is remove before
        // menu(2) clicks it.
        list().getOnItemLongClickListener().onItemLongClick(list(), list(), 0, 0);
        PopupMenu rowMenu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(screen.getString(R.string.h_remove), rowMenu.getMenu().getItem(2).getTitle().toString());
        menu(2);
        // Remove forgets the stored record and the row, which the delete test also checks, but
        // this path involves no confirm dialog.
        assertNull(Downloads.stored(item.key));
        assertEquals(0, list().getAdapter().getCount());
    }
}
