/*
 * Wraps a single URL as an HTTP loader whose headers, body and other request parts are empty or
 * null. Made with createWithCallback, it switches to callback mode. Once a response is parsed, or
 * a failure with one particular error code arrives, it writes platform codes into the BidContext
 * and reports it through EventTracker. Made with create, it sends the request and reports nothing.
 */
package com.anythink.core.common.request;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.common.config2.BidContext;
import com.anythink.core.common.report2.EventTracker;

import java.util.Map;

import strings.StringDecoder;

public final class CallbackRequest extends HttpLoader {

    public static final int MODE_CALLBACK = 1;

    public String url3;
    /**
     * Stays 0 for instances from create; only the two-argument constructor sets MODE_CALLBACK.
     */
    public int mode = 0;

    private BidContext callback;

    private CallbackRequest(String url) {
        super();
        this.url3 = url;
    }

    public static CallbackRequest create(String url) {
        return new CallbackRequest(url);
    }

    public static CallbackRequest createWithCallback(String url, BidContext callback) {
        return new CallbackRequest(url, callback);
    }

    private CallbackRequest(String url, BidContext callback) {
        // Delegates first so url3 is stored before the mode and callback are set.
        this(url);
        this.mode = MODE_CALLBACK;
        this.callback = callback;
    }

    public final String getAdFormat() {
        return url3;
    }

    public final byte[] getDeepLink() {
        return new byte[0];
    }

    public final String getBody() {
        return "";
    }

    @Override
    public final Map<String, String> getStatus() {
        return null;
    }

    @Override
    public final boolean isSuccessCode(int code) {
        return false;
    }

    public final int getOfferId() {
        return 2;
    }

    @Override
    public final String getEcpmLevel() {
        return null;
    }

    @Override
    public final Context getSortOrder() {
        return null;
    }

    @Override
    public final String getBidToken() {
        return null;
    }

    @Override
    public final Map<String, Object> getPrice() {
        return null;
    }

    public final Object parseResponse(Object response) {
        // Both checks are needed: callback mode with a null context would otherwise throw, and
        // mode 0 must not report.
        if (MODE_CALLBACK == mode && callback != null) {
            callback.setPlatformCode(StringDecoder.decode("", ""));
            EventTracker.reportDetail(callback);
        }
        return null;
    }

    public final void handleError(AdError error) {


    }

    public final void handleFailure(AdError error) {

        // Calling equals on the decoded constant keeps a null error code from throwing; failures
        // with any other code are dropped silently.
        if (MODE_CALLBACK == mode && StringDecoder.decode("", "").equals(error.getCode())) {
            if (callback != null) {
                callback.setPlatformCode(error.getPlatformCode());
                callback.setPlatformMsg(error.getPlatformMSG());
                EventTracker.reportDetail(callback);

            }
        }

    }
}
