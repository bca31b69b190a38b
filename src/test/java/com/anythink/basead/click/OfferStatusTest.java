/*
 * These tests follow OfferStatusManager's receiver through an offer's life. After registerReceiver
 * and putOffer the receiver is held. A PackageStatusReceiver broadcast naming "offer-8" makes the
 * offer tracked once and keeps the receiver. notifyInstalled tracks the offer again and drops the
 * receiver, since no watched offer is left. A repeated notifyInstalled changes nothing.
 * CountingOffer counts calls to isSkipCache, which the tests use as the tracking signal.
 */
package com.anythink.basead.click;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.anythink.basead.model.TrackingInfo;
import com.anythink.basead.testutil.Waits;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.VideoOffer;

import java.util.concurrent.atomic.AtomicInteger;

import com.anythink.basead.testutil.Sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Install progress of clicked offers is listened to until the last watched offer is installed. */
@RunWith(RobolectricTestRunner.class)
public class OfferStatusTest {
    private Application app;

    @Before
    public void setUp() {
        app = Sdk.start();
    }

    /** An offer that counts the tracking events it is asked about. */
    static final class CountingOffer extends VideoOffer {
        /**
         * The count is atomic because tracking happens off the test thread and is polled with
         * Waits.until.
         */
        final AtomicInteger tracked = new AtomicInteger();

        @Override
        public boolean isSkipCache() {
            tracked.incrementAndGet();
            return true;
        }
    }

    @Test
    public void receiverStaysUntilTheLastOfferIsInstalled() throws Exception {
        OfferStatusManager manager = OfferStatusManager.getInstance(app);
        CountingOffer offer = new CountingOffer();
        manager.registerReceiver();
        manager.putOffer("offer-8", offer);
        assertNotNull(manager.receiver);

        // The broadcast carrying the id "offer-8" is handed straight to onReceive, with no real
        // intent delivery.
        new PackageStatusReceiver().onReceive(app, new Intent("").putExtra("", "offer-8"));
        assertTrue(Waits.until(() -> offer.tracked.get() == 1));
        assertNotNull(manager.receiver);

        manager.notifyInstalled("offer-8", "com.example.app");
        assertTrue(Waits.until(() -> offer.tracked.get() == 2));
        // Once the last watched offer is installed, the manager unregisters and clears its
        // receiver.
        assertNull(manager.receiver);
        manager.notifyInstalled("offer-8", "com.example.app");
        // The offer was already removed, so the second notifyInstalled tracks nothing and the
        // count stays at 2.
        assertTrue(offer.tracked.get() == 2);
    }
}
