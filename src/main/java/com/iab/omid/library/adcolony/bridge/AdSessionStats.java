/*
 * Immutable holder of three view counts from a walk: all views, viewable ones and not viewable
 * ones. Values are kept as given, with no check that the last two add up to the first.
 */
package com.iab.omid.library.adcolony.bridge;

/** View counts that a walk reports. */
public final class AdSessionStats {
    private final int viewCount;
    private final int viewableCount;
    private final int notViewableCount;

    public AdSessionStats(int viewCount, int viewableCount, int notViewableCount) {
        this.viewCount = viewCount;
        this.viewableCount = viewableCount;
        this.notViewableCount = notViewableCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getViewableCount() {
        return viewableCount;
    }

    public int getNotViewableCount() {
        return notViewableCount;
    }
}
