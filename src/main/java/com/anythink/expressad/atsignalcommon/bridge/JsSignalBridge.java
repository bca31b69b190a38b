/*
 * Keeps one process-wide token string that JS callers can read, replace or clear, and answers each
 * call through WindVaneBridge with a Base64-encoded JSON reply. updateData and clearData change
 * the stored value only when the caller's tag equals it. On a mismatch the reply carries the
 * stored value back to the caller. Success replies are built by sendStatusJson with statusCode.
 * Error replies are built by sendStatusWithMessage with messageType and a message.
 */
package com.anythink.expressad.atsignalcommon.bridge;

import android.support.v4.media.g_2;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.anythink.expressad.atsignalcommon.windvane.WindVaneBridge;
import com.anythink.expressad.atsignalcommon.windvane.WindVaneWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * jssdk 交互的bridge类  用于获取当前已经初始化token
 */

public final class JsSignalBridge {
    private String tag = codec.StringDecoder.decode("", "");
    private WindVaneWebView webView;
    /**
     * Placed in the status field of error replies, while statusCode (0) marks success replies.
     */
    private static int messageType = 1;
    private static int statusCode = 0;
    private String currentData; // 当前已经初始化的token
    /**
     * Set from one field of the JSON accepted by updateData and compared in notifyIfTokenMatches;
     * it keeps its old value when that JSON cannot be parsed.
     */
    private String expectedToken; // 预期的token值

    private JsSignalBridge() {
    }

    /**
     * 单例模式
     */
    public static JsSignalBridge getInstance() {
        // The holder class creates the instance during its class initialization, the first time
        // this method touches it, so every caller shares one set of fields.
        return SingletonHolder.instance;
    }


    public static final class SingletonHolder {
        public static JsSignalBridge instance = new JsSignalBridge();

        private SingletonHolder() {
        }
    }

    /**
     * 向JSSDK 发送最新的数据
     */
    public final void sendCurrentData(Object callback) {
        // The reply data is a single-key object holding currentData; if building it fails, an
        // error reply with the exception message is sent instead.
        try {
            JSONObject msg = new JSONObject();
            msg.put(codec.StringDecoder.decode("", ""), this.currentData);
            sendStatusJson(callback, msg);
        } catch (JSONException e) {
            sendStatusWithMessage(callback, e.getMessage(), new JSONObject());
        }
    }

