package com.anythink.core.common.loader;

import com.anythink.core.common.config2.AdCandidate;

/** An ad source waiting in the store's queue, with what to do with it (1, 2: store at that stage, 3: load). */
public final class QueueItem {
    private final AdCandidate candidate;
    private final int action;

    public QueueItem(AdCandidate candidate, int action) {
        this.candidate = candidate;
        this.action = action;
    }

    public AdCandidate getCandidate() {
        return candidate;
    }

    public int getAction() {
        return action;
    }
}
