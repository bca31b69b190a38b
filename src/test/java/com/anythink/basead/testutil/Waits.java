/*
 * Polls a condition for up to 20 seconds of wall-clock time. Each round advances the Robolectric
 * main looper by 100 ms, so posted and delayed tasks run, then sleeps 20 ms so background threads
 * can progress. The latch overload waits for a count of zero.
 */
package com.anythink.basead.testutil;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Waits for work of background threads while running what they post to the main looper, letting time pass. */
public final class Waits {
    private Waits() {
    }

    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        // The 20000 ms limit is real time, separate from the simulated time the looper is advanced
        // by.
        long end = System.currentTimeMillis() + 20000L;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        // One last check, so a condition that became true during the final sleep still counts.
        return condition.getAsBoolean();
    }

    public static boolean until(final CountDownLatch latch) throws InterruptedException {
        return until(() -> latch.getCount() == 0);
    }
}
