/*
 * Runnable that sends one report: it builds request parameters from the event name, the SDK
 * context and the extra data, then posts them to the analytics host held by DomainConfig, logging
 * the success or failure message.
 */
package com.mbridge.msdk.foundation.same.executor;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.net.host.DomainConfig;
import com.mbridge.msdk.foundation.same.net.params.BaseParams;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.same.report.ImageLoadReporter;
import com.mbridge.msdk.foundation.same.report.request.ReportRequest;
import com.mbridge.msdk.foundation.same.report.request.ReportResponseHandler;
import com.mbridge.msdk.foundation.tools.Logger2;

import codec.StringDecoder;

public final class ReportTask implements Runnable {
    private String eventName;
    private String extraData;

    public ReportTask(String eventName, String extraData) {
        this.eventName = eventName;
        this.extraData = extraData;
    }

    @Override
    public final void run() {
        // Any Throwable raised inside the try, including one from building parameters, is caught
        // and only logged, so none of them reaches the executor running this task.
        try {
            Logger2.info(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            BaseParams request = new ReportRequest(SdkController.getInstance().getContext());
            RequestParams params = ImageLoadReporter.buildParams(this.eventName, SdkController.getInstance().getContext(), this.extraData);
            // The outcome is only logged; nothing is retried or passed back to whoever created the
            // task.
            request.post(0, DomainConfig.getInstance().analyticsHost, params, new ReportResponseHandler() {
                @Override
                public final void onFailed(String msg) {
                    Logger2.info(StringDecoder.decode("", ""), msg);
                }

                @Override
                public final void onSuccess(String msg) {
                    Logger2.info(StringDecoder.decode("", ""), msg);
                }
            });
        } catch (Throwable e) {
            Logger2.info(StringDecoder.decode("", ""), e.getMessage());
        }
    }
}
