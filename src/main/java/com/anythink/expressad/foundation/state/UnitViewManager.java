/*
 * Tracks the express units being shown, keyed by unit id, in concurrent maps of state listeners,
 * campaigns and bottom views. register stores a listener and, on the first call that sees an
 * Application context, hooks the app's activity lifecycle once. From then on each resume, pause or
 * stop of any activity in the app goes to every registered listener. unregister drops a unit's
 * listener and campaign.
 */
package com.anythink.expressad.foundation.state;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.anythink.basead.ActivityLifecycleAdapter;
import com.anythink.core.common.config.SdkManager;
import com.anythink.expressad.foundation.entity.CampaignInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The express units being shown: their campaigns and state listeners, which hear the app's activity
 * lifecycle; and the bottom bars units may have.
 */
public final class UnitViewManager {
    public static int bottomViewWidth = -1;
    public static int bottomViewHeight = -2;
    /** When set, shown units are not paused with the activity. */
    public static boolean pauseDisabled = false;
    private static final UnitViewManager INSTANCE = new UnitViewManager();

    /**
     * Keyed by unit id, so registering the same id again replaces the earlier listener.
     */
    private final ConcurrentHashMap<String, UnitStateListener> listeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, CampaignInfo> campaigns = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, View> bottomViews = new ConcurrentHashMap<>();
    /**
     * Read and written only inside the synchronized register, so the lifecycle callbacks are added
     * at most once.
     */
    private boolean lifecycleRegistered;

    public static UnitViewManager getInstance() {
        return INSTANCE;
    }

    public final synchronized void register(String unitId, UnitStateListener listener) {
        if (unitId == null || listener == null) {
            return;
        }
        listeners.put(unitId, listener);
        Context context = SdkManager.getInstance().getAppContext();
        // When the app context is null or not an Application, nothing is hooked and the flag stays
        // false, so a later register tries again.
        if (!lifecycleRegistered && context instanceof Application) {
            lifecycleRegistered = true;
            ((Application) context).registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
                @Override
                public void onActivityResumed(Activity activity) {
                    // Iterating a ConcurrentHashMap's values does not throw if units register or
                    // unregister meanwhile; the callback runs for every activity, not only the
                    // unit's own.
                    for (UnitStateListener l : listeners.values()) {
                        l.onResume();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    for (UnitStateListener l : listeners.values()) {
                        l.onPause();
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    for (UnitStateListener l : listeners.values()) {
                        l.onStop();
                    }
                }
            });
        }
    }

    /**
     * Not synchronized; it relies on the concurrent maps. Bottom views are left in place.
     */
    public final void unregister(String unitId) {
        if (unitId != null) {
            listeners.remove(unitId);
            campaigns.remove(unitId);
        }
    }

    public final void setCampaign(String unitId, CampaignInfo campaign) {
        // Null ids or campaigns are ignored rather than stored.
        if (unitId != null && campaign != null) {
            campaigns.put(unitId, campaign);
        }
    }

    public final boolean isBottomViewEnabled() {
        // True as soon as any unit has a bottom view, whichever unit asks.
        return !bottomViews.isEmpty();
    }

    public final View getBottomView(String unitId) {
        return unitId == null ? null : bottomViews.get(unitId);
    }
}
