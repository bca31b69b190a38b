/*
 * A process-wide singleton that handles calls from the web side, described by a JSON request.
 * handleCall reads two required strings, an optional array and an optional nested int. It sends a
 * reply through WindVaneBridge, then branches on the first string. Each reply goes through
 * sendResult as a Base64 JSON object that carries a code and a message.
 */
package com.mbridge.msdk.video.bt.jsbridge;

import android.text.TextUtils;
import android.util.Base64;

import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.report.SignalReporter;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;

import decoder.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge {
    private String tag = StringDecoder.decode("", "");
    /**
     * resultCode 0 is sent when a request passes validation. successCode 1 is sent for empty
     * input, missing fields and caught exceptions.
     */
    public int resultCode = 0;
    public int successCode = 1;

    private JsBridge() {
    }

    /**
     * The holder's static field is created when SingletonHolder is first loaded, so every caller
     * shares one instance.
     */
    public static JsBridge getInstance() {
        return SingletonHolder.getInstance();
    }

    public final void handleCall(Object obj, JSONObject jsonObject) {
        try {
            // A null or empty request gets the successCode reply and nothing is dispatched.
            if (jsonObject == null || TextUtils.isEmpty(jsonObject.toString())) {
                sendResult(successCode, StringDecoder.decode("", ""), obj);
            } else {
                String string;
                String optString = jsonObject.optString(StringDecoder.decode("", ""));
                string = jsonObject.optString(StringDecoder.decode("", ""));
                // optString returns an empty string for a missing key, so a missing field is
                // treated the same as an empty one.
                if (TextUtils.isEmpty(optString) || TextUtils.isEmpty(string)) {
                    sendResult(successCode, StringDecoder.decode("", ""), obj);
                    return;
                }
                JSONArray optJSONArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
                JSONObject optJSONObject = jsonObject.optJSONObject(StringDecoder.decode("", ""));
                // The int is 0 when the nested object is absent or empty, or when it lacks the
                // key.
                int optInt = (optJSONObject == null || TextUtils.isEmpty(optJSONObject.toString()))
                        ? 0 : optJSONObject.optInt(StringDecoder.decode("", ""), 0);
                // The reply goes out before dispatch. If dispatch then throws, a catch block sends
                // a second reply with successCode.
                sendResult(resultCode, StringDecoder.decode("", ""), obj);
                // The match ignores case. Values matching neither branch get only the reply above.
                if (optString.equalsIgnoreCase(StringDecoder.decode("", ""))) {
                    SignalReporter.getInstance()
                            .report(obj, string, optJSONArray, optInt);
                } else if (optString.equalsIgnoreCase(StringDecoder.decode("", ""))) {
                    // This branch only obtains the holder instance and makes no further call on
                    // it.
                    BTHelper.Holder.getInstance();
                }
            }
        } catch (Exception e) {
            Logger2.d(StringDecoder.decode("", ""), e.getMessage());
            // The exception message can be null, and it is sent as the reply text unchanged.
            sendResult(successCode, e.getMessage(), obj);
        } catch (Throwable th) {
            Logger2.d(StringDecoder.decode("", ""), th.getMessage());
            sendResult(successCode, th.getMessage(), obj);
        }
    }

    private void sendResult(int i, String str, Object obj) {
        try {
            JSONObject json = new JSONObject();
            // The code and the message are stored under the two decoded keys.
            json.put(StringDecoder.decode("", ""), i);
            json.put(StringDecoder.decode("", ""), str);
            // Flag 2 is Base64.NO_WRAP, so the payload has no line breaks. getBytes uses the
            // platform default charset.
            WindVaneBridge.getInstance()
                    .sendResult(obj, Base64.encodeToString(
                            json.toString().getBytes(), 2));
        } catch (JSONException e) {
            // Failures here are only logged, so the caller is not told when a reply could not be
            // built or sent.
            Logger2.d(StringDecoder.decode("", ""), e.getMessage());
        } catch (Throwable th) {
            Logger2.d(StringDecoder.decode("", ""), th.getMessage());
        }
    }

    public static final class SingletonHolder {
        private static JsBridge instance = new JsBridge();

        public static JsBridge getInstance() {
            return SingletonHolder.instance;
        }
    }
}
