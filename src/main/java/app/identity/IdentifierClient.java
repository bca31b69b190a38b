/*
 * Connects to a bound identifier service, delivers its identifier and limit flag to a callback,
 * then unbinds. Connection resolves the binder to a local IdentifierService or a Proxy2 and calls
 * getOaid and isLimited. It then reports success, or the exception message, to callback, and calls
 * release in every case where a service was obtained. The caller must set callback and connection
 * and bind with connection. Release needs connection set in order to unbind, and it clears
 * context, service and callback, so the client cannot run a second lookup.
 */
package app.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import codec.StringDecoder;

public final class IdentifierClient {

    public IdentifierService service;

    public Context context;

    public IdCallback callback;

    public IdentifierClient.Connection connection;

    public IdentifierClient(Context c) {
        context = c;
    }

    public final class Connection implements ServiceConnection {

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            // A null binder leaves service null, so neither callback method runs and release is
            // skipped.
            if (binder == null) {
                service = null;
            } else {
                IInterface local = binder.queryLocalInterface(StringDecoder.decode("", ""));
                // In-process binders are used directly; any other binder goes through Proxy2
                // transactions.
                service = local instanceof IdentifierService
                        ? (IdentifierService) local
                        : new IdentifierService.Stub.Proxy2(binder);
            }
            if (service != null) {
                try {
                    if (callback != null) {
                        callback.onSuccess(service.getOaid(), service.isLimited());
                    }
                } catch (RemoteException e) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    if (callback != null) {
                        callback.onError(e.getMessage());
                    }
                } catch (Exception e2) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    if (callback != null) {
                        callback.onError(e2.getMessage());
                    }
                } finally {
                    // Runs after success and after either error branch, and also when the callback
                    // itself throws.
                    release(IdentifierClient.this);
                }
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            service = null;
        }

    }

    public static void release(IdentifierClient c) {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        // A null context, for example after an earlier release, returns before any unbindService
        // call.
        if (c.context == null) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            return;
        }
        if (c.connection != null) {
            c.context.unbindService(c.connection);
            c.service = null;
            c.context = null;
            c.callback = null;
        }
    }

}
