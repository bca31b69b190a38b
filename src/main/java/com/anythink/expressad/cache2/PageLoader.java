/*
 * Decides whether a campaign qualifies for a page request, sends that request and reports the
 * outcome to a LoadCallback. A campaign qualifies when its URL, decrypted with keyC, equals keyE
 * and its ad type is 8 or 9; canLoad also requires a detail-token match and no earlier request.
 * load marks the loader busy, fires onStart, builds and caches query parameters from the campaign
 * URL, and hands them to a PageRequest along with a RequestCallback. That callback clears the busy
 * flag, then routes to handleResponse, handleRequestError or notifyEmptyResponse, which all read
 * the shared listener and requestUrl. A server code of 44993 latches blocked, so each later load
 * fails at once without a request.
 */
package com.anythink.expressad.cache2;

import static com.anythink.expressad.ExpressAdConstants.DEBUG_ENABLED;

import android.net.Uri;
import android.support.v4.media.j;
import android.text.TextUtils;

import codec.StringDecoder;
import com.anythink.core.common.config.SdkManager;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.net.http.Response;
import com.anythink.expressad.foundation.net.http.RetryPolicy;
import com.anythink.expressad.foundation.net.http.config.HostConfig;
import com.anythink.expressad.foundation.net.http.error.LoadError;
import com.anythink.expressad.foundation.net.http.request.RequestExecutor;
import com.anythink.expressad.foundation.net.http.request.RequestParams;
import com.anythink.expressad.foundation.tools.CryptoUtils;
import com.anythink.expressad.page.callback.BaseCallback;
import com.anythink.expressad.page.request.PageRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class PageLoader implements Serializable {
    /**
     * Modes for isEnabledFor: MODE_CHECK also demands a detail-token match, MODE_ENABLE needs only
     * the enabled gate; any other value yields false.
     */
    public static final int MODE_CHECK = 0;
    public static final int MODE_ENABLE = 1;

    /**
     * Server result code that sets blocked; after it, load reports onFailure with this same code
     * instead of sending a request.
     */
    private static final int CODE_BLOCKED = 44993;

    /**
     * Filled once by the static initializer: ENCODING is the charset given to URLEncoder, keyA and
     * keyB name query parameters whose values get encoded, keyC is both the decrypt key and an
     * excluded query name, keyD is sent as a fixed parameter value, and keyE is the token the
     * decrypted URL must equal.
     */
    private static String ENCODING;
    private static String keyA;
    private static String keyB;
    private static String keyC;
    private static String keyD;
    private static String keyE;
    private static String keyF;

    /**
     * Set only when buildQueryParams completes its second stage; otherwise it stays null and
     * callbacks receive null as the request URL.
     */
    private String requestUrl;
    /**
     * Replaced on each load and cleared by onStart; every notify path checks it for null, so
     * results arriving after a reset are dropped silently.
     */
    private volatile LoadCallback listener;
    /**
     * Built on the first load that gets past the campaign check and reused afterwards, so
     * requestUrl is computed once per instance.
     */
    private Map<String, String> pageParams;
    private boolean blocked = false;
    /**
     * True from load until RequestCallback calls finishLoading; canLoad refuses while it is set.
     */
    private volatile boolean loading = false;
    /**
     * Set only when a response carries non-empty data; onStart resets it.
     */
    private volatile boolean responded = false;
    /**
     * -1 means no request was ever sent; load sets MODE_CHECK (0) just before executing, so
     * canLoad returns false from then on and onStart does not undo it.
     */
    private int status = -1;
    /**
     * Cached qualification result: once true it is never recomputed, while false is re-evaluated
     * on each check.
     */
    private boolean enabled = false;
    private boolean preload = false;
    /**
     * Last data string handed to onSuccess, stored before the call so it survives a throwing
     * listener.
     */
    private String lastMessage = "";
    private final CampaignInfo campaign;
    private final String placementId;
    private final String adId;

    static {
        ENCODING = "";
        keyA = "";
        keyB = "";
        keyC = "";
        keyD = "";
        keyE = "";
        // Each key is assigned exactly once here at class load, before any instance can read it.
        ENCODING = StringDecoder.decode("", "");
        keyA = StringDecoder.decode("", "");
        keyB = StringDecoder.decode("", "");
        keyC = StringDecoder.decode("", "");
        keyD = StringDecoder.decode("", "");
        keyE = StringDecoder.decode("", "");
        keyF = StringDecoder.decode("", "");
    }

    /**
     * A null campaign or empty unitId makes load return without touching any state or callback.
     */
    public PageLoader(final CampaignInfo target, final String unitId, final String adId) {
        campaign = target;
        placementId = unitId;
        this.adId = adId;
    }

    /**
     * Used by RequestCallback when a response carries an empty data field; reports onFailure with
     * code -2 and the exception message.
     */
    public static void failWithMessage(PageLoader loader, String message) {
        loader.notifyFailure(-2, message);
    }

    private void setListener(LoadCallback loadCallback) {
        listener = loadCallback;
    }

    private boolean isLoading() {
        return loading;
    }

    private void resetLoading() {
        loading = false;
    }

    /**
     * Listener exceptions are swallowed here and in every other notify path, so a faulty callback
     * never propagates into the loader.
     */
    private void notifyStart() {
        if (listener == null) {
            return;
        }
        try {
            listener.onStart();
        } catch (Exception e) {
            if (DEBUG_ENABLED) {
            }
        }
    }

    /**
     * Reports an empty result as onError with code 1, the same code notifyEmptyResponse uses.
     */
    private void notifyEmpty() {
        if (listener == null) {
            return;
        }
        if (DEBUG_ENABLED) {
        }
        try {
            listener.onError(1, StringDecoder.decode("", ""), requestUrl);
        } catch (Exception e) {
            if (DEBUG_ENABLED) {
            }
        }
    }

    // Only ad types 8 and 9 are handled by this loader.
    private boolean isSupportedAdType() {
        CampaignInfo ad = campaign;
        if (ad == null) {
            return false;
        }
        int type = ad.getAdType();
        if (type == 8 || type == 9) {
            return true;
        }
        return false;
    }

    /**
     * A cached true is returned directly; otherwise enabled becomes true only when the URL token
     * matches and the ad type is 8 or 9.
     */
    private boolean checkEnabled() {
        boolean target = false;
        if (enabled) {
            return enabled;
        }
        if (matchesUrlToken(keyE)) {
            if (isSupportedAdType() == true) {
                target = true;
            }
            enabled = target;
        }
        return enabled;
    }

    private static String buildUrl(final String path) {
        return j.i(new StringBuilder(), HostConfig.getInstance().baseUrl, "", "", path);
    }

    /**
     * Decrypts the whole campaign URL with keyC and compares it to str; a null campaign, empty URL
     * or a decrypt exception gives false.
     */
    private boolean matchesUrlToken(String str) {
        boolean retval;
        retval = false;
        try {
            CampaignInfo campaignInfo = campaign;
            if (campaignInfo == null) {
                return false;
            }
            String url = campaignInfo.getUrl();
            if (!TextUtils.isEmpty(url)) {
                retval = TextUtils.equals(CryptoUtils.decrypt(url, keyC), str);
            }
        } catch (Exception e) {
            if (DEBUG_ENABLED) {
            }
        }
        return retval;
    }

    /**
     * Same as matchesUrlToken but on the campaign detail value; a null detail or empty value gives
     * false.
     */
    private boolean matchesDetailToken(String str) {
        boolean retval;
        retval = false;
        try {
            CampaignInfo campaignInfo = campaign;
            if (campaignInfo == null) {
                return false;
            }
            CampaignInfo.CampaignDetail detail = campaignInfo.getDetail();
            if (detail != null && !TextUtils.isEmpty(detail.getValue())) {
                retval = TextUtils.equals(CryptoUtils.decrypt(detail.getValue(), StringDecoder.decode("", "")), str);
            }
        } catch (Exception e) {
            if (DEBUG_ENABLED) {
            }
        }
        return retval;
    }

    public final void load(LoadCallback loadCallback) {
        Map<String, String> params;
        if (campaign == null || TextUtils.isEmpty(placementId)) {
            return;
        }

        if (DEBUG_ENABLED) {
        }
        // onStart fires before parameters or the blocked latch are checked, so a caller can see
        // onStart followed directly by onFailure.
        loading = true;
        listener = loadCallback;
        if (listener != null) {
            try {
                listener.onStart();
            } catch (Exception e) {
                if (DEBUG_ENABLED) {
                }
            }
        }
        RequestExecutor executor = new PageRequest(SdkManager.getInstance().getAppContext());
        if (pageParams == null) {
            // Building the parameters also computes requestUrl, which is why it must happen before
            // any failure is reported below.
            pageParams = buildQueryParams(campaign);
        }
        params = pageParams;
        if (params == null) {
            return;
        }
        // Latched by a previous CODE_BLOCKED response; this returns before status changes, so
        // canLoad can still pass.
        if (blocked) {
            notifyFailure(CODE_BLOCKED, StringDecoder.decode("", ""));
            return;
        }

        // Recorded before execute so canLoad stays false even if the request never calls back.
        status = MODE_CHECK;
        RetryPolicy policy = new RetryPolicy('\0');
        // RequestCallback keeps a reference to this loader and drives finishLoading plus result
        // dispatch when the request ends.
        executor.execute(1, HostConfig.getInstance().baseUrl, new RequestParams(params), policy, new RequestCallback(this));
    }

    /**
     * Resets per-request flags and drops the listener so any pending result is ignored; status,
     * blocked, enabled and the cached parameters are left as they are.
     */
    public final void onStart() {
        responded = false;
        loading = false;
        listener = null;
    }

    private void setLoading(boolean z) {
        loading = z;
    }

    /**
     * Called when a successful response has no body or no JSON result; reports onError with code
     * 1.
     */
    public static void notifyEmptyResponse(PageLoader loader) {
        if (loader.listener == null) {
            return;
        }
        if (DEBUG_ENABLED) {
        }
        try {
            loader.listener.onError(1, StringDecoder.decode("", ""), loader.requestUrl);
        } catch (Exception e) {
            if (DEBUG_ENABLED) {
            }
        }
    }

    /**
     * errorCode defaults to -1 when no LoadError is given; code 10 gets its own fixed message, and
     * String.valueOf turns a null message into "null" before the fixed prefix is concatenated.
     */
    private void onRequestError(LoadError volleyError) {
        if (listener == null) {
            return;
        }
        int errorCode = -1;
        String errorMsg = StringDecoder.decode("", "");
        if (volleyError != null) {
            errorCode = volleyError.errorCode;
            errorMsg = volleyError.getMessage();

            if (errorCode == 10) {
                errorMsg = StringDecoder.decode("", "");
            }
        }
        if (DEBUG_ENABLED) {
            String.format(StringDecoder.decode("", ""), String.valueOf(errorCode), errorMsg);
        }
        try {
            listener.onError(errorCode, StringDecoder.decode("", "").concat(String.valueOf(errorMsg)), requestUrl);
        } catch (Exception e) {
            if (DEBUG_ENABLED) {
            }
        }
    }

    /**
     * When the data field is present, a non-empty value goes to onSuccess and an empty one throws;
     * when it is absent, the code (default -1) and message go to onFailure, and code 44993 first
     * latches blocked.
     */
    private void parseResponse(Response<JSONObject> response) throws PageLoadException {
        JSONObject result = response.result;
        if (DEBUG_ENABLED) {
            StringDecoder.decode("", "");
            result.toString();
        }
        if (result.has(StringDecoder.decode("", ""))) {
            String data = result.optString(StringDecoder.decode("", ""), "");
            if (TextUtils.isEmpty(data)) {
                throw new PageLoadException(StringDecoder.decode("", ""));
            }
            responded = true;
            if (listener != null) {
                try {
                    lastMessage = data;
                    listener.onSuccess(data);
                } catch (Exception e) {
                    if (DEBUG_ENABLED) {
                    }
                }
            }
            return;
        }
        int code = result.optInt(StringDecoder.decode("", ""), -1);
        String message = result.optString(StringDecoder.decode("", ""), "");
        if (code == CODE_BLOCKED) {
            blocked = true;
        }
        notifyFailure(code, message);
    }

    /**
     * Reports a server-side or local failure as onFailure together with the current requestUrl.
     */
    private void notifyFailure(int errorCode, String errorMsg) {
        if (listener == null) {
            return;
        }
        if (DEBUG_ENABLED) {
            String.format(StringDecoder.decode("", ""), String.valueOf(errorCode), errorMsg);
        }
        try {
            listener.onFailure(errorCode, errorMsg, requestUrl);
        } catch (Exception e) {
            if (DEBUG_ENABLED) {
            }
        }
    }

    private void notifySuccess(String message) {
        if (listener == null) {
            return;
        }
        if (DEBUG_ENABLED) {
        }
        try {
            lastMessage = message;
            listener.onSuccess(message);
        } catch (Exception e) {
            if (DEBUG_ENABLED) {
            }
        }
    }

    /**
     * Works in two stages: the first turns every query name except empty ones and keyC into
     * name-separator-value pairs, each followed by a separator, and the second copies three named
     * values, the URL-encoded pair string and keyD into the map, then builds requestUrl.
     */
    private Map<String, String> buildQueryParams(CampaignInfo info) {
        Map<String, String> params = new HashMap<String, String>();
        if (info == null) {
            return params;
        }
        Uri uri;
        StringBuilder builder;
        try {
            // Any exception here, such as from a null URL or a URI whose query names can't be
            // read, returns the empty map.
            uri = Uri.parse(info.getUrl());
            if (uri == null || uri.getQueryParameterNames() == null) {
                return params;
            }
            builder = new StringBuilder();
            int count = 0;
            for (String name : uri.getQueryParameterNames()) {
                if (!TextUtils.isEmpty(name) && !TextUtils.equals(name, keyC)) {
                    String value;
                    try {
                        value = uri.getQueryParameter(name);
                    } catch (Exception e) {
                        value = "";
                    }
                    // Only the keyA and keyB values are encoded; if encoding fails, the raw value
                    // is kept.
                    if (TextUtils.equals(name, keyB) || TextUtils.equals(name, keyA)) {
                        try {
                            value = URLEncoder.encode(value, ENCODING);
                        } catch (Exception e) {
                            if (DEBUG_ENABLED) {
                                StringDecoder.decode("", "");
                                StringDecoder.decode("", "");
                            }
                        }
                    }
                    builder.append(name).append(StringDecoder.decode("", "")).append(value);
                    // count before the increment ranges from 0 to size-1, so this is always true
                    // and the separator follows every pair, the last one included; names a and b
                    // give a=1,b=2, when shown with placeholder separators.
                    if (count < uri.getQueryParameterNames().size()) {
                        builder.append(StringDecoder.decode("", ""));
                    }
                    count++;
                }
            }
        } catch (Exception e) {
            if (DEBUG_ENABLED) {
            }
            return params;
        }
        try {
            String firstQueryValue;
            try {
                firstQueryValue = uri.getQueryParameter(StringDecoder.decode("", ""));
            } catch (Exception e) {
                if (DEBUG_ENABLED) {
                }
                firstQueryValue = "";
            }
            // Missing query values become empty strings, so the map never holds null values.
            if (firstQueryValue == null) {
                firstQueryValue = "";
            }
            params.put(StringDecoder.decode("", ""), firstQueryValue);
            String secondQueryValue;
            try {
                secondQueryValue = uri.getQueryParameter(StringDecoder.decode("", ""));
                if (secondQueryValue == null) {
                    secondQueryValue = "";
                }
            } catch (Exception e) {
                if (DEBUG_ENABLED) {
                }
                secondQueryValue = "";
            }
            params.put(StringDecoder.decode("", ""), secondQueryValue);
            String thirdQueryValue;
            try {
                thirdQueryValue = uri.getQueryParameter(StringDecoder.decode("", ""));
                if (thirdQueryValue == null) {
                    thirdQueryValue = "";
                }
            } catch (Exception e) {
                if (DEBUG_ENABLED) {
                }
                thirdQueryValue = "";
            }
            params.put(StringDecoder.decode("", ""), thirdQueryValue);
            String paramStr = "";
            try {
                // The whole joined pair string is encoded again as one value; on failure the
                // parameter is sent as an empty string.
                String encoded = URLEncoder.encode(builder.toString(), ENCODING);
                if (encoded != null) {
                    paramStr = encoded;
                }
            } catch (UnsupportedEncodingException e) {
                if (DEBUG_ENABLED) {
                }
            }

            params.put(StringDecoder.decode("", ""), paramStr);
            params.put(StringDecoder.decode("", ""), keyD);
            if (DEBUG_ENABLED) {
            }
            // requestUrl repeats the same values that were put into the map, joined behind the
            // base URL.
            StringBuilder encodedUrl = new StringBuilder(StringDecoder.decode("", ""));
            encodedUrl.append(firstQueryValue).append(StringDecoder.decode("", ""));
            encodedUrl.append(secondQueryValue).append(StringDecoder.decode("", ""));
            encodedUrl.append(paramStr).append(StringDecoder.decode("", ""));
            encodedUrl.append(thirdQueryValue).append(StringDecoder.decode("", ""));
            String paramsString = encodedUrl.toString();
            requestUrl = HostConfig.getInstance().baseUrl + StringDecoder.decode("", "") + paramsString;
            return params;
        } catch (Exception e) {
        }
        if (DEBUG_ENABLED) {
        }
        return params;
    }

    public final void setPreload(boolean preload) {
        this.preload = preload;
    }

    /**
     * Applies the same cached qualification gate as checkEnabled, then answers according to the
     * given mode.
     */
    private boolean isEnabledFor(int mode) {
        if (!enabled) {
            enabled = matchesUrlToken(keyE) && isSupportedAdType();
        }
        if (!enabled) {
            return false;
        }
        boolean result = false;
        if (mode != MODE_CHECK) {
            if (mode == MODE_ENABLE) {
                result = true;
            }
        } else {
            result = matchesDetailToken(StringDecoder.decode("", ""));
        }
        return result;
    }

    /**
     * True only when no request is running, the campaign qualifies, the detail token matches, and
     * status is still -1, meaning load never reached execute on this instance.
     */
    public final boolean canLoad() {
        if (loading) {
            return false;
        }
        if (enabled == false) {
            enabled = ((matchesUrlToken(keyE)) && (isSupportedAdType()));
        }
        if (!enabled || !matchesDetailToken(StringDecoder.decode("", ""))) {
            return false;
        }
        return status == -1;
    }

    /**
     * Called first by both RequestCallback paths, so loading is already false when the listener
     * sees the result.
     */
    public static void finishLoading(PageLoader loader) {
        loader.loading = false;
    }

    /**
     * Static twin of parseResponse used by RequestCallback: an empty data field throws, absent
     * data reports onFailure, and code 44993 latches blocked.
     */
    public static void handleResponse(PageLoader loader, Response<JSONObject> response) throws PageLoadException {
        JSONObject result = response.result;
        if (DEBUG_ENABLED) {
            StringDecoder.decode("", "");
            result.toString();
        }
        if (result.has(StringDecoder.decode("", ""))) {
            String data = result.optString(StringDecoder.decode("", ""), "");
            if (TextUtils.isEmpty(data)) {
                throw new PageLoadException(StringDecoder.decode("", ""));
            }
            loader.responded = true;
            if (loader.listener != null) {
                try {
                    loader.lastMessage = data;
                    loader.listener.onSuccess(data);
                } catch (Exception e) {
                    if (DEBUG_ENABLED) {
                    }
                }
            }
            return;
        }
        int code = result.optInt(StringDecoder.decode("", ""), -1);
        String message = result.optString(StringDecoder.decode("", ""), "");
        if (code == CODE_BLOCKED) {
            loader.blocked = true;
        }
        loader.notifyFailure(code, message);
    }

    /**
     * Static twin of onRequestError: code -1 when no LoadError is given, a fixed message for code
     * 10, and onError carries the prefixed message.
     */
    public static void handleRequestError(PageLoader loader, LoadError volleyError) {
        if (loader.listener == null) {
            return;
        }
        int errorCode = -1;
        String errorMsg = StringDecoder.decode("", "");
        if (volleyError != null) {
            errorCode = volleyError.errorCode;
            errorMsg = volleyError.getMessage();

            if (errorCode == 10) {
                errorMsg = StringDecoder.decode("", "");
            }
        }
        if (DEBUG_ENABLED) {
            String.format(StringDecoder.decode("", ""), String.valueOf(errorCode), errorMsg);
        }
        try {
            loader.listener.onError(errorCode, StringDecoder.decode("", "").concat(String.valueOf(errorMsg)), loader.requestUrl);
        } catch (Exception e) {
            if (DEBUG_ENABLED) {
            }
        }
    }

    private boolean isResponded() {
        return responded;
    }

    private String getRequestUrl() {
        return requestUrl;
    }

    private String getLastMessage() {
        return lastMessage;
    }

    private boolean isBlocked() {
        return blocked;
    }

    /**
     * Thrown when the data field is present but empty; RequestCallback turns it into onFailure
     * with code -2.
     */
    public static final class PageLoadException extends Exception {
        public PageLoadException(String message) {
            super(message);
        }
    }

    /**
     * Bridges network results to the owning loader; a null owner makes both handlers no-ops after
     * the superclass call.
     */
    public static final class RequestCallback extends BaseCallback {
        private PageLoader owner;

        public RequestCallback(PageLoader loader) {
            owner = loader;
        }

        @Override
        public final void onSuccess(Response<JSONObject> response) {
            super.onSuccess(response);
            PageLoader loader = owner;
            if (loader == null) {
                return;
            }

            finishLoading(loader);

            // A null response or a null JSON result is reported as onError with code 1 rather than
            // being parsed.
            if (response != null && response.result != null) {
                try {
                    handleResponse(owner, response);
                } catch (PageLoadException e) {
                    failWithMessage(owner, e.getMessage());
                }
                return;
            }

            notifyEmptyResponse(owner);
        }

        @Override
        public final void onFailure(LoadError volleyError) {
            super.onFailure(volleyError);
            PageLoader loader = owner;
            if (loader == null) {
                return;
            }

            finishLoading(loader);

            handleRequestError(owner, volleyError);
        }
    }
}
