package com.iab.omid.library.bytedance2.walking;

import com.iab.omid.library.bytedance2.internal.Metrics;

import java.util.List;

/** Results of the view walk. */
public final class WalkingTracker {

    /** One entry of a walk: an obstruction's metrics and the ids of the sessions that declared it. */
    public static final class SessionSnapshot {
        private final Metrics metrics;
        private final List<String> ids;

        public SessionSnapshot(Metrics metrics, List<String> ids) {
            this.metrics = metrics;
            this.ids = ids;
        }

        public Metrics getMetrics() {
            return metrics;
        }

        public List<String> getIds() {
            return ids;
        }
    }
}
