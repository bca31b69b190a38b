package com.iab.omid.library.adcolony.walking;

import com.iab.omid.library.adcolony.bridge.AdSessionStats;

import java.util.List;

/** Results of the view walk. */
public final class TreeWalker {

    /** One entry of a walk: the view counts and the names of the views counted. */
    public static final class WalkResult {
        private final AdSessionStats sessionStats;
        private final List<String> viewNames;

        public WalkResult(AdSessionStats sessionStats, List<String> viewNames) {
            this.sessionStats = sessionStats;
            this.viewNames = viewNames;
        }

        public AdSessionStats getSessionStats() {
            return sessionStats;
        }

        public List<String> getViewNames() {
            return viewNames;
        }
    }
}
