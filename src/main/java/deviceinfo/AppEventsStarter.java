/*
 * Offers two independent static entry points. publishInstall sends an install event once per
 * application id and records its success in shared preferences. start registers activity lifecycle
 * callbacks at most once per process, and of those callbacks only the pause one does any work.
 */
package deviceinfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.appevents.h;
import com.facebook.appevents.n;

import java.util.concurrent.atomic.AtomicBoolean;

import eventsender.RemoteEventService;
import sdk.Request;
import sdk.Response;

/**
 * Follows the app's activities once and sends the queued events whenever the app goes to the background;
 * tells the server of the install once.
 */
public final class AppEventsStarter {
    /**
     * Process-wide guard; compareAndSet keeps start to one registration even when called from
     * several threads.
     */
    private static final AtomicBoolean started = new AtomicBoolean(false);

    /** Tells the SDK's server once per app id that the app was installed. */
    public static void publishInstall(Context context, String applicationId) {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences("sdk_install", 0);
        // One flag per app id, for example published_123, so a new id publishes again.
        String key = "published_" + applicationId;
        if (prefs.getBoolean(key, false)) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("event", RemoteEventService.EventType.MOBILE_APP_INSTALL.name());
        Response response = Request.Factory.create(applicationId + "/activities", params, null).executeQuietly();
        // Only a response without an error sets the flag, so a failed publish is retried on the
        // next call.
        if (response.error == null) {
            prefs.edit().putBoolean(key, true).apply();
        }
    }

    public static void start(Application application, String applicationId) {
        // A second call returns without registering, so any later application or id is ignored.
        if (!started.compareAndSet(false, true)) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Runs on every activity pause, including moves between the app's own activities,
                // not only when the whole app leaves the foreground.
                h.d(n.TIMER);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
