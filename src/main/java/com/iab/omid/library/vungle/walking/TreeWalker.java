package com.iab.omid.library.vungle.walking;

import com.iab.omid.library.vungle.internal.ViewState;

import java.util.List;

/** Results of the view walk. */
public final class TreeWalker {

    /** One entry of a walk: an obstruction's state and the ids of the nodes that declared it. */
    public static final class TreeWalkResult {
        private final ViewState viewState;
        private final List<String> nodes;

        public TreeWalkResult(ViewState viewState, List<String> nodes) {
            this.viewState = viewState;
            this.nodes = nodes;
        }

        public ViewState getViewState() {
            return viewState;
        }

        public List<String> getNodes() {
            return nodes;
        }
    }
}
