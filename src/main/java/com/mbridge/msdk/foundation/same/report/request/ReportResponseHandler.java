package com.mbridge.msdk.foundation.same.report.request;

import com.mbridge.msdk.foundation.same.net.BaseRequest;
import com.mbridge.msdk.foundation.same.net.Response;
import com.mbridge.msdk.foundation.same.net.error.RequestError;
import com.mbridge.msdk.foundation.same.net.host.NetErrorMessages;

/** The answer of a report post, as text: {@link #onSuccess(String)} or {@link #onFailed(String)} (both ignore it by default). */
public class ReportResponseHandler extends BaseRequest<String> {
    public void onSuccess(String response) {
    }

    public void onFailed(String message) {
    }

    @Override
    public final void onSuccess(Response<String> response) {
        onSuccess(response == null ? "" : response.result);
    }

    @Override
    public final void onError(RequestError error) {
        onFailed(NetErrorMessages.getErrorMessage(error));
    }
}
