/*
 * Background job that reads the id through AdIdClient and hands it to the listener. Any failure is
 * printed and otherwise dropped.
 */
package app.identity;

import android.content.Context;

public final class IdFetchTask implements Runnable {

    public final Context context;
    public final DeviceInfo.IdListener listener;

    public IdFetchTask(final Context context, final OaidSetter listener) {
        this.context = context;
        this.listener = listener;
    }

    public void run() {
        try {
            AdIdClient.AdIdInfo adIdInfo = AdIdClient.fetchAdIdInfo(context);
            String id = adIdInfo.adId;
            boolean limit = adIdInfo.limitAdTracking;
            // With the flag set, the listener receives an empty string instead of the id, along
            // with true.
            if (limit) {
                id = "";
            }
            if (listener != null) {
                listener.onIdLoaded(id, limit);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
