/*
 * Tracks whether the app is in the foreground from activity lifecycle callbacks, using two
 * independent mechanisms. A started-activity counter and a set of activity strings flip
 * inForeground, and each move into the foreground runs initTracking. initTracking sends an empty
 * event and a type 21 report with a fresh OfferInfo. Separately, dispatchForegroundEvent remembers
 * the hash of the current foreground activity and tells the SdkManager handler and the
 * personalized flag when the app enters or leaves the foreground. The cold-launch flag lets the
 * first session count as foreground before any callback arrives.
 */
package com.anythink.core.common.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.anythink.core.api.IExHandler;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.report2.EventTracker;
import com.anythink.core.common.report2.ReportManager;

import java.util.concurrent.ConcurrentHashMap;

public final class AppForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Set after the first stop of an activity never recorded as started, so that compensation
     * happens at most once per monitor.
     */
    public boolean hasPendingStop = false;
    public boolean inForeground = false;

    /**
     * Net number of started minus stopped activities; reaching zero on a stop marks the app as
     * backgrounded.
     */
    public int startedCount;
    public ConcurrentHashMap<String, Boolean> startedActivities = new ConcurrentHashMap<>(3);
    private int foregroundActivityHash;
    private static final int STARTED = 1;
    private static final int RESUMED = 2;
    private static final int PAUSED = 3;
    private static final int STOPPED = 4;

    public AppForegroundMonitor(boolean isColdLaunch) {
        if (isColdLaunch) {
            inForeground = true;
            initTracking();
            IExHandler exHandler = SdkManager.getInstance().getExHandler();
            // With isColdLaunch false only setPersonalized(false) runs; with it true and no
            // handler, this return skips setPersonalized entirely.
            if (exHandler == null) {
                return;
            }
            exHandler.onApplicationBoot();
        }
        SdkManager.getInstance().setPersonalized(isColdLaunch);
    }

    private static void initTracking() {
        EventTracker.reportEmpty();
        OfferInfo offerInfo = new OfferInfo();
        Context context = SdkManager.getInstance().getAppContext();
        ReportManager.getInstance(context).report(21, offerInfo);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        startedCount--;
        boolean contains = startedActivities.containsKey(activity.toString());

        // an activity stopped that was never seen starting: compensate the count once
        if (!hasPendingStop && !contains) {
            // Example: the monitor is registered after an activity started; its stop takes
            // startedCount from 0 to -1, this brings it back to 0, and the zero check below marks
            // the app as background. A second unknown stop is not compensated.
            hasPendingStop = true;
            startedCount++;
        }

        if (contains) {
            try {
                startedActivities.remove(activity.toString());
            } catch (Throwable ignored) {
            }
        }

        if (startedCount == 0) {
            inForeground = false;
        }
        dispatchForegroundEvent(STOPPED, activity);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {
        dispatchForegroundEvent(PAUSED, activity);
        // A pause seen while marked as background re-enters the foreground and restarts tracking.
        if (!inForeground) {
            inForeground = true;
            initTracking();
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        dispatchForegroundEvent(RESUMED, activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {
        SdkManager.getInstance().setActivity(activity);
        startedCount++;
        startedActivities.put(activity.toString(), true);

        // Only the step from zero to one started activity counts as entering the foreground; later
        // starts just increment.
        if (startedCount == 1 && !inForeground) {
            inForeground = true;
            initTracking();
        }
        dispatchForegroundEvent(STARTED, activity);
    }

    /**
     * Treats a stored hash of 0 as no foreground activity. Returns before touching the stored hash
     * when no handler is set, so the hash is only tracked while a handler exists.
     */
    private void dispatchForegroundEvent(int eventType, Activity activity) {
        IExHandler exHandler = SdkManager.getInstance().getExHandler();
        if (exHandler == null) {
            return;
        }
        switch (eventType) {
            case PAUSED:
                // Records the hash only when none is stored, e.g. when the monitor was registered
                // after the activity resumed and its first callback is the pause.
                if (foregroundActivityHash == 0 && activity != null) {
                    foregroundActivityHash = activity.hashCode();
                }
                break;
            case RESUMED:
            case STARTED:
                int preActivityHash = foregroundActivityHash;
                foregroundActivityHash = activity != null ? activity.hashCode() : preActivityHash;
                // Example: A resuming stores hash a; B starting replaces it with b without
                // notifying because a was nonzero; A stopping then leaves it alone, and only B
                // stopping reports background.
                if (preActivityHash == 0) {
                    exHandler.onAppForegroundStatusChanged(true);
                    SdkManager.getInstance().setPersonalized(true);
                }
                break;
            case STOPPED:
                if (activity != null && activity.hashCode() == foregroundActivityHash) {
                    foregroundActivityHash = 0;
                    exHandler.onAppForegroundStatusChanged(false);
                    SdkManager.getInstance().setPersonalized(false);
                }
                break;
            default:
                break;
        }
    }

}
