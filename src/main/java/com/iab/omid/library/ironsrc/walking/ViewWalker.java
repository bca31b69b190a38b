package com.iab.omid.library.ironsrc.walking;

import com.iab.omid.library.ironsrc.internal.ViewMetrics;

import java.util.List;

/** Results of the view walk. */
public final class ViewWalker {

    /** One entry of a walk: an obstruction's metrics and the ids of the sessions that declared it. */
    public static final class WalkResult {
        private final ViewMetrics viewMetrics;
        private final List<String> obstructions;

        public WalkResult(ViewMetrics viewMetrics, List<String> obstructions) {
            this.viewMetrics = viewMetrics;
            this.obstructions = obstructions;
        }

        public ViewMetrics getViewMetrics() {
            return viewMetrics;
        }

        public List<String> getObstructions() {
            return obstructions;
        }
    }
}
