package com.facebook.appevents;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mapping.ParamKey;
import mapping.Section;
import sdk.Request;
import sdk.SdkCore;

/** Stand-in for the measurement SDK's event queue: keeps logged events and sends them on request. */
public final class h {
    public static final String a = "AppEventQueue";

    private static final List<c_2> queue = new ArrayList<>();

    public static synchronized void add(c_2 event) {
        queue.add(event);
    }

    /** Sends the queued events as one request (also to the conversions gateway when it is set up). */
    public static void d(n reason) {
        List<c_2> events;
        synchronized (h.class) {
            if (queue.isEmpty() || !SdkCore.isInitialized()) {
                return;
            }
            events = new ArrayList<>(queue);
            queue.clear();
        }
        JSONArray array = new JSONArray();
        for (c_2 event : events) {
            array.put(event.toJson().toString());
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put(ParamKey.CATEGORY.rawValue, "CUSTOM_APP_EVENTS");
            payload.put(Section.CUSTOM_EVENTS.rawValue, array.toString());
        } catch (JSONException ignored) {
            // Keys are never null here.
        }
        Request request = Request.Factory.post(null, SdkCore.getApplicationId() + "/activities", payload, null);
        request.tag = reason.name();
        SdkCore.getExecutor().execute(new androidx.activity.SwitchRunnable(request, 17));
        SdkCore.getExecutor().execute(request::executeQuietly);
    }
}
