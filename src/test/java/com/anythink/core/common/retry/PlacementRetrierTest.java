/*
 * Drives a placement retrier through a failure, the delayed reload and a success, and records what
 * its callback hears. The error is reported at once. The test then advances the main looper
 * through a main-looper clock just short of the back-off, and afterwards keeps advancing it until
 * the reload reaches the placement's AdStatus. Both schedulers are reset first so their threads
 * belong to this test.
 */
package com.anythink.core.common.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.common.AdStatus;
import com.anythink.core.common.Singletons;
import com.anythink.core.common.config.SdkManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A failed placement is loaded again after 2^n seconds; the callback hears of each outcome. */
@RunWith(RobolectricTestRunner.class)
public class PlacementRetrierTest {
    @Test
    public void failureSchedulesTheReloadAfterItsBackOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application context is set before the retrier and the AdStatus are created.
        SdkManager.getInstance().setAppContext(app);
        // background loopers of an earlier test are gone: the schedulers start afresh
        Singletons.reset(com.anythink.core.common.task.TaskScheduler.class, "instance");
        Singletons.reset(com.anythink.core.common.timer.TimeOutHandler.class, "instance");
        List<String> heard = new ArrayList<>();
        // The same placement id and "2" are passed to AdStatus.getInstance below, and the test
        // relies on the reload reaching that instance.
        PlacementRetrier retrier = new PlacementRetrier("pl-retry", "2");
        retrier.setCallback(new RetryCallback() {
            @Override
            public void onRetrySuccess(String placementId) {
                heard.add("ok:" + placementId);
            }

            @Override
            public void onRetryError(String placementId, AdError adError) {
                heard.add("fail:" + placementId);
            }
        });
        // The status is fetched before the error, so its loadCallback is still null until the
        // reload.
        AdStatus status = AdStatus.getInstance(app, "pl-retry", "2");
        // With the second argument 1, the back-off is 2^1 = 2 seconds.
        retrier.notifyError(ErrorCode.getErrorCode("", "", "no fill"), 1);
        // The failure is checked straight away, so the callback must run synchronously.
        assertEquals("fail:pl-retry", heard.get(0));

        // 1900 ms of main-looper time is 100 ms short of the 2000 ms back-off, and the short sleep
        // gives the worker threads a moment to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        Thread.sleep(100);
        assertNull(status.loadCallback);
        // Each pass advances the main looper 10 ms and sleeps 5 ms of real time, so work handed
        // between the main looper and worker threads can continue, for at most 10 s.
        for (long end = System.currentTimeMillis() + 10000; status.loadCallback == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        // the reload (type 4) reached the placement's load task
        assertNotNull(status.loadCallback);

        retrier.notifySuccess();
        // The success is entry 1 because the failure was entry 0.
        assertEquals("ok:pl-retry", heard.get(1));
    }
}
