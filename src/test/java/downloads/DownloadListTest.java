/*
 * Tests the downloads page of MainScreen: taps and long-press menu entries on single downloads,
 * plus the more-menu's cancel all and remove all. Each test stores its records before calling
 * open, so the page's first load shows them. menu and chooseMore call the listeners directly and
 * settle afterwards. Downloads that must stay in progress use a LocalServer in hold mode and are
 * pushed into the TaskEngine dispatcher by hand, and the release latch decides when their
 * transfers can end.
 */
package downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import analytics.EventSource;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import base.AppState;
import base.ItemAdapter;

import databinding.DownloadListBinding;
import databinding.PagesBinding;

import download.DownloadManager;
import download.Downloads;
import download.LocalServer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import main.MainScreen;

import model.DownloadItem;

import more.MoreMenuFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import stats.UsageStats;

import task.DownloadTask;
import task.TaskEngine;

import util.IntentUtils;
import util.ListBinding;

/** The downloads' actions and the more-menu (cancel all, remove all) of the downloads screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {
    MainScreen screen;

    @Before
    public void setUp() {
        AppState.reset();
    }

    /**
     * A fresh activity is built per test, after its records are stored, and settle lets the first
     * list load arrive.
     */
    void open() {
        screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        AppState.settle();
    }

    ListView list() {
        DownloadListFragment page = (DownloadListFragment) screen.getSupportFragmentManager().findFragmentByTag("page");
        return ((DownloadListBinding) page.binding).listView;
    }

    /**
     * Long-presses the row to open its popup menu, then clicks the item at index entry. On this
     * page, 0 opens, 1 fetches a failed download again and 2 deletes.
     */
    void menu(int position, int entry) {
        list().getOnItemLongClickListener().onItemLongClick(list(), null, position, position);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(entry));
        AppState.settle();
    }

    @Test
    public void failedDownloadIsFetchedAgainFromItsMenu() throws Exception {
        try (LocalServer server = new LocalServer("0123456789".getBytes(StandardCharsets.UTF_8))) {
            DownloadItem failed = Downloads.of(server.url("/f.bin"), DownloadItem.FAILED);
            open();
            // Tapping a failed download starts no activity.
            list().performItemClick(null, 0, 0);
            AppState.settle();
            assertNull(shadowOf(screen).getNextStartedActivity());
            // Entry 1 fetches the failed download again. The await polls the stored record until
            // it is DONE, then the checks require all 10 bytes from a single request.
            menu(0, 1);
            AppState.await(() -> Downloads.stored(failed.key).status == DownloadItem.DONE);
            assertEquals(10, Downloads.stored(failed.key).doneBytes);
            assertEquals(1, server.requests.size());
        }
    }

    @Test
    public void finishedDownloadOpensFromATapAndFromItsMenu() {
        Downloads.done("o.txt", "open");
        open();
        // Read before the tap, so the check can require exactly two more: one for the tap and one
        // for the menu's open.
        int opened = UsageStats.count();
        list().performItemClick(null, 0, 0);
        AppState.settle();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(EventSource.B.name(), open.getStringExtra(IntentUtils.EXTRA_SOURCE));
        menu(0, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        assertEquals(opened + 2, UsageStats.count());
    }

    @Test
    public void runningDownloadShowsItsProgressAndADeleteForgetsIt() throws Exception {
        try (LocalServer server = new LocalServer("0123456789".getBytes(StandardCharsets.UTF_8))) {
            server.hold = true;
            DownloadItem running = Downloads.of(server.url("/r.bin"), DownloadItem.WAITING);
            open();
            // The task is enqueued by hand from the stored WAITING record, so its transfer starts
            // against the held server.
            TaskEngine.get().dispatcher.enqueue(DownloadManager.createTask(running));
            // The server sends 1 byte of 10, then holds.
            AppState.await(() -> row(0).endsWith("10%"));
            // Deleted while the transfer is still held. The release below lets the blocked handler
            // finish, so the task can end and runningTasks can empty.
            menu(0, 2);
            server.release.countDown();
            AppState.await(() -> TaskEngine.get().dispatcher.runningTasks.isEmpty());
            AppState.settle();
            // The record is checked only after the task has ended, so a record written back by the
            // ending task would fail this.
            assertNull(Downloads.stored(running.key));
            assertEquals(0, list().getAdapter().getCount());
        }
    }

    String row(int position) {
        // Builds the row view from the adapter with no recycled view and reads its text.
        return ((TextView) list().getAdapter().getView(position, null, list())).getText().toString();
    }

    @Test
    public void deleteFromTheMenuForgetsIt() {
        DownloadItem failed = Downloads.of("http://127.0.0.1:9/x", DownloadItem.FAILED);
        open();
        menu(0, 2);
        assertNull(Downloads.stored(failed.key));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cancelAllStopsRunningAndWaitingDownloads() throws Exception {
        // A 64 KiB body in hold mode keeps each transfer open after its first byte, so the started
        // downloads stay running.
        try (LocalServer server = new LocalServer(new byte[64 * 1024])) {
            server.hold = true;
            open();
            List<DownloadItem> started = Arrays.asList(Downloads.of(server.url("/1"), DownloadItem.WAITING),
                    Downloads.of(server.url("/2"), DownloadItem.WAITING), Downloads.of(server.url("/3"), DownloadItem.WAITING),
                    Downloads.of(server.url("/4"), DownloadItem.WAITING));
            for (DownloadItem item : started) {
                TaskEngine.get().dispatcher.enqueue(DownloadManager.createTask(item));
            }
            // Three requests at the server match the three that may run at once, which leaves the
            // fourth download in readyTasks.
            AppState.await(() -> server.requests.size() == 3);
            assertEquals(1, TaskEngine.get().dispatcher.readyTasks.size());

            // More-menu entry 0 is cancel all. The waiting fourth task leaves the ready queue and
            // is stored as CANCELED at once, while the three running ones end only after the
            // release.
            chooseMore(0);
            assertEquals(0, TaskEngine.get().dispatcher.readyTasks.size());
            assertEquals(DownloadItem.CANCELED, Downloads.stored(started.get(3).key).status);
            server.release.countDown();
            AppState.await(() -> TaskEngine.get().dispatcher.runningTasks.isEmpty());
            // Every stored record must reach CANCELED, including the running ones once their
            // transfers end.
            AppState.await(() -> {
                for (DownloadItem item : started) {
                    if (Downloads.stored(item.key).status != DownloadItem.CANCELED) {
                        return false;
                    }
                }
                return true;
            });
            // No dispatcher call is left pending after all four downloads have ended.
            assertEquals(0, TaskEngine.get().dispatcher.pendingCalls.get());
        }
    }

    @Test
    public void removeAllForgetsEveryDownload() {
        Downloads.of("http://127.0.0.1:9/a", DownloadItem.FAILED);
        Downloads.done("b.txt", "b");
        open();
        // More-menu entry 1 is remove all, and it must clear both a failed record and a finished
        // one.
        chooseMore(1);
        AppState.settle();
        assertTrue(DownloadManager.Holder.instance.items.getValue().isEmpty());
    }

    void chooseMore(int position) {
        ((PagesBinding) screen.binding).more.performClick();
        MoreMenuFragment more = (MoreMenuFragment) screen.getSupportFragmentManager().findFragmentByTag("more");
        ((ListBinding) more.binding).listView.performItemClick(null, position, position);
        AppState.settle();
    }
}
