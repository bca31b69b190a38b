/*
 * Main-thread loop that, while sessions run, builds a JSON tree of the windows holding their ad
 * views every 200 ms. It fires that tree to all running sessions whenever it differs from the last
 * one sent. SessionRegistry starts the loop when a session is added and stops it when the last one
 * is removed. For each pass, walking.a_2 supplies the ad views, their root views and the
 * obstructions.
 */
package com.iab.omid.library.tradplus.walking;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.iab.omid.library.tradplus.adsession.a_2;
import com.iab.omid.library.tradplus.internal.SessionRegistry;
import com.iab.omid.library.tradplus.internal.WebViewBridge;
import com.iab.omid.library.tradplus.utils.JsonUtils2;
import com.iab.omid.library.tradplus.utils.OutputDeviceMonitor;

import java.util.List;

import org.json.JSONObject;

/** While sessions run, walks the windows of their ad views every 200 ms and sends the geometry when it changed. */
public final class TreeWalker implements Runnable {
    private static final TreeWalker instance = new TreeWalker();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private JSONObject lastState;
    private boolean running;

    public static TreeWalker getInstance() {
        return instance;
    }

    public void start() {
        // The flag prevents a second post, so repeated starts keep a single loop instead of
        // several.
        if (!running) {
            running = true;
            handler.post(this);
        }
    }

    public void stop() {
        running = false;
        // Clearing lastState makes the first walk after a restart send its state even if the
        // screen is unchanged.
        lastState = null;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // A pass reposts itself only while running is set, so stop ends the loop.
        if (running) {
            walk();
            handler.postDelayed(this, 200L);
        }
    }

    public void walk() {
        List<a_2> sessions = SessionRegistry.getInstance().getActiveSessions();
        com.iab.omid.library.tradplus.walking.a_2 views = new com.iab.omid.library.tradplus.walking.a_2(sessions);
        // The root object is an all-zero rect plus the screen size and output status. Each root
        // view's tree is added as its child.
        JSONObject state = JsonUtils2.createRectJson(0, 0, 0, 0);
        JsonUtils2.putScreenSize(state);
        JsonUtils2.putOutputDeviceStatus(state, OutputDeviceMonitor.getOutputDeviceStatus());
        for (View root : views.getRootViews()) {
            JsonUtils2.addToJsonArray(state, walk(root, views));
        }
        // Equal consecutive states are not sent again, so a still screen produces one event rather
        // than one every 200 ms.
        if (lastState != null && JsonUtils2.isJsonEqual(lastState, state)) {
            return;
        }
        lastState = state;
        for (a_2 session : sessions) {
            // Every running session receives the same state, in which ad views are tagged with
            // their session ids.
            WebViewBridge.getInstance().fireSessionEvent(session.getWebView(), state);
        }
    }

    private JSONObject walk(View view, com.iab.omid.library.tradplus.walking.a_2 views) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The position is the screen position from getLocationOnScreen, and the size comes from
        // getWidth and getHeight.
        JSONObject json = JsonUtils2.createRectJson(location[0], location[1], view.getWidth(), view.getHeight());
        String adSessionId = views.a(view);
        // An ad view ends its branch: its session id and window focus are recorded, and its
        // children are not walked.
        if (adSessionId != null) {
            JsonUtils2.putString(json, adSessionId);
            JsonUtils2.putBoolean(json, view.hasWindowFocus());
            return json;
        }
        com.iab.omid.library.tradplus.walking.a_2.a_3 obstruction = views.b(view);
        // An obstruction is marked with its data but still walked into, so views inside it appear
        // as well.
        if (obstruction != null) {
            JsonUtils2.putWalkingData(json, obstruction);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Only visible children are walked, so invisible and gone subtrees are left out of
                // the state.
                if (child.getVisibility() == View.VISIBLE) {
                    JsonUtils2.addToJsonArray(json, walk(child, views));
                }
            }
        }
        return json;
    }
}
