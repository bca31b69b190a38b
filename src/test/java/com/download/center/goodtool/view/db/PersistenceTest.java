/*
 * Runs the app's storage tasks by calling run on them directly on the test thread, against the
 * singleton databases for tabs, bookmarks and downloads. Rows are then read back through the DAOs.
 * Each test starts from AppState.reset. AppState.settle is called where a result arrives later,
 * such as a listener call, a posted state value or a saved download.
 */
package com.download.center.goodtool.view.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import androidx.profileinstaller.ProfileInstallerTask;
import androidx.room.d_2;
import androidx.room.f_2;
import androidx.room.g_2;

import base.AppState;

import bookmark.BookmarkRecord;

import browser.TabStateHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.DownloadItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tabs.Tab;

/** Tabs, bookmarks and downloads as the app's tasks store them. */
@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {
    @Before
    public void setUp() {
        AppState.reset();
    }

    /**
     * A Tab with the given url, which may be null, and createdAt set to the current time.
     */
    static Tab tab(String url) {
        Tab tab = new Tab();
        tab.url = url;
        tab.createdAt = System.currentTimeMillis();
        return tab;
    }

    @Test
    public void addingATabStopsAtTenAndSaysWhich() {
        TabDatabase db = TabDatabase.Holder.INSTANCE;
        List<String> heard = new ArrayList<>();
        TabDatabase.AddCallback callback = new TabDatabase.AddCallback() {
            @Override
            public void onLimitReached() {
                heard.add("limit");
            }

            @Override
            public void onAdded() {
                heard.add("added");
            }
        };
        // Eleven runs with a limit argument of 11 must leave ten rows. The callback must hear
        // "added" ten times, at indexes 0 to 9, and "limit" at index 10.
        for (int i = 0; i < 11; i++) {
            new g_2(db, callback, tab("https://example.org/" + i), 11).run();
        }
        assertEquals(10, db.tabDao().count());
        assertEquals("limit", heard.get(10));
        // lastIndexOf plus one equals 10 only when the last "added" sits at index 9, just before
        // "limit".
        assertEquals(10, heard.lastIndexOf("added") + 1);
        // A further run with a null callback must not throw and must leave the count at ten.
        new g_2(db, null, tab("https://example.org/x"), 11).run();
        assertEquals(10, db.tabDao().count());
    }

    @Test
    public void savingAPageUpdatesItsTabAndShowingItPostsItsState() {
        TabDatabase db = TabDatabase.Holder.INSTANCE;
        Tab tab = tab(null);
        // The row is inserted with a null url and only then changed in memory, so the stored row
        // shows the new url only if the run wrote it.
        db.tabDao().insert(tab);
        tab.url = "https://example.org/page";
        tab.title = "Page";
        tab.content = TabStateHolder.toContent(tab.url, tab.title);
        new f_2(13, db, tab).run();
        Tab stored = db.tabDao().find(tab.tabId);
        assertEquals("https://example.org/page", stored.url);
        assertEquals("Page", stored.title);

        // The stored row is passed on with TabStateHolder.INSTANCE, and its state is read only
        // after settle, because the test expects the value posted later.
        new f_2(12, TabStateHolder.INSTANCE, stored).run();
        AppState.settle();
        assertEquals("https://example.org/page", TabStateHolder.INSTANCE.state.getValue().url);
        assertEquals("Page", TabStateHolder.INSTANCE.state.getValue().title);
    }

    @Test
    public void resettingTabsLeavesOneNewTabAndTellsTheListener() {
        TabDatabase db = TabDatabase.Holder.INSTANCE;
        Tab old = tab("https://example.org/old");
        db.tabDao().insert(old);
        // A one-element array lets the lambda count calls, since a local it captures must be
        // effectively final.
        int[] saved = {0};
        new d_2(db, "https://example.org/start", (TabDatabase.SaveListener) () -> saved[0]++, 3).run();
        List<Tab> tabs = db.tabDao().all();
        assertEquals(1, tabs.size());
        assertNotEquals(old.tabId, tabs.get(0).tabId);
        assertEquals("https://example.org/start", tabs.get(0).url);
        // The count is still 0 right after run and becomes 1 only after settle, so the listener
        // call is expected later, not inside run.
        assertEquals(0, saved[0]);
        AppState.settle();
        assertEquals(1, saved[0]);

        // A second run with no listener must not throw, and the one remaining tab is then expected
        // to have a null url.
        new d_2(db, "", null, 3).run();
        assertNull(db.tabDao().all().get(0).url);
    }

    @Test
    public void bookmarksAndDownloadsAreStoredByTheirTasks() {
        BookmarkRecord mark = new BookmarkRecord();
        mark.url = "https://example.org/m";
        mark.title = "M";
        mark.host = "example.org";
        mark.createdAt = 5;
        new ProfileInstallerTask(21, MarkDb.Holder.INSTANCE, mark).run();
        // Reads back the first bookmark; its url and host must match what was set.
        BookmarkRecord read = MarkDb.Holder.INSTANCE.a().all().get(0);
        assertEquals("https://example.org/m", read.url);
        assertEquals("example.org", read.host);

        DownloadItem one = new DownloadItem();
        one.name = "one";
        one.status = DownloadItem.DONE;
        DownloadItem two = new DownloadItem();
        two.name = "two";
        // Storing the two items in one run must give two rows.
        new ProfileInstallerTask(20, DownloadFileDb.Holder.instance, Arrays.asList(one, two)).run();
        assertEquals(2, DownloadFileDb.Holder.instance.b().all().size());
        one.status = DownloadItem.FAILED;
        // Saving a changed item must update its row rather than add one: after settle the count is
        // still 2, and the row with one's key reads FAILED.
        DownloadFileDb.Holder.instance.save(one);
        AppState.settle();
        List<DownloadItem> all = DownloadFileDb.Holder.instance.b().all();
        assertEquals(2, all.size());
        for (DownloadItem item : all) {
            if (item.key.equals(one.key)) {
                assertEquals(DownloadItem.FAILED, item.status);
            }
        }
    }
}
