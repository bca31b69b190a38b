package com.anythink.core.common;

import com.anythink.core.common.config2.AdCandidate;

import java.util.List;

/** Bid requests that a waterfall run sends for its bid sources. */
public final class LoadRequestHandler {
    private LoadRequestHandler() {
    }

    /** The sources that bid ({@code success}) and those that did not answer in time. */
    public interface LoadCallback {
        void onLoaded(String tag, List<AdCandidate> success, List<AdCandidate> timeout, boolean canceled);

        void onError(String msg);
    }

    public interface RequestExecutor {
        void setNetworkLogDebug(boolean debug);

        void start(LoadCallback callback);
    }
}
