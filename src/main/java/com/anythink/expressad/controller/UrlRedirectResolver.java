/*
 * Resolves a URL to the end of its redirect chain and records the outcome in a RedirectResult. The
 * resolve methods store the URL and listener, clear the old result and pass the request to
 * RequestHelper. ResolveTask.resolveRedirects walks redirects by hand, rewriting the shared url
 * field at each hop and checking the running flag between hops. ResolverStateListener then reads
 * result and url and reports on the main-thread handler. markFinished clears running, which stops
 * both the hop loop and the delivery of the outcome.
 */
package com.anythink.expressad.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import codec.StringCodec;

import com.anythink.core.common.device.DeviceInfo;
import com.anythink.expressad.config.ConfigCallback;
import com.anythink.expressad.cache.OfferCacheManager;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.tools.task.NetworkClient;
import com.anythink.expressad.foundation.tools.task.NetworkTask;
import com.anythink.expressad.out.CampaignDetail;
import com.anythink.expressad.result.ResultInfo;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UrlRedirectResolver extends StatefulTask {

    private static final boolean DEFAULT_FLAG = true;

    /**
     * Receives every request built by the resolve methods.
     */
    private RequestHelper requestHelper;

    private NetworkClient networkClient;

    private int retryCount = 0;

    private String url = null;

    public RedirectResult result = null;

    private TaskCallback listener = null;

    /**
     * Starts true and is only cleared by markFinished. Both the redirect loop and
     * ResolverStateListener check it.
     */
    private boolean running = true;

    /**
     * Bound to the main looper, so any Runnable posted here runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private int requestType;

    /**
     * These static accessors take the resolver explicitly, and ResolverStateListener and
     * ResolveTask use them to reach private state. setUrl returns the value it stored.
     */
    public static String setUrl(UrlRedirectResolver resolver, String url) {
        resolver.url = url;
        return url;
    }

    public static TaskCallback getListener(UrlRedirectResolver resolver) {
        return resolver.listener;
    }

    public static boolean isActive(UrlRedirectResolver resolver) {
        return resolver.running;
    }

    /**
     * Overrides StatefulTask.markFinished and only clears running. The inherited state is left
     * unchanged.
     */
    @Override
    public void markFinished() {
        this.running = false;
    }

    public final boolean isRunning() {
        return this.running;
    }

    /**
     * Stores the URL, listener and request type, clears any previous result, and forwards
     * everything to requestHelper. matchesAdType is true when the campaign's ad type equals either
     * of two encoded values. A null campaign gives false and an empty extraData. A non-null
     * campaign must be a CampaignDetail, or the cast throws ClassCastException.
     */
    public final void resolve(String unitId, String requestId, CampaignInfo campaignInfo, TaskCallback taskCallback, String url, boolean useDefaultAgent, boolean useCustomAgent, int requestType) {
        this.url = url;
        this.listener = taskCallback;
        this.result = null;
        this.requestType = requestType;
        boolean matchesAdType;
        String extraData;
        if (campaignInfo != null) {
            matchesAdType = StringCodec.decode("", "").equals(campaignInfo.getAdType()) || StringCodec.decode("", "").equals(campaignInfo.getAdType());
            extraData = ((CampaignDetail) campaignInfo).getExtraData();
        } else {
            extraData = "";
            matchesAdType = false;
        }
        this.requestHelper.startRequest(url, taskCallback, matchesAdType, unitId, extraData, requestId, null, campaignInfo, useDefaultAgent, useCustomAgent, requestType);
    }

    /**
     * Takes the URL from the campaign, which must be non-null. It always passes the agent flags
     * true and false and the request type OfferCacheManager.typeFourth, and it forwards
     * configCallback.
     */
    private void resolveWithConfig(String unitId, String requestId, CampaignInfo campaignInfo, TaskCallback taskCallback, ConfigCallback configCallback) {
        this.url = new String(campaignInfo.getRequestUrl());
        this.listener = taskCallback;
        this.result = null;
        boolean matchesAdType = StringCodec.decode("", "").equals(campaignInfo.getAdType()) || StringCodec.decode("", "").equals(campaignInfo.getAdType());
        this.requestHelper.startRequest(campaignInfo.getRequestUrl(), taskCallback, matchesAdType, unitId, ((CampaignDetail) campaignInfo).getExtraData(), requestId, configCallback, campaignInfo, true, false, OfferCacheManager.typeFourth);
    }

    /**
     * Same as resolveWithConfig but passes no config callback.
     */
    private void resolveCampaign(String unitId, String requestId, CampaignInfo campaignInfo, TaskCallback taskCallback) {
        this.url = new String(campaignInfo.getRequestUrl());
        this.listener = taskCallback;
        this.result = null;
        boolean matchesAdType = StringCodec.decode("", "").equals(campaignInfo.getAdType()) || StringCodec.decode("", "").equals(campaignInfo.getAdType());
        this.requestHelper.startRequest(campaignInfo.getRequestUrl(), taskCallback, matchesAdType, unitId, ((CampaignDetail) campaignInfo).getExtraData(), requestId, null, campaignInfo, true, false, OfferCacheManager.typeFourth);
    }

    public static Handler getHandler(UrlRedirectResolver resolver) {
        return resolver.handler;
    }

    /**
     * Post-increment returns the old count: with retryCount 0 it returns 0 and leaves 1.
     */
    public static int nextRetry(UrlRedirectResolver resolver) {
        return resolver.retryCount++;
    }

    public static String getUrl(UrlRedirectResolver resolver) {
        return resolver.url;
    }

    /**
     * retryCount is not reset by resolve, so it keeps counting across runs on the same resolver.
     */
    public static int getRetryCount(UrlRedirectResolver resolver) {
        return resolver.retryCount;
    }

    public UrlRedirectResolver(Context context) {
        this.networkClient = new NetworkClient(context, 2);
        this.requestHelper = new RequestHelper(context);
    }

    /**
     * A network task whose only work is resolveRedirects. onStart and onFinish do nothing.
     */
    public final class ResolveTask extends NetworkTask {
        private ResolveTask() {
        }

        public final void onStart() {
        }

        public final void onFinish() {
        }

        /**
         * Replaces result with a fresh RedirectResult, follows up to ten redirect hops and then
         * classifies the final URL. On a normal finish it sets success true; on an unexpected
         * exception it sets success false with the message.
         */
        public final void resolveRedirects() {
            try {
                UrlRedirectResolver.this.result = new RedirectResult();
                // attempt counts only hops actually followed. retryCount grows on every pass
                // through the loop.
                int attempt = 0;
                // Follows redirects by hand, at most ten hops
                while (attempt < 10) {
                    // Checked before each hop, so markFinished stops the walk between requests.
                    // After this early return, success stays false.
                    if (!UrlRedirectResolver.isActive(UrlRedirectResolver.this)) {
                        return;
                    }
                    UrlRedirectResolver.nextRetry(UrlRedirectResolver.this);
                    HttpURLConnection httpURLConnection = null;
                    String location = null;
                    String typeHeader = null;
                    // Stays 200 when the connection fails before a status is read
                    int responseCode = 200;
                    try {
                        // Spaces are replaced at every hop, because a Location header can also
                        // contain them.
                        UrlRedirectResolver.setUrl(UrlRedirectResolver.this, UrlRedirectResolver.getUrl(UrlRedirectResolver.this).replace(" ", StringCodec.decode("", "")));
                        StringCodec.decode("", "");
                        UrlRedirectResolver.getUrl(UrlRedirectResolver.this);
                        httpURLConnection = (HttpURLConnection) new URL(UrlRedirectResolver.getUrl(UrlRedirectResolver.this)).openConnection();
                        httpURLConnection.setRequestMethod(StringCodec.decode("", ""));
                        httpURLConnection.setRequestProperty(StringCodec.decode("", ""), DeviceInfo.buildUserAgent());
                        // Each hop gets 15 seconds to connect and 15 more to read.
                        httpURLConnection.setConnectTimeout(15000);
                        httpURLConnection.setReadTimeout(15000);
                        // Redirects are followed by hand so that each Location can be inspected
                        // and counted.
                        httpURLConnection.setInstanceFollowRedirects(false);
                        httpURLConnection.connect();
                        responseCode = httpURLConnection.getResponseCode();
                        location = httpURLConnection.getHeaderField(StringCodec.decode("", ""));
                        typeHeader = httpURLConnection.getHeaderField(StringCodec.decode("", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Only a failure on the first hop ends the run as unsuccessful. On a later
                        // hop responseCode stays 200 and typeHeader stays null, so the 200 branch
                        // marks the result REDIRECTED and completed, and the run stops at the
                        // current URL.
                        if (attempt == 0) {
                            UrlRedirectResolver.this.result.setSuccess(false);
                            UrlRedirectResolver.this.result.setErrorMessage(e.getLocalizedMessage());
                            return;
                        }
                    } finally {
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                    }
                    // Any status other than 301, 302 or 307 ends the loop. A 200 marks the result
                    // completed, while a status such as 404 marks it not completed.
                    if (responseCode != 301 && responseCode != 302 && responseCode != 307) {
                        if (responseCode == 200) {
                            // FINAL is chosen only when the header is present and contains neither
                            // of two encoded substrings. Anything else, including a missing
                            // header, gives REDIRECTED.
                            if (!TextUtils.isEmpty(typeHeader) && typeHeader.indexOf(StringCodec.decode("", "")) < 0 && typeHeader.indexOf(StringCodec.decode("", "")) < 0) {
                                UrlRedirectResolver.this.result.setType(RedirectResult.TYPE_FINAL);
                            } else {
                                UrlRedirectResolver.this.result.setType(RedirectResult.TYPE_REDIRECTED);
                            }
                            UrlRedirectResolver.this.result.setCompleted(true);
                        } else {
                            UrlRedirectResolver.this.result.setCompleted(false);
                        }
                        break;
                    }
                    // A redirect with no Location ends the walk as completed, with the URL left at
                    // the current hop.
                    if (TextUtils.isEmpty(location)) {
                        UrlRedirectResolver.this.result.setCompleted(true);
                        break;
                    }
                    // A Location without a certain prefix is taken as the final URL and the walk
                    // stops at once.
                    if (!location.toLowerCase().startsWith(StringCodec.decode("", ""))) {
                        UrlRedirectResolver.setUrl(UrlRedirectResolver.this, location);
                        UrlRedirectResolver.this.result.setCompleted(true);
                        break;
                    }
                    // Otherwise the Location becomes the next hop, unless it ends with a certain
                    // suffix, which also stops the walk.
                    UrlRedirectResolver.setUrl(UrlRedirectResolver.this, location);
                    if (UrlRedirectResolver.getUrl(UrlRedirectResolver.this).toLowerCase().endsWith(StringCodec.decode("", ""))) {
                        break;
                    }
                    // After ten followed hops the loop exits with url holding the last Location.
                    attempt++;
                }
                // Classifies the final URL. If it has neither a certain prefix nor a certain
                // substring past position 0, a certain suffix makes it FINAL, and otherwise it is
                // REDIRECTED only when retryCount has reached 10 or the walk was not completed.
                // Any other URL is DIRECT.
                if (!UrlRedirectResolver.getUrl(UrlRedirectResolver.this).toLowerCase().startsWith(StringCodec.decode("", "")) && UrlRedirectResolver.getUrl(UrlRedirectResolver.this).toLowerCase().indexOf(StringCodec.decode("", "")) <= 0) {
                    if (UrlRedirectResolver.getUrl(UrlRedirectResolver.this).toLowerCase().endsWith(StringCodec.decode("", ""))) {
                        UrlRedirectResolver.this.result.setType(RedirectResult.TYPE_FINAL);
                        UrlRedirectResolver.this.result.setRedirectUrl(UrlRedirectResolver.getUrl(UrlRedirectResolver.this));
                        UrlRedirectResolver.this.result.setCompleted(true);
                    } else {
                        if (UrlRedirectResolver.getRetryCount(UrlRedirectResolver.this) >= 10 || !UrlRedirectResolver.this.result.isCompleted()) {
                            UrlRedirectResolver.this.result.setType(RedirectResult.TYPE_REDIRECTED);
                        }
                        UrlRedirectResolver.this.result.setRedirectUrl(UrlRedirectResolver.getUrl(UrlRedirectResolver.this));
                    }
                } else {
                    UrlRedirectResolver.this.result.setType(RedirectResult.TYPE_DIRECT);
                    UrlRedirectResolver.this.result.setRedirectUrl(UrlRedirectResolver.getUrl(UrlRedirectResolver.this));
                    UrlRedirectResolver.this.result.setCompleted(true);
                }
                // Reached on every path that leaves the loop normally, so any error message left
                // by an earlier hop is cleared.
                UrlRedirectResolver.this.result.setErrorMessage(null);
                UrlRedirectResolver.this.result.setSuccess(true);
            } catch (Exception e) {
                // Keeps the URL reached so far, so the listener still gets the last hop on
                // failure.
                UrlRedirectResolver.this.result.setRedirectUrl(UrlRedirectResolver.getUrl(UrlRedirectResolver.this));
                UrlRedirectResolver.this.result.setSuccess(false);
                UrlRedirectResolver.this.result.setErrorMessage(e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * A plain value object: resolveRedirects fills type, completed, redirectUrl, success and
     * errorMessage, and the remaining fields change only through their setters.
     */
    public static final class RedirectResult implements ResultInfo, Serializable {
        /**
         * resolveRedirects assigns DIRECT, REDIRECTED and FINAL.
         */
        public static final int TYPE_DIRECT = 1;
        public static final int TYPE_FAILED = 4;
        public static final int TYPE_FINAL = 3;
        public static final int TYPE_REDIRECTED = 2;

        private static final long SERIAL_VERSION = 1;

        private String location;

        private String errorMessage;

        private String finalUrl;

        private String redirectUrl;

        private String cookie;

        private String originalUrl;

        private int type;

        /**
         * Separate from success: a run can succeed and still be not completed, for example after a
         * 404.
         */
        private boolean completed;

        private int statusCode;

        private boolean success;

        private boolean cancelled;

        private int redirectCount;

        public final boolean isSuccess() {
            return this.success;
        }

        public final void setSuccess(boolean success) {
            this.success = success;
        }

        public final String getOriginalUrl() {
            return this.originalUrl;
        }

        public final void setOriginalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
        }

        public final String getRedirectUrl() {
            return this.redirectUrl;
        }

        public final void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        private String getLocation() {
            return this.location;
        }

        private void setLocation(String location) {
            this.location = location;
        }

        public final String getFinalUrl() {
            return this.finalUrl;
        }

        public final void setFinalUrl(String finalUrl) {
            this.finalUrl = finalUrl;
        }

        private int getType() {
            return this.type;
        }

        public final void setType(int type) {
            this.type = type;
        }

        public final String getErrorMessage() {
            return this.errorMessage;
        }

        public final void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public final String getCookie() {
            return this.cookie;
        }

        public final void setCookie(String cookie) {
            this.cookie = cookie;
        }

        public final boolean isCompleted() {
            return this.completed;
        }

        public final void setCompleted(boolean completed) {
            this.completed = completed;
        }

        public final int getStatusCode() {
            return this.statusCode;
        }

        public final void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public final void setRedirectCount(int redirectCount) {
            this.redirectCount = redirectCount;
        }

        public final int getRedirectCount() {
            return this.redirectCount;
        }

        private boolean isCancelled() {
            return this.cancelled;
        }

        /**
         * Cancellation only sets a flag, which the only reader, private isCancelled, reports.
         */
        public final void markCancelled() {
            this.cancelled = true;
        }

        /**
         * These accessors alias other fields: getUrl returns originalUrl, getMessage returns
         * errorMessage, getContent returns location and getHeader returns cookie.
         */
        public final String getUrl() {
            return this.originalUrl;
        }

        public final String getMessage() {
            return this.errorMessage;
        }

        /**
         * An unset status gives "0".
         */
        public final String getStatus() {
            return String.valueOf(this.statusCode);
        }

        public final String getContent() {
            return getLocation();
        }

        public final String getHeader() {
            return this.cookie;
        }
    }
}
