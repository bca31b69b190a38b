package app.identity;

import codec.StringDecoder;

import com.tp.adx.sdk.util.InnerLog;

/**
 * IdCallback that logs errors and successes through InnerLog and forwards a successful id and
 * limit flag to the wrapped listener.
 */
public final class LogForwarder implements IdCallback {

    public final DeviceInfo.IdListener listener;

    public LogForwarder(final ExtraIdSetter listener) {
        this.listener = listener;
    }

    @Override
    public void onError(final String s) {
        // Errors are only logged; the listener is not told.
        InnerLog.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + s);
    }

    @Override
    public void onSuccess(final String oaid, final boolean limit) {
        InnerLog.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + oaid + StringDecoder.decode("", "") + limit);
        if (this.listener != null) {
            this.listener.onIdLoaded(oaid, limit);
        }
    }
}
