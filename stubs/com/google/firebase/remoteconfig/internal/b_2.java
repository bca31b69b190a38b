package com.google.firebase.remoteconfig.internal;

/** Stand-in for the remote-config fetch handler: its back-off intervals and its fetch response. */
public class b_2 {
    /** Minutes to wait after the 1st, 2nd ... failed fetch. */
    public static final int[] k = {2, 4, 8, 16, 32, 64, 128, 256};

    /** What one fetch got: the fetched config, or nothing when it was unchanged. */
    public static class a_2 {
        public final ad.c_2 config;

        public a_2(ad.c_2 config) {
            this.config = config;
        }
    }
}
