/*
 * Process-wide singleton holding the activation context, the running sessions and the last device
 * volume. Activation runs once and sets up the JSON helpers, device category, output monitoring
 * and a volume observer. Sessions enter at start and leave at finish, which starts and stops the
 * tree walker, and each volume report is stored for later starts and sent to every running
 * session.
 */
package com.iab.omid.library.mmadbridge.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iab.omid.library.mmadbridge.adsession.a_2;
import com.iab.omid.library.mmadbridge.devicevolume.VolumeObserver;
import com.iab.omid.library.mmadbridge.devicevolume.c_2;
import com.iab.omid.library.mmadbridge.utils.Logger2;
import com.iab.omid.library.mmadbridge.utils.JsonUtils2;
import com.iab.omid.library.mmadbridge.utils.OutputDeviceMonitor;
import com.iab.omid.library.mmadbridge.walking.TreeWalker;

import java.util.ArrayList;
import java.util.List;

/** Activation state and the running sessions; hands the device volume on to every running session. */
public final class SessionRegistry implements c_2 {
    private static final SessionRegistry instance = new SessionRegistry();
    private final List<a_2> sessions = new ArrayList<a_2>();
    private Context context;
    private Float volume;

    public static SessionRegistry getInstance() {
        return instance;
    }

    public void activate(Context appContext) {
        // A non-null context means activation already ran, so repeat calls change nothing.
        if (context != null) {
            return;
        }
        // When getApplicationContext returns null, the given context is kept instead.
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        JsonUtils2.init(context);
        com.iab.omid.library.mmadbridge.utils.a_2.a(context);
        OutputDeviceMonitor.registerDeviceReceiver(context);
        try {
            new VolumeObserver(new Handler(Looper.getMainLooper()), context, new com.iab.omid.library.mmadbridge.devicevolume.a_2(), this).start();
        } catch (RuntimeException e) {
            Logger2.logError("Device volume is not observed", e);
        }
    }

    public boolean isActive() {
        return context != null;
    }

    public Context getContext() {
        return context;
    }

    public List<a_2> getActiveSessions() {
        // Returns a copy, so callers may iterate while sessions are added or removed.
        return new ArrayList<a_2>(sessions);
    }

    public void add(a_2 session) {
        sessions.add(session);
        TreeWalker.getInstance().start();
    }

    public void remove(a_2 session) {
        sessions.remove(session);
        if (sessions.isEmpty()) {
            TreeWalker.getInstance().stop();
        }
    }

    public Float getVolume() {
        return volume;
    }

    @Override
    public void a(float deviceVolume) {
        volume = deviceVolume;
        for (a_2 session : getActiveSessions()) {
            WebViewExecutor.getInstance().invokeWithFloat(session.getWebView(), deviceVolume);
        }
    }
}
