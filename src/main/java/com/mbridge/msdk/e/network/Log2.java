/*
 * Sends debug and error lines through Logger2, all under the tag UploadQueue.
 */
package com.mbridge.msdk.e.network;

import com.mbridge.msdk.foundation.tools.Logger2;

/** Log lines of the upload stack. */
public final class Log2 {
    public static final String TAG = "UploadQueue";

    private Log2() {
    }

    public static void log(String msg) {
        Logger2.d(TAG, msg);
    }

    public static void error(String msg) {
        Logger2.e(TAG, msg);
    }
}
