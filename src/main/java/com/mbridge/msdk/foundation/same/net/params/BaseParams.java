package com.mbridge.msdk.foundation.same.net.params;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.same.net.BaseRequest;
import com.mbridge.msdk.foundation.same.net.BaseRequest2;
import com.mbridge.msdk.foundation.same.net.NetRequestConfig;
import com.mbridge.msdk.foundation.same.net.NetworkClient;
import com.mbridge.msdk.foundation.same.net.ResponseListener;
import com.mbridge.msdk.foundation.same.net.RetryPolicy;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.same.net.request.JsonArrayRequest;
import com.mbridge.msdk.foundation.same.net.request.JsonObjectRequest;
import com.mbridge.msdk.foundation.same.net.request.StringRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends requests with parameters: subclasses add their own in {@link #addExtraParams}. The first
 * argument of get/post is the number of retries. The listener's type (String, JSONObject or
 * JSONArray body) decides how the answer is parsed.
 */
public class BaseParams {
    public static final int TIMEOUT_MS = 10000;
    /** Parameter that carries the bid token of a bidding request. */
    public static final String TOKEN_KEY = "token";
    protected Context mContext;

    public BaseParams(Context context) {
        this.mContext = context;
    }

    /** Adds this requester's parameters; the base adds none. */
    public void addExtraParams(String url, RequestParams params) {
    }

    public final void get(int retries, String url, RequestParams params, BaseRequest<?> listener) {
        send(BaseRequest2.GET, retries, url, params, listener);
    }

    public final void post(int retries, String url, RequestParams params, BaseRequest<?> listener) {
        send(BaseRequest2.POST, retries, url, params, listener);
    }

    /**
     * Sends a campaign request: with a bid token to the bidding endpoint, else to the API endpoint
     * (both from {@link DomainConfig}). The token, when there is one, travels as parameter {@code tokenKey}.
     */
    public final void choiceV3OrV5BySetting(int retries, RequestParams params, BaseRequest<?> listener, String token) {
        choiceV3OrV5BySetting(retries, params, listener, token, null);
    }

    public final void choiceV3OrV5BySetting(int retries, RequestParams params, BaseRequest<?> listener, String token,
            NetRequestConfig config) {
        DomainConfig domains = DomainConfig.getInstance();
        boolean bid = !TextUtils.isEmpty(token);
        if (params == null) params = new RequestParams();
        if (bid) params.put(TOKEN_KEY, token);
        int tries = config == null ? retries : Math.max(config.getRetryCount(), 0);
        send(BaseRequest2.POST, tries, bid ? domains.hbUrl : domains.apiUrl, params, listener,
                config == null ? TIMEOUT_MS : config.getTimeout(TIMEOUT_MS));
    }

    private void send(int method, int retries, String url, RequestParams params, BaseRequest<?> listener) {
        send(method, retries, url, params, listener, TIMEOUT_MS);
    }

    private void send(int method, int retries, String url, RequestParams params, BaseRequest<?> listener, int timeoutMs) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (params == null) params = new RequestParams();
        addExtraParams(url, params);
        String query = params.buildQueryString();
        String target = url;
        String body = null;
        if (method == BaseRequest2.GET) {
            if (!TextUtils.isEmpty(query)) target = url + (url.contains("?") ? "&" : "?") + query;
        } else {
            body = query;
        }
        if (listener != null) listener.onPreExecute();
        BaseRequest2<?> request = create(method, target, body, listener);
        request.setRetryPolicy(new RetryPolicy(timeoutMs, Math.max(retries, 0)));
        NetworkClient.getInstance().add(request);
    }

    @SuppressWarnings("unchecked")
    private static BaseRequest2<?> create(int method, String url, String body, BaseRequest<?> listener) {
        Type type = bodyType(listener == null ? null : listener.getClass());
        if (type == JSONObject.class) return new JsonObjectRequest(method, url, body, (ResponseListener<JSONObject>) listener);
        if (type == JSONArray.class) return new JsonArrayRequest(method, url, body, (ResponseListener<JSONArray>) listener);
        return new StringRequest(method, url, body, (ResponseListener<String>) listener);
    }

    /** The T of the listener's BaseRequest&lt;T&gt; superclass. */
    static Type bodyType(Class<?> cls) {
        while (cls != null && cls != Object.class) {
            Type sup = cls.getGenericSuperclass();
            if (sup instanceof ParameterizedType && ((ParameterizedType) sup).getRawType() == BaseRequest.class) {
                return ((ParameterizedType) sup).getActualTypeArguments()[0];
            }
            cls = cls.getSuperclass();
        }
        return String.class;
    }
}