    /**
     * 更新数据
     *
     * @param updateTag  调用updateData时传入的token
     * @param updateData 调用updateData时传入的JsonObject
     */
    public final void updateData(Object callback,
                                 final WindVaneWebView webView, final String updateTag,
                                 final String updateData) {
        // TextUtils.isEmpty treats null as empty. With stored "abc" and tag "abc", the value is
        // replaced. With stored "" and tag null, it is replaced. With stored "abc" and tag "", it
        // is rejected.
        if ((!TextUtils.isEmpty(this.currentData) && this.currentData.equals(updateTag))
                || (TextUtils.isEmpty(this.currentData) && TextUtils.isEmpty(updateTag))) {
            //外部传入的updateTag与当前的tag一致测更新他的值
            this.currentData = updateData;
            // currentData is replaced even when updateData is not valid JSON; only expectedToken
            // extraction is skipped and the exception is printed.
            if (!TextUtils.isEmpty(updateData)) {
                try {
                    JSONObject jsonObject = new JSONObject(updateData);
                    // optString yields an empty string when the key is absent, so expectedToken is
                    // then "" rather than null.
                    this.expectedToken = jsonObject.optString(codec.StringDecoder.decode("", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The view is stored only on an accepted update.
            this.webView = webView;
            // success!
            sendStatusJson(callback, new JSONObject());
        } else {
            // tag值不能匹配，更新失败，返回错误
            String msg = codec.StringDecoder.decode("", "");
            // sendResult replies only when a view is passed, so a rejected update with a null view
            // gets no answer.
            sendResult(callback, webView, this.currentData, msg);
        }
    }

    /**
     * 清空当前token的值
     *
     * @param clearToken 清除数据时候的token
     */
    public final void clearData(Object callback, WindVaneWebView webView, String clearToken) {
        // Unlike updateData, an empty stored value never matches here, so clearing when nothing is
        // stored always takes the error branch.
        if (!TextUtils.isEmpty(this.currentData) && this.currentData.equals(clearToken)) {
            this.currentData = "";
            this.webView = null;
            // Uses the webView argument, because the stored field has just been set to null; the
            // notice goes out before the success reply.
            notifyWebView(callback, webView);
            sendStatusJson(callback, new JSONObject());
        } else {
            // tag值不能匹配，清除失败，返回错误
            try {
                JSONObject msg = new JSONObject();
                msg.put(codec.StringDecoder.decode("", ""), this.currentData);
                // The error reply includes the still-stored value so the caller can see which tag
                // would match.
                sendStatusWithMessage(callback, codec.StringDecoder.decode("", ""), msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 拼接后的token与预期的token一致时通知webView
     */
    private void notifyIfTokenMatches(Object callback, WindVaneWebView webView,
                                      String first, String second, String third) {
        // The value g_2.h builds from the three strings must equal the expectedToken taken from
        // the last accepted update; on a mismatch nothing is sent.
        if (g_2.h(first, second, third).equals(expectedToken)) {
            notifyWebView(callback, webView);
        }
    }

    /**
     * 向webView发送通知
     */
    private static void notifyWebView(Object msgDispatcher, WindVaneWebView webView) {
        if (webView != null) {
            // Sends one event with an empty payload through the dispatcher, and only when a view
            // was given.
            WindVaneBridge.getInstance().sendMessage(msgDispatcher, codec.StringDecoder.decode("", ""), "");
        }
    }

    /**
     * 发送包含token的错误信息
     */
    private static void sendResult(Object msgDispatcher,
                                   WebView mWindVaneWebView, String tag,
                                   String message) {
        // With a null view the method does nothing, so no error reaches the caller.
        if (mWindVaneWebView != null) {
            try {
                JSONObject msg = new JSONObject();
                msg.put(codec.StringDecoder.decode("", ""), tag);
                sendStatusWithMessage(msgDispatcher, message, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送状态信息包含token
     */
    private static void sendStatusJson(Object msgDispatcher, JSONObject msg) {
        try {
            // status
            JSONObject respJson = new JSONObject();
            // The success reply always has the same three keys: status 0, an empty message and the
            // data object. Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks.
            respJson.put(codec.StringDecoder.decode("", ""), statusCode);
            respJson.put(codec.StringDecoder.decode("", ""), "");
            respJson.put(codec.StringDecoder.decode("", ""), msg);
            // encode json data
            WindVaneBridge.getInstance().sendMessage(msgDispatcher, Base64.encodeToString(respJson.toString().getBytes(), 2));
        } catch (Exception e) {
            // On any failure it falls back to an error reply carrying the exception text.
            sendStatusWithMessage(msgDispatcher, e.getMessage(), new JSONObject());
            e.getMessage();
        }
    }

    /**
     * 发送状态信息
     */
    private static void sendStatusWithMessage(Object msgDispatcher, String message,
                                              JSONObject size) {
        try {
            // status
            JSONObject respJson = new JSONObject();
            // Same envelope as the success reply, but status 1 and a caller-supplied message; the
            // parameter named size is the data object.
            respJson.put(codec.StringDecoder.decode("", ""), messageType);
            respJson.put(codec.StringDecoder.decode("", ""), message);
            respJson.put(codec.StringDecoder.decode("", ""), size);
            // encode json data
            WindVaneBridge.getInstance().sendMessage(msgDispatcher, Base64.encodeToString(respJson.toString().getBytes(), 2));
        } catch (Exception e) {
            // Failures here are swallowed, so the caller receives no reply at all.
            e.getMessage();
        }
    }

    /**
     * 发送空的json
     */
    private static void sendEmptyStatus(Object msgDispatcher) {
        // A success reply whose data is an empty object.
        sendStatusJson(msgDispatcher, new JSONObject());
    }


}
