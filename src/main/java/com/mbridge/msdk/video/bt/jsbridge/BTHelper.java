package com.mbridge.msdk.video.bt.jsbridge;

/** Holds the one {@link BTComponentManager} that the BT templates of the process talk to. */
public final class BTHelper {
    private BTHelper() {
    }

    public static final class Holder {
        private static final BTComponentManager INSTANCE = new BTComponentManager();

        private Holder() {
        }

        public static BTComponentManager getInstance() {
            return INSTANCE;
        }
    }
}
