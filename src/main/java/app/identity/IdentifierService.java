/*
 * Binder interface for reading an identifier string and a limit flag, with Proxy2 as the client
 * side that marshals each call. getOaid uses transaction code 1 and isLimited uses code 2. Each
 * call writes the interface token, sends a synchronous transaction, rethrows any remote exception
 * found in the reply, then reads the result. Stub itself adds only a constant equal to zero.
 */
package app.identity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import codec.StringDecoder;

public interface IdentifierService extends IInterface {

    String getOaid() throws RemoteException;

    boolean isLimited() throws RemoteException;

    abstract class Stub extends Binder implements IdentifierService {

        public static final int baseCode;

        static {
            baseCode = 0;
        }

        public static final class Proxy2 implements IdentifierService {
            @Override
            public final IBinder asBinder() {
                return remote;
            }

            public IBinder remote;

            public Proxy2(IBinder binder2) {
                remote = binder2;
            }

            @Override
            public final boolean isLimited() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean r;
                try {
                    data.writeInterfaceToken(StringDecoder.decode("", ""));
                    boolean result = false;
                    // Flag 0 makes this a blocking two-way call, so the reply is filled before
                    // transact returns.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // The boolean travels as an int: any nonzero value reads as true and 0 reads
                    // as false.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    r = result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return r;
            }

            @Override
            public final String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String r;
                try {
                    data.writeInterfaceToken(StringDecoder.decode("", ""));
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    r = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return r;
            }
        }
    }
}
