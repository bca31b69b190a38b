/*
 * f_2 with code 9 runs a DisposeAction for a view: at once if the view is not attached, otherwise
 * when it leaves the window. DownloadManager delivers a finished download's payload to its
 * receivers on the main thread. AppState.reset rebuilds the app's stores and singletons at the
 * start of each test, so state does not carry over between tests.
 */
package browser;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.room.f_2;

import base.AppState;

import com.download.center.goodtool.ui.square.HomeActivity;

import delivery.Receiver;

import download.DownloadManager;

import java.util.ArrayList;
import java.util.List;

import lifecycle.DisposeAction;

import model.DownloadItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import payloads.Payload;

/** Views free what they hold when they leave the window; finished downloads reach their receivers. */
@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest {
    @Test
    public void aViewIsFreedAtOnceWhenDetachedElseWhenItLeaves() {
        AppState.reset();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int[] freed = {0};
        DisposeAction dispose = () -> freed[0]++;
        // This view was never attached, so run disposes it straight away and the count becomes 1.
        new f_2(9, new View(home), dispose).run();
        assertEquals(1, freed[0]);

        FrameLayout root = home.findViewById(com.download.center.goodtool.R.id.home_root);
        View shown = new View(home);
        root.addView(shown);
        // While the view is attached, run only waits. Removing the view from the root then
        // triggers the dispose, and the count rises to 2.
        new f_2(9, shown, dispose).run();
        assertEquals(1, freed[0]);
        root.removeView(shown);
        assertEquals(2, freed[0]);
    }

    @Test
    public void finishedDownloadsReachTheReceiversOnTheMainThread() {
        AppState.reset();
        List<Payload> got = new ArrayList<>();
        Receiver receiver = got::add;
        DownloadManager.Holder.instance.addReceiver(receiver);
        DownloadItem item = new DownloadItem();
        item.status = DownloadItem.DONE;
        DownloadManager.Holder.instance.onFinished(item);
        // onFinished does not deliver synchronously; settle drains the background work and the
        // main looper, after which the payload arrives.
        assertEquals(0, got.size());
        AppState.settle();
        assertEquals(1, got.size());
        assertEquals(DownloadManager.FINISHED, got.get(0).kind);
        // The receiver is removed so the manager's receiver list does not keep this test's
        // receiver.
        DownloadManager.Holder.instance.removeReceiver(receiver);
    }
}
