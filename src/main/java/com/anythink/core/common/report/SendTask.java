/*
 * Performs one delivery of a report: send it, read one status byte and accept only the value 1. A
 * SocketException on the first try closes the shared socket and repeats the exchange once on a
 * fresh connection; any other error, including a wrong status or a timeout, fails at once. On
 * failure the request's onReport receives the message, stack trace, host and port, and then the
 * callback's onFailure runs.
 */
package com.anythink.core.common.report;

import codec.StringDecoder;

import com.anythink.core.common.device.AndroidUtils;
import com.anythink.core.common.task.Task2;

import java.net.SocketException;

final class SendTask extends Task2 {

    public final ReportSender sender;
    public final ReportRequest request;
    public final ReportRequest.ResultCallback callback;


    public SendTask(ReportSender reportSender, ReportRequest request, ReportRequest.ResultCallback callback) {
        this.sender = reportSender;
        this.request = request;
        this.callback = callback;
    }

    // sends the request, retrying once on a fresh socket after a socket error
    @Override
    public final void execute() {

        Throwable failure;

        try {
            ReportSender.sendSync(this.sender, this.request);
            int n = ReportSender.readStatus(this.sender);
            if (n != 1) {
                // This plain Exception is not a SocketException, so a wrong status skips the retry
                // and goes straight to the failure path.
                throw new Exception(StringDecoder.decode("", "").concat(String.valueOf(n)));
            }
            ReportRequest.ResultCallback resultCallback = this.callback;
            if (resultCallback != null) {
                resultCallback.onSuccess(this.request);
            }
            return;
        } catch (SocketException socketException) {
            ReportSender.closeSocket(this.sender);
            try {
                ReportSender.sendSync(this.sender, this.request);
                int n = ReportSender.readStatus(this.sender);
                if (n != 1) {
                    throw new Exception(StringDecoder.decode("", "").concat(String.valueOf(n)));
                }

                ReportRequest.ResultCallback resultCallback = this.callback;
                if (resultCallback != null) {
                    resultCallback.onSuccess(this.request);
                }

                return;
            } catch (Throwable retryError) {
                failure = retryError;
            }
        } catch (Throwable error) {
            failure = error;
        }

        // A null message is concatenated as the text "null".
        this.request.onReport("", failure.getMessage() + StringDecoder.decode("", "") + AndroidUtils.join(failure.getStackTrace()),
                ReportSender.getHost(this.sender), ReportSender.getPort(this.sender));
        ReportRequest.ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onFailure(failure);
        }
    }
}
