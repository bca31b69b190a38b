package yc;

import android.content.Context;

/** A library version that is read from the app at run time. */
public final class f_2 {
    /** Reads the version from the app's context. */
    public interface a_2 {
        String c(Context context);
    }
}
