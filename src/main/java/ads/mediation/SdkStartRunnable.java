/*
 * Calls the static w4_2.a with the stored initializer and context, discarding any Exception, then
 * sets the initializer's c flag to false.
 */
package ads.mediation;

import android.content.Context;

import com.ironsource.w4_2;

public final class SdkStartRunnable implements Runnable {

    public final w4_2 sdkInitializer;
    public final Context context;

    public SdkStartRunnable(w4_2 sdkInitializer, Context context) {
        this.sdkInitializer = sdkInitializer;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            w4_2.a(sdkInitializer, context);
        } catch (Exception ignored){
        }
        // Cleared whether a returns normally or throws an Exception.
        sdkInitializer.c.set(false);
    }

}
