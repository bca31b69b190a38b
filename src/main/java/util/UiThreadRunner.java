package util;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadRunner {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs the block on the main thread: at once when already there, else posted. */
    public static void runOnUiThread(Runnable block) {
        if (Looper.myLooper() == Looper.getMainLooper()) block.run();
        else MAIN.post(block);
    }
}
