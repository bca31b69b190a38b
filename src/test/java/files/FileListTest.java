/*
 * Checks the files tab of HomeActivity (tab index 2), whose list shows the two finished downloads
 * stored in setUp. Tests find the page by its fragment tag, drive the long-press popup menu
 * through menu, and read the select-all checkbox through the page's SelectionBridge panel. They
 * cover opening a file through a content URI, selecting with menu entry 1 so that select-all
 * follows once both rows are picked, the checkbox selecting and clearing all rows, and deleting
 * with entry 2.
 */
package files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import analytics.EventSource;

import android.content.ContentResolver;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.PopupMenu;

import base.AppState;

import com.download.center.goodtool.ui.square.HomeActivity;

import databinding.FileListBinding;
import databinding.HomeBinding;
import databinding.SelectionBarBinding;

import download.Downloads;

import java.io.File;
import java.io.InputStream;

import model.DownloadItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import selection.SelectionBridge;

import util.IntentUtils;

/** The files page's list of finished downloads: open, menu, selection. */
@RunWith(RobolectricTestRunner.class)
public class FileListTest {
    HomeActivity home;
    FileListFragment page;
    DownloadItem first;
    DownloadItem second;

    @Before
    public void setUp() {
        AppState.reset();
        // Stored in this order, yet the first row opens the file holding "2", so the list shows
        // two.txt before one.txt.
        first = Downloads.done("one.txt", "1");
        second = Downloads.done("two.txt", "2");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((HomeBinding) home.binding).tabs.getTabAt(2).select();
        AppState.settle();
        // Looked up after settle, once the tab switch has attached the page fragment.
        page = (FileListFragment) home.getSupportFragmentManager().findFragmentByTag("page");
    }

    void menu(int position, int entry) {
        FileListBinding views = (FileListBinding) page.binding;
        views.listView.getOnItemLongClickListener().onItemLongClick(views.listView, null, position, position);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(entry));
        AppState.settle();
    }

    CheckBox selectAll() {
        // The checkbox sits in the bar panel held by the page's selection listener, which must be
        // a SelectionBridge here.
        return ((SelectionBarBinding) ((SelectionBridge) page.selectionListener).panel.binding).selectAllBox;
    }

    @Test
    public void tapOpensTheFile() throws Exception {
        ((FileListBinding) page.binding).listView.performItemClick(null, 0, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(EventSource.LIST.name(), open.getStringExtra(IntentUtils.EXTRA_SOURCE));
        // the viewer gets a content address (a raw file address may not leave the app) that reads the file
        assertEquals(ContentResolver.SCHEME_CONTENT, open.getData().getScheme());
        try (InputStream in = home.getContentResolver().openInputStream(open.getData())) {
            // Reading '2' shows the URI resolves to the file of row 0, two.txt.
            assertEquals('2', in.read());
        }
    }

    @Test
    public void selectingEveryFileChecksSelectAll() {
        // Entry 1 toggles selection. One of two rows leaves select-all clear, both rows check it,
        // and unselecting row 1 clears it again.
        menu(0, 1);
        assertFalse(selectAll().isChecked());
        menu(1, 1);
        assertTrue(selectAll().isChecked());
        menu(1, 1);
        assertFalse(selectAll().isChecked());
    }

    @Test
    public void selectAllBoxSelectsEveryFile() {
        // A click on the box must update both the page's selection state and the panel's own flag,
        // and a second click clears both.
        selectAll().performClick();
        assertTrue(page.selectionState.isAllSelected());
        assertTrue(((SelectionBridge) page.selectionListener).panel.allSelected);
        selectAll().performClick();
        assertFalse(page.selectionState.isAllSelected());
        assertFalse(((SelectionBridge) page.selectionListener).panel.allSelected);
    }

    @Test
    public void deleteFromTheMenuRemovesTheFile() {
        // The row is read before the delete, because it is no longer in the adapter afterwards.
        DownloadItem shown = (DownloadItem) ((FileListBinding) page.binding).listView.getAdapter().getItem(0);
        menu(0, 2);
        assertFalse(new File(shown.path).exists());
        assertNull(Downloads.stored(shown.key));
    }
}
