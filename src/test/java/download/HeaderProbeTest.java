/*
 * Runs two checks against a LocalServer after resetting app state. The first hands TaskRunner an
 * a_2 built from the server address, an agent, a FetchCallback and 5, then records what the
 * callback hears and on which looper. The second starts DownloadProbe and waits until the
 * manager's first item reaches DONE. AppState.settle and await let background work and the
 * callbacks it posts to the main thread finish before the asserts run.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import androidx.room.a_2;

import base.AppState;

import fetch.FetchCallback;

import header.HeaderValues;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import model.DownloadItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.TaskRunner;

/**
 * The header probe before a download, against a local server. Its request method is a hidden string
 * (empty here), so the request stops before it is sent: the callback still hears, on the main thread, with
 * nothing found, and the download goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderProbeTest {
    @Before
    public void setUp() {
        // Starting each test from a reset means the manager's first item is the one this test
        // creates, which the second test depends on.
        AppState.reset();
    }

    @Test
    public void probeStopsAtTheHiddenMethodAndCallsBackOnTheMainThread() throws Exception {
        try (LocalServer server = new LocalServer("abc".getBytes(StandardCharsets.UTF_8))) {
            // One-element arrays let the lambda write its results out, because captured locals
            // must be effectively final.
            HeaderValues[] heard = {null};
            Looper[] on = {null};
            TaskRunner.Holder.INSTANCE.run(new a_2(server.url("/f.zip"), "agent", (FetchCallback) values -> {
                heard[0] = values;
                on[0] = Looper.myLooper();
            }, 5));
            // settle lets the task run and its posted callback arrive before heard and on are
            // read.
            AppState.settle();
            assertSame(Looper.getMainLooper(), on[0]);
            // A number of 0 and a null text are the empty result, and an empty request list shows
            // that nothing reached the server.
            assertEquals(0, heard[0].number);
            assertNull(heard[0].text);
            assertEquals(Collections.emptyList(), server.requests);
        }
    }

    @Test
    public void probedDownloadStartsAndIsFetched() throws Exception {
        try (LocalServer server = new LocalServer("abcdef".getBytes(StandardCharsets.UTF_8))) {
            DownloadProbe.start(server.url("/files/f.zip"), "agent");
            // Checking for null and empty before reading get(0) keeps the condition from throwing
            // while the list is still loading.
            AppState.await(() -> {
                java.util.List<DownloadItem> items = DownloadManager.Holder.instance.items.getValue();
                return items != null && !items.isEmpty() && items.get(0).status == DownloadItem.DONE;
            });
            DownloadItem item = DownloadManager.Holder.instance.items.getValue().get(0);
            assertEquals("f.zip", item.name);
            // 6 is the byte length of "abcdef", and the single GET below shows the file was
            // fetched once at its full path.
            assertEquals(6, item.doneBytes);
            assertEquals(Collections.singletonList("GET /files/f.zip"), server.requests);
        }
    }
}
