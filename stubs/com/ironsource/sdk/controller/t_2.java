package com.ironsource.sdk.controller;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ironsource.h6_2;
import com.ironsource.w2;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/** Stand-in for the ironSource SDK's web controller: its state, listeners and the scripts it would run in its WebView. */
public class t_2 {
    public interface OfferwallListener {
        void onOWAdClosed();
    }

    public final Context context;
    public boolean A;
    public int state;
    public OfferwallListener Q;
    public final EnumMap<h6_2.e_2, w2> listeners = new EnumMap<>(h6_2.e_2.class);
    public final List<String> scripts = new ArrayList<>();
    public final List<String> events = new ArrayList<>();
    public JSONObject lastError;
    public boolean started;

    public t_2(Context context) {
        this.context = context;
    }

    /** Builds the script that calls the controller's function with the payload. */
    public static String d(String function, String payload, String success, String fail) {
        return function + "(" + JSONObject.quote(payload) + (success == null ? "" : "," + JSONObject.quote(success))
                + (fail == null ? "" : "," + JSONObject.quote(fail)) + ");";
    }

    public void q(String script) {
        scripts.add(script);
    }

    public void m(String event) {
        events.add(event);
    }

    public void e(JSONObject error) {
        lastError = error;
    }

    public w2 a(h6_2.e_2 event) {
        return listeners.get(event);
    }

    public int k() {
        return state;
    }

    public Context j() {
        return context;
    }

    public void f() {
        started = true;
    }

    /** The object the controller's page calls into. */
    public static class u {
        public t_2 this$0;
        public final List<String> calls = new ArrayList<>();

        public u(t_2 controller) {
            this$0 = controller;
        }

        @JavascriptInterface
        public void adClicked(String params) {
            calls.add(params);
        }

        public void notExposed(String params) {
            calls.add(params);
        }

        public interface e0 {
            void a(boolean success, String command, JSONObject result);
        }
    }
}
