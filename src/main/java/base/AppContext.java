package base;

import android.content.Context;

/** The application context that the app's stores and helpers are built on; the Application sets it. */
public final class AppContext {
    private static Context context;

    private AppContext() {
    }

    public static void init(Context any) {
        context = any.getApplicationContext();
    }

    public static Context get() {
        if (context == null) {
            throw new IllegalStateException("AppContext.init was not called");
        }
        return context;
    }
}
