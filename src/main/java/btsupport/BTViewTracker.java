package btsupport;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts the video views the BT templates created. */
public final class BTViewTracker {
    private static final AtomicInteger CREATED = new AtomicInteger();

    private BTViewTracker() {
    }

    public static void onViewCreated() {
        CREATED.incrementAndGet();
    }
}
