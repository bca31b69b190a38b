/*
 * Reads an id string and a limit flag from a separately installed service over raw Binder
 * transactions. fetchAdIdInfo refuses to run on the main thread and checks that a given package is
 * installed. It then binds to that package with an explicit intent and blocks on
 * IdServiceConnection's one-slot queue until onServiceConnected hands over the binder.
 * IdServiceProxy wraps that binder, sending transaction 1 for the id and transaction 2 for the
 * flag, and the results are packed into AdIdInfo. The service is unbound in a finally block
 * whether the reads succeed or fail, and checked exceptions surface undeclared through
 * sneakyThrow.
 */
package app.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import codec.StringDecoder;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public final class AdIdClient {

    /**
     * Binds to the id service and reads the id and its limit flag.
     * Must not be called on the main thread; checked exceptions are rethrown undeclared.
     */
    public static AdIdInfo fetchAdIdInfo(Context context) {
        // The thread blocks on the binder queue below, and ServiceConnection callbacks arrive on
        // the main thread, so waiting there would stop onServiceConnected from ever running.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(
                    StringDecoder.decode("", ""));
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            // getPackageInfo throws PackageManager.NameNotFoundException when the package is
            // absent; the outer catch rethrows it, so no bind is attempted.
            packageManager.getPackageInfo(
                    StringDecoder.decode("", ""),
                    0);
            IdServiceConnection connection = new IdServiceConnection();
            Intent intent = new Intent(
                    StringDecoder.decode("", ""));
            intent.setPackage(StringDecoder.decode("", ""));
            // bindService returns false when no matching service can be bound, and that case
            // becomes an IOException.
            boolean bind = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (!bind) {
                throw new IOException(
                        StringDecoder.decode("", ""));
            }
            try {
                // bound records that this connection's single binder has been claimed, so take()
                // runs at most once per connection.
                if (connection.bound) {
                    throw new IllegalStateException();
                }
                connection.bound = true;
                // take() blocks with no timeout until onServiceConnected puts the binder; an
                // interrupt raises InterruptedException, which is rethrown undeclared.
                IdServiceProxy proxy = new IdServiceProxy(connection.binders.take());
                String adId = proxy.getId();
                boolean isLimitAdTracking = proxy.isLimitAdTracking();
                return new AdIdInfo(adId, isLimitAdTracking);
            } catch (Exception exception) {
                throw exception;
            } finally {
                // Runs after success and after failure, so the binding is released once the id and
                // flag are read or a call has thrown.
                context.unbindService(connection);
            }
        } catch (Throwable throwable) {
            // Catches everything, including failures from unbinding, and rethrows the same object
            // without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    /** Rethrows any throwable, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        // The RuntimeException return type lets callers write throw sneakyThrow(...) and satisfy
        // the compiler's flow checks.
        throw (T) throwable;
    }

    public static final class IdServiceConnection implements ServiceConnection {
        public boolean bound = false;
        /**
         * Capacity 1 holds the binder handed over by onServiceConnected until fetchAdIdInfo takes
         * it.
         */
        public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                // put blocks if the slot is still full; an interrupt drops the binder silently.
                binders.put(binder);
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Each call writes the same interface token, runs a synchronous transaction and checks the
     * reply's exception header before reading the value.
     */
    public static final class IdServiceProxy implements IInterface {
        public IBinder remote;

        public IdServiceProxy(IBinder binder) {
            remote = binder;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        public String getId() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result;
            try {
                data.writeInterfaceToken(
                        StringDecoder.decode("", ""));
                remote.transact(1, data, reply, 0);
                // readException turns an exception reported by the remote side into a local one
                // before any value is read.
                reply.readException();
                result = reply.readString();
            } catch (RemoteException exception) {
                throw sneakyThrow(exception);
            } finally {
                // Both parcels are returned to the pool even when transact throws.
                reply.recycle();
                data.recycle();
            }
            return result;
        }

        public boolean isLimitAdTracking() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result;
            try {
                data.writeInterfaceToken(
                        StringDecoder.decode("", ""));
                data.writeInt(1);
                remote.transact(2, data, reply, 0);
                reply.readException();
                // Any non-zero int counts as true, for example 1 or -1.
                result = 0 != reply.readInt();
            } catch (RemoteException exception) {
                throw sneakyThrow(exception);
            } finally {
                reply.recycle();
                data.recycle();
            }
            return result;
        }
    }

    /**
     * Immutable result pairing the id with its limit flag.
     */
    public static final class AdIdInfo {
        public final String adId;
        public final boolean limitAdTracking;

        public AdIdInfo(String adId, boolean limitAdTracking) {
            this.adId = adId;
            this.limitAdTracking = limitAdTracking;
        }
    }
}
