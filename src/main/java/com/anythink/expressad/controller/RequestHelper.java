/*
 * Runs each url request as a task on a shared network client and sorts the outcome. A reply with
 * no error message and a status from 200 to 399 counts as reached and goes to the callback's
 * onSuccess. Anything else is handed to OfferCacheManager for a later resend, and then the
 * callback's onFailure is told.
 */
package com.anythink.expressad.controller;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.expressad.cache.OfferCacheManager;
import com.anythink.expressad.config.ConfigCallback;
import com.anythink.expressad.foundation.entity.CampaignInfo;
import com.anythink.expressad.foundation.tools.task.NetworkClient;

/**
 * Sends a campaign's tracking or click url. A url the server could not be reached for goes into the
 * retry cache of {@link OfferCacheManager}, which sends it again later.
 */
final class RequestHelper {
    /**
     * Created by the first constructor call and shared by every instance; the lock on the class
     * stops two threads constructing at once from making two clients.
     */
    private static NetworkClient client;
    private final Context context;

    RequestHelper(Context context) {
        this.context = context;
        synchronized (RequestHelper.class) {
            if (client == null) {
                client = new NetworkClient(context, 2);
            }
        }
    }

    final void startRequest(final String url, final TaskCallback callback, boolean matchesAdType, final String unitId,
                            final String extraData, String requestId, ConfigCallback configCallback,
                            final CampaignInfo campaignInfo, final boolean useDefaultAgent,
                            final boolean useCustomAgent, final int requestType) {
        // An empty or null url starts no task and calls no callback method.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        client.execute(new Runnable() {
            @Override
            public void run() {
                UrlFetcher.FetchResponse response = new UrlFetcher().fetch(url, useDefaultAgent, useCustomAgent, campaignInfo);
                // A 3xx status counts as reached too, so a redirect answer is not stored for a
                // resend.
                boolean reached = response != null && response.errorMessage == null
                        && response.responseCode >= 200 && response.responseCode < 400;
                if (reached) {
                    if (callback != null) {
                        callback.onSuccess(url);
                    }
                    return;
                }
                // The url is stored before the callback is told of the failure.
                OfferCacheManager.getInstance().storeOffer(url, unitId, campaignInfo, extraData,
                        useDefaultAgent, useCustomAgent, requestType);
                if (callback != null) {
                    // A null response gives an empty message, while a response with a failing
                    // status but no error message passes null.
                    callback.onFailure(url, response == null ? "" : response.errorMessage);
                }
            }
        });
    }
}
