/*
 * Binds a service, waits a fixed three seconds for the connection, then asks that service for an
 * identifier with transaction 1. The request carries the app's package name, a hex digest of its
 * first signing certificate and a decoded string. The connection callback stores the resolved
 * ServiceInterface in service, and fetchId reads that field after the wait. fetchId must run off
 * the main thread because it sleeps; on the main thread it returns without calling the callback. A
 * null or empty result, from a failed bind, a missing service or a failed call, reaches
 * callback.onError.
 */
package app.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;

import java.security.MessageDigest;

import codec.StringDecoder;

public final class SignatureIdFetcher {

    public Context context;

    public ServiceInterface service;

    public ServiceConnection connection = new ServiceConnection() {

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            // Stays null when the binder is null or resolving it throws, and fetchId then finds no
            // service.
            ServiceInterface connected = null;
            if (binder != null) {
                try {
                    IInterface local = binder.queryLocalInterface(StringDecoder.decode("", ""));
                    connected = local instanceof ServiceInterface
                            ? (ServiceInterface) local
                            : new ServiceInterface.Stub.Proxy2(binder);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            service = connected;
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            service = null;
        }

    };

    public SignatureIdFetcher(Context c) {
        context = c;
    }

    public final void fetchId(IdCallback callback) {
        // Returns without any callback on the main thread, because the sleep below would block it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        // Starts empty, so a failed bind or an absent service ends in onError.
        String result = "";
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(StringDecoder.decode("", ""), StringDecoder.decode("", "")));
        intent.setAction(StringDecoder.decode("", ""));
        boolean isRun = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (isRun) {
            // 等待服务连接
            try {
                // The connection callback is delivered separately, so this thread only waits; a
                // connection that arrives after three seconds leaves service null here.
                SystemClock.sleep(3000);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (service != null) {
                String id = StringDecoder.decode("", "");
                String pkg = context.getPackageName();
                result = null;
                Signature[] signatures = null;
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
                    signatures = info.signatures;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String sign = null;
                if (signatures != null && signatures.length > 0) {
                    Signature signature = signatures[0];
                    byte[] bytes = signature.toByteArray();
                    try {
                        MessageDigest mdd = MessageDigest.getInstance(StringDecoder.decode("", ""));
                        if (mdd != null) {
                            byte[] sha = mdd.digest(bytes);
                            StringBuilder sb = new StringBuilder();
                            for (byte b : sha) {
                                // OR with 0x100 forces three hex digits, so substring(1, 3) keeps
                                // two zero-padded ones: byte 0x0A gives 10a and then 0a, and byte
                                // -1 gives 1ff and then ff.
                                sb.append(Integer.toHexString(b & 0xFF | 0x100).substring(1, 3));
                            }
                            sign = sb.toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The raw remote binder is used because ServiceInterface declares no methods to
                // call.
                ServiceInterface.Stub.Proxy2 proxy = (ServiceInterface.Stub.Proxy2) service;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode("", ""));
                    // Arguments go in the order package name, signature digest, decoded string;
                    // sign is null when no signature or digest could be produced.
                    data.writeString(pkg);
                    data.writeString(sign);
                    data.writeString(id);
                    proxy.remote.transact(1, data, reply, 0);
                    reply.readException();
                    // Stays null if transact or readException throws, since result was set to null
                    // above.
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
                callback.onSuccess(result, false);
            }
        }
        if (TextUtils.isEmpty(result)) {
            callback.onError(StringDecoder.decode("", ""));
        }
    }
}
