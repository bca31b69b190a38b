/*
 * Client-side proxy that reads a string from a remote binder with transaction code 1. It returns
 * null instead of throwing when the call fails.
 */
package app.identity;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import codec.StringDecoder;

public final class IdProxy implements IInterface {
    public IBinder remote;

    public IdProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    public final String getOaid() {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(StringDecoder.decode("", ""));
            remote.transact(1, _data, _reply, 0);
            // Rethrows any exception the remote side wrote into the reply before the string is
            // read; the catch below turns it into null.
            _reply.readException();
            return _reply.readString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both parcels go back to the pool on every path, including the null return.
            _reply.recycle();
            _data.recycle();
        }
    }
}
