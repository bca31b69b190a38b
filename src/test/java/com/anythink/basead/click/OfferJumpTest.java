/*
 * OfferJumpHandler.handleOffer runs an install check for an offer whose app secret is the test
 * package. With its boolean argument true, the answer comes at once and no activity is started.
 * With false and request mode 1, the answer waits for a countdown that advances only while an
 * activity is resumed. Mode 7 answers not installed at once. A single shared listener appends each
 * answer to a thread-safe list.
 */
package com.anythink.basead.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.anythink.basead.testutil.Sdk;
import com.anythink.basead.testutil.Waits;
import com.anythink.core.common.callback.ResultListener;
import com.anythink.core.common.config2.StrategyConfig2;
import com.anythink.core.common.config2.VideoOffer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** After a click the install check waits out its countdown, which runs only while the app is in front. */
@RunWith(RobolectricTestRunner.class)
public class OfferJumpTest {
    private Application app;
    private final List<Boolean> results = new CopyOnWriteArrayList<>();
    private final ResultListener callback = new ResultListener() {
        @Override
        public void onResult(boolean result) {
            results.add(result);
        }
    };

    @Before
    public void setUp() {
        app = Sdk.start();
    }

    /**
     * Builds the offer around a strategy config parsed from null, setting the given request mode
     * and a price type of 500.
     */
    private VideoOffer installedAppOffer(int requestMode) {
        VideoOffer offer = new VideoOffer();
        offer.setName("jump");
        offer.setAppSecret(app.getPackageName());
        StrategyConfig2 config = StrategyConfig2.parse(null);
        config.setRequestMode(requestMode);
        config.setPriceType(500);
        offer.setParentUnit(config);
        return offer;
    }

    @Test
    public void silentCheckAnswersAtOnce() {
        // With true as the fourth argument, one answer of true is delivered before handleOffer
        // returns, and nothing is launched.
        new OfferJumpHandler().handleOffer(installedAppOffer(1), "unit", "pl", true, callback);
        assertEquals(1, results.size());
        assertTrue(results.get(0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void countdownRunsOnlyWhileAnActivityIsResumed() throws Exception {
        new OfferJumpHandler().handleOffer(installedAppOffer(1), "unit", "pl", false, callback);
        // Two simulated seconds of main-looper time, a short real sleep for off-thread steps, and
        // another idle still yield no answer, because no activity is resumed yet.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2));
        Thread.sleep(200);
        ShadowLooper.shadowMainLooper().idle();
        assertTrue(results.isEmpty());

        // setup takes a new activity through create, start and resume. The countdown can then
        // finish, and the answer is true.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(Waits.until(() -> !results.isEmpty()));
        assertTrue(results.get(0));
    }

    @Test
    public void unknownModeAnswersNotInstalled() {
        // Even though the app is installed, request mode 7 answers false immediately.
        new OfferJumpHandler().handleOffer(installedAppOffer(7), "unit", "pl", false, callback);
        assertEquals(1, results.size());
        assertTrue(!results.get(0));
    }
}
