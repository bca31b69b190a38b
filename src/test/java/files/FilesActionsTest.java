/*
 * Covers five adapter actions on a finished download in MainScreen's second tab. act finds the
 * files page by tag, checks that row 0 is the stored item, calls adapter.act with an action index
 * and settles. Action 0 asks for confirmation and then deletes the file and the record. Action 1
 * downloads again from the item's URL, 2 opens or reuses a browser tab found by the item's key, 3
 * forgets the record and 4 starts a viewer.
 */
package files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import analytics.EventSource;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import base.AppState;
import base.ItemAdapter;

import browser.TabStateHolder;

import com.download.center.goodtool.R;
import com.download.center.goodtool.view.db.TabDatabase;

import download.Downloads;
import download.LocalServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import main.MainScreen;

import model.DownloadItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tabs.Tab;

import util.IntentUtils;
import util.ListBinding;

/** The actions on a finished download in the downloads screen's second page. */
@RunWith(RobolectricTestRunner.class)
public class FilesActionsTest {
    MainScreen screen;
    DownloadItem item;

    @Before
    public void setUp() {
        AppState.reset();
        item = Downloads.done("a.txt", "hello");
        screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((databinding.PagesBinding) screen.binding).tabs.getTabAt(1).select();
        AppState.settle();
    }

    @SuppressWarnings("unchecked")
    void act(int action) {
        FilesFragment page = (FilesFragment) screen.getSupportFragmentManager().findFragmentByTag("page");
        ItemAdapter<DownloadItem> adapter = (ItemAdapter<DownloadItem>) ((ListBinding) page.binding).listView.getAdapter();
        // Every action below targets row 0, so this guards that row 0 is the item from setUp.
        assertEquals(item.key, adapter.items.get(0).key);
        adapter.act(0, action);
        AppState.settle();
    }

    @Test
    public void deleteAsksThenRemovesFileAndRecord() {
        act(0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.ew), shadowOf(confirm).getMessage());
        // The file still exists while the dialog is showing, so nothing is deleted until the
        // positive button is clicked.
        assertTrue(new File(item.path).exists());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppState.settle();
        assertFalse(new File(item.path).exists());
        assertNull(Downloads.stored(item.key));
    }

    @Test
    public void downloadAgainFetchesTheFileAnew() throws Exception {
        try (LocalServer server = new LocalServer("fresh".getBytes(StandardCharsets.UTF_8))) {
            // The stored URL is pointed at the local server before acting so the fetch reaches it.
            // 5 is the byte length of "fresh", which must replace "hello" in the file.
            item.url = server.url("/a.txt");
            Downloads.store(item);
            AppState.settle();
            act(1);
            AppState.await(() -> Downloads.stored(item.key).doneBytes == 5);
            assertEquals("fresh", new String(Files.readAllBytes(new File(item.path).toPath()), StandardCharsets.UTF_8));
            assertEquals(DownloadItem.DONE, Downloads.stored(item.key).status);
        }
    }

    @Test
    public void openInBrowserShowsTheDownloadsTabOrOpensOne() {
        // The tab count is read first, so the checks hold whatever tabs already exist.
        int tabs = TabDatabase.Holder.INSTANCE.tabDao().count();
        act(2);
        Tab opened = TabDatabase.Holder.INSTANCE.tabDao().find(item.key);
        assertEquals(tabs + 1, TabDatabase.Holder.INSTANCE.tabDao().count());
        assertTrue(opened.url.endsWith("a.txt"));

        // Giving the tab stored content makes the second act(2) checkable. It must switch to this
        // tab and show its URL rather than add a tab, so the count stays at tabs + 1.
        opened.content = TabStateHolder.toContent("https://example.org/shown", "Shown");
        TabDatabase.Holder.INSTANCE.tabDao().update(opened);
        act(2);
        assertEquals(tabs + 1, TabDatabase.Holder.INSTANCE.tabDao().count());
        assertEquals(item.key, TabStateHolder.INSTANCE.currentTab.tabId);
        assertEquals("https://example.org/shown", TabStateHolder.INSTANCE.state.getValue().url);
    }

    @Test
    public void removeForgetsTheDownload() {
        act(3);
        assertNull(Downloads.stored(item.key));
    }

    @Test
    public void openStartsTheFileViewer() {
        act(4);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The data string must end with a.txt, the name of the item's file.
        assertTrue(open.getDataString().endsWith("a.txt"));
        assertEquals(EventSource.C.name(), open.getStringExtra(IntentUtils.EXTRA_SOURCE));
    }
}
