/*
 * Checks how LogActivity's move and copy pages use the answer from the folder picker. pick selects
 * a tab, taps the page's first row and asserts that a FolderPickerActivity was started for result.
 * answer feeds back a FileSelection holding the stored item and the kept folder. In these tests,
 * mode 1 moves or copies the file into the folder, and mode 0 only records the folder as the
 * page's selection. The last test drives FolderPickerActivity itself and reads the selection it
 * returns.
 */
package folders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import base.AppState;

import com.download.center.goodtool.ui.square.LogActivity;

import databinding.PagesBinding;

import download.DownloadManager;
import download.Downloads;

import java.io.File;
import java.util.Collections;

import model.DownloadItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import selection.FileSelection;

import splash.CopyViewModel;

import util.ListBinding;

/** The folder picker's results on the move and copy pages of the history screen. */
@RunWith(RobolectricTestRunner.class)
public class FolderResultsTest {
    LogActivity screen;
    DownloadItem item;
    File target;

    @Before
    public void setUp() {
        AppState.reset();
        item = Downloads.done("m.txt", "move me");
        target = new File(DownloadManager.directory(), "kept");
        // Made before the screen opens. The picker test expects this folder at row 1 of the
        // picker's list.
        target.mkdirs();
        screen = Robolectric.buildActivity(LogActivity.class).setup().get();
        AppState.settle();
    }

    ShadowActivity.IntentForResult pick(int page) {
        ((PagesBinding) screen.binding).tabs.getTabAt(page).select();
        AppState.settle();
        // Each page fragment uses the tag "page", so after settle the tag finds the page of the
        // selected tab.
        ListBinding list = (ListBinding) ((base.BaseFragment) screen.getSupportFragmentManager().findFragmentByTag("page")).binding;
        list.listView.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FolderPickerActivity.class.getName(), asked.intent.getComponent().getClassName());
        return asked;
    }

    void answer(ShadowActivity.IntentForResult asked, int mode) {
        // Each answer carries the same item and folder; only the mode differs.
        FileSelection picked = new FileSelection(mode, Collections.singletonList(item), target.getPath());
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("", picked));
        AppState.settle();
    }

    @Test
    public void movePageMovesTheFileAndItsRecord() {
        answer(pick(1), 1);
        File moved = new File(target, "m.txt");
        assertTrue(moved.exists());
        // The stored record's path must follow the file to its new location.
        assertEquals(moved.getPath(), Downloads.stored(item.key).path);
    }

    @Test
    public void movePageKeepsAPickedFolderOnly() {
        ShadowActivity.IntentForResult asked = pick(1);
        answer(asked, 0);
        FolderFragment page = (FolderFragment) screen.getSupportFragmentManager().findFragmentByTag("page");
        assertEquals(target.getPath(), ((FolderViewModel) page.viewModel).selection.getValue().path);
        // Mode 0 leaves the file where it was.
        assertTrue(new File(item.path).exists());
    }

    @Test
    public void copyPageCopiesTheFile() {
        answer(pick(2), 1);
        // The copy's name gets a copy- prefix, so the original m.txt stays in place, and the toast
        // shows the new name.
        File copy = new File(target, "copy-m.txt");
        assertTrue(copy.exists());
        assertTrue(new File(item.path).exists());
        assertEquals("copy-m.txt", ShadowToast.getTextOfLatestToast());

        // A second pick on the copy page, answered with mode 0, only stores the folder as that
        // page's selection.
        answer(pick(2), 0);
        splash.CopyFragment page = (splash.CopyFragment) screen.getSupportFragmentManager().findFragmentByTag("page");
        assertEquals(target.getPath(), ((CopyViewModel) page.viewModel).selection.getValue().path);
    }

    @Test
    public void pickerHandsBackTheFolderForTheDownload() {
        Intent start = new Intent(screen, FolderPickerActivity.class).putExtra(FolderPickerActivity.EXTRA_ITEM, item);
        FolderPickerActivity picker = Robolectric.buildActivity(FolderPickerActivity.class, start).setup().get();
        ((ListBinding) picker.binding).listView.performItemClick(null, 1, 1);
        FileSelection picked = (FileSelection) shadowOf(picker).getResultIntent().getSerializableExtra("");
        assertEquals(1, picked.mode);
        assertEquals(target.getPath(), picked.path);
        assertEquals(item.key, ((DownloadItem) picked.items.get(0)).key);
    }
}
