/*
 * Adapts the generic request callbacks to a plain string interface. A successful response hands
 * its result string to onLoaded. An error is logged with its type and turned into a readable
 * message for onFailed. Subclasses supply only those two methods.
 */
package com.mbridge.msdk.foundation.same.net.callback;

import codec.StringDecoder;
import com.mbridge.msdk.foundation.same.net.BaseRequest;
import com.mbridge.msdk.foundation.same.net.Response;
import com.mbridge.msdk.foundation.same.net.error.RequestError;
import com.mbridge.msdk.foundation.same.net.host.NetErrorMessages;
import com.mbridge.msdk.foundation.tools.Logger2;

public abstract class StringCallback extends BaseRequest<String> {
    private static String TAG = StringDecoder.decode("", "");

    static {
        TAG = "";
    }

    public abstract void onFailed(String message);

    public abstract void onLoaded(String content);

    @Override
    public void onSuccess(Response<String> response) {
        // A null response is dropped silently, so neither onLoaded nor onFailed is called.
        if (response != null) {
            this.onLoaded(response.result);
        }

    }

    @Override
    public void onError(RequestError error) {
        // The error must be non-null, because its errorType is read for this log line before the
        // message lookup.
        Logger2.error(TAG, StringDecoder.decode("", "") + error.errorType);
        this.onFailed(NetErrorMessages.getErrorMessage(error));
    }
}
