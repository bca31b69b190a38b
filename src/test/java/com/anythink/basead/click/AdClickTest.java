/*
 * A deeplink-type click on an offer whose app secret is the test app's own package launches that
 * package. startClick finishes asynchronously, so the test waits for the "end" callback. It then
 * checks that "start" came first, that the launch intent names the package and carries
 * FLAG_ACTIVITY_NEW_TASK, and that the handler no longer reports a click in progress.
 */
package com.anythink.basead.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.anythink.basead.model.TrackingInfo;
import com.anythink.basead.testutil.Waits;
import com.anythink.core.api.IOfferClickHandler;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.StrategyConfig2;
import com.anythink.core.common.config2.VideoOffer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.anythink.basead.testutil.Sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A click on an app offer whose app is installed opens that app, and the click ends once. */
@RunWith(RobolectricTestRunner.class)
public class AdClickTest {
    private Application app;

    @Before
    public void setUp() {
        app = Sdk.start();
    }

    @Test
    public void clickOnInstalledAppOfferLaunchesTheApp() throws Exception {
        VideoOffer offer = new VideoOffer();
        offer.setName("App Offer");
        offer.setType(AdClickHandler.TYPE_DEEPLINK);
        // The app secret is set to the test package, and the launched component's package is later
        // checked against this same value.
        offer.setAppSecret(app.getPackageName());
        AdCacheInfo info = new AdCacheInfo();
        info.requestId = "req-6";
        info.parentUnit = StrategyConfig2.parse(null);

        // Callbacks may arrive on another thread while the test reads the list, so it is a
        // copy-on-write list.
        final List<String> calls = new CopyOnWriteArrayList<>();
        AdClickHandler handler = new AdClickHandler(app, info, offer);
        handler.setListener(new AdClickHandler.ClickCallback() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            public void onEnd() {
                calls.add("end");
            }

            @Override
            public void onResult(boolean clickSuccess) {
                calls.add("result");
            }

            @Override
            public boolean onOpenUrl(String url, IOfferClickHandler handler) {
                return false;
            }
        });
        handler.startClick(new TrackingInfo(info.requestId, ""));

        // Waits.until polls the condition and returns true once "end" is recorded; a false result
        // fails the test.
        assertTrue(Waits.until(() -> calls.contains("end")));
        assertEquals("start", calls.get(0));
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertNotNull(launched);
        assertEquals(app.getPackageName(), launched.getComponent().getPackageName());
        // NEW_TASK is needed because the launch comes from the Application context rather than
        // from an activity.
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(!handler.isClicking());
    }
}
