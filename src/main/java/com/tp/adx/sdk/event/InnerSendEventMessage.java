/*
 * Each send method builds a JSON object with event, which stamps the event name, request id,
 * placement id and the current time in milliseconds. It then adds touch coordinates, extras or a
 * result through touch and put, and passes the object to send. Sending is fire-and-forget: the
 * object is logged and then posted on InnerTaskManager's HTTP pool, and neither the response nor
 * any error reaches the caller. The static sendOpenAd builds a throwaway instance so it can report
 * without one already held.
 */
package com.tp.adx.sdk.event;

import android.content.Context;
import android.text.TextUtils;

import com.tp.adx.open.InnerSdk;
import com.tp.adx.sdk.bean.TPPayloadInfo;
import com.tp.adx.sdk.common.InnerTaskManager;
import com.tp.adx.sdk.util.InnerLog;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Reports the show / click / close events of one ad (request id + placement id) to the event server. */
public class InnerSendEventMessage {
    public final Context context;
    public final String requestId;
    public final String pid;
    public final TPPayloadInfo payloadInfo;

    public InnerSendEventMessage(Context context, String requestId, String pid, TPPayloadInfo payloadInfo) {
        this.context = context;
        this.requestId = requestId;
        this.pid = pid;
        this.payloadInfo = payloadInfo;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getPid() {
        return pid;
    }

    public TPPayloadInfo getTpPayloadInfo() {
        return payloadInfo;
    }

    public void sendShowAdStart() {
        send(event("show_start"));
    }

    public void sendShowEndAd(int result) {
        send(put(event("show_end"), "result", result));
    }

    /**
     * Same fields as the detailed click start under another event name: x, y, extra and
     * client_extra.
     */
    public void sendUnClickable(float x, float y, String extra, String clientExtra) {
        send(put(touch(event("unclickable"), x, y, extra), "client_extra", clientExtra));
    }

    public void sendClickAdStart(float x, float y) {
        send(touch(event("click_start"), x, y, null));
    }

    public void sendClickAdStart(float x, float y, String extra, String clientExtra) {
        send(put(touch(event("click_start"), x, y, extra), "client_extra", clientExtra));
    }

    public void sendClickAdEnd(int result, float x, float y, String extra, String clientExtra) {
        // The nesting only sets insertion order; the object ends up with the event fields, x, y,
        // extra, client_extra and result.
        send(put(put(touch(event("click_end"), x, y, extra), "client_extra", clientExtra), "result", result));
    }

    public void sendCloseAd(float x, float y) {
        send(touch(event("close"), x, y, null));
    }

    /** The landing page of a click finished loading. */
    public static void sendOpenAd(Context context, String requestId, String pid, int result, TPPayloadInfo payloadInfo) {
        InnerSendEventMessage message = new InnerSendEventMessage(context, requestId, pid, payloadInfo);
        message.send(put(message.event("open"), "result", result));
    }

    public JSONObject event(String name) {
        JSONObject json = new JSONObject();
        put(json, "event", name);
        put(json, "request_id", requestId);
        put(json, "pid", pid);
        put(json, "time", System.currentTimeMillis());
        return json;
    }

    private static JSONObject touch(JSONObject json, float x, float y, String extra) {
        put(json, "x", x);
        put(json, "y", y);
        return put(json, "extra", extra);
    }

    /**
     * org.json's put removes the key when the value is null, so a null extra or client_extra is
     * simply absent. A non-finite number such as NaN makes put throw; that is swallowed, so the
     * key is left out and the event is still sent.
     */
    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
        return json;
    }

    /** Posts the event to the configured event server on the HTTP pool; without one it is only logged. */
    public void send(JSONObject json) {
        InnerLog.v(json.toString());
        // The url is read on every send, so a change to InnerSdk.eventUrl affects later events; a
        // null or empty url means log only.
        String url = InnerSdk.eventUrl;
        if (TextUtils.isEmpty(url)) return;
        // The pool has four threads, so events sent in quick succession may reach the server in
        // any order.
        InnerTaskManager.getInstance().runHttpPool(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.toString().getBytes("UTF-8"));
                }
                // Reading the response code makes the request complete before disconnect; the code
                // itself is ignored.
                connection.getResponseCode();
            } catch (Throwable e) {
                // String.valueOf turns a null exception message into the text "null".
                InnerLog.v(String.valueOf(e.getMessage()));
            } finally {
                if (connection != null) connection.disconnect();
            }
        });
    }
}
