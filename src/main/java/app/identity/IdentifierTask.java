/*
 * Looks up a device identifier by matching the brand string against fixed values and taking one
 * route. The routes are a signature-based fetcher, a helper-bound service with a three-second
 * wait, an asynchronous client binding, two raw binder transactions, and a content provider query.
 * Every route reports through a local wrapper that forwards success to the outer callback and
 * replaces error text with a fixed message. Unmatched brands, and exceptions that escape a route,
 * go straight to the outer callback. Several routes block the running thread until a binding
 * arrives.
 */
package app.identity;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

public final class IdentifierTask implements Runnable {
    public final IdCallback callback;          // 回调接口
    /**
     * Compared with equals against fixed values; a null brand throws at the first comparison, and
     * that exception is caught at the end and reported through callback.
     */
    public final String brand;
    public final Context context;              // 应用上下文

    public IdentifierTask(LogForwarder callback, String brand, Context context) {
        this.callback = callback;
        this.brand = brand;
        this.context = context;
    }

    @Override
    public final void run() {
        // This wrapper is handed to every route: success is forwarded only when callback is set,
        // while error details are replaced by one fixed message.
        IdCallback idCallback = new IdCallback() {
            @Override
            public final void onSuccess(String oaid, boolean z) {
                if (callback != null) {
                    callback.onSuccess(oaid, z);
                }
            }

            @Override
            public final void onError(String str) {
                callback.onError(codec.StringDecoder.decode("", ""));
            }
        };
        try {
            // 根据不同 brand 的值，执行不同的任务来获取标识并回调结果
            String result = null;
            // The first two branches each accept a pair of brand values, so either value of a pair
            // gives the same route.
            if (brand.equals(codec.StringDecoder.decode("", ""))
                    || brand.equals(codec.StringDecoder.decode("", ""))) {
                new SignatureIdFetcher(context).fetchId(idCallback);
            } else if (brand.equals(codec.StringDecoder.decode("", ""))
                    || brand.equals(codec.StringDecoder.decode("", ""))) {
                BinderHelper binderHelper = new BinderHelper(context);
                try {
                    Intent intent = new Intent();
                    intent.setClassName(
                            codec.StringDecoder.decode("", ""),
                            codec.StringDecoder.decode("", ""));
                    // If binding fails, or no service arrives within the wait, control falls
                    // through to the fixed error below.
                    if (binderHelper.context.bindService(intent, binderHelper.connection, Context.BIND_AUTO_CREATE)) {
                        // Waits at most three seconds; on timeout, service is simply left null.
                        binderHelper.connected.await(3, java.util.concurrent.TimeUnit.SECONDS);
                        if (binderHelper.service != null) {
                            // Every route shown here passes false as the second flag on success.
                            idCallback.onSuccess(binderHelper.service.getOaid(), false);
                            return;
                        }
                    }
                    idCallback.onError(codec.StringDecoder.decode("", ""));
                    return;
                } catch (Throwable th) {
                    idCallback.onError(th.getMessage());
                    return;
                }
            } else if (brand.equals(codec.StringDecoder.decode("", ""))) {
                IdentifierClient identifierClient = new IdentifierClient(context);
                // The client holds idCallback, and this branch calls neither callback method
                // itself, so any result for this route is reported outside run().
                identifierClient.callback = idCallback;
                codec.StringDecoder.decode("", "");
                codec.StringDecoder.decode("", "");
                // With no context, the branch returns without reporting anything.
                if (identifierClient.context == null) {
                    codec.StringDecoder.decode("", "");
                    codec.StringDecoder.decode("", "");
                    return;
                }
                identifierClient.connection = identifierClient.new Connection();
                Intent intent = new Intent(codec.StringDecoder.decode("", ""));
                intent.setPackage(codec.StringDecoder.decode("", ""));
                boolean bound = identifierClient.context.bindService(intent, identifierClient.connection, Context.BIND_AUTO_CREATE);
                codec.StringDecoder.decode("", "");
                codec.StringDecoder.decode("", "").concat(String.valueOf(bound));
            } else if (brand.equals(codec.StringDecoder.decode("", ""))) {
                BinderWaiter binderWaiter = new BinderWaiter(context);
                try {
                    PackageManager packageManager = binderWaiter.context.getPackageManager();
                    // This call throws if the package is absent, but the exception is only
                    // printed, so binding is tried either way.
                    packageManager.getPackageInfo(codec.StringDecoder.decode("", ""), 0);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setAction(codec.StringDecoder.decode("", ""));
                intent.setComponent(new ComponentName(codec.StringDecoder.decode("", ""),
                        codec.StringDecoder.decode("", "")));
                // When bindService returns false, the route reports the fixed error message below.
                if (binderWaiter.context.bindService(intent, binderWaiter.connection, Context.BIND_AUTO_CREATE)) {
                    try {
                        // take() waits with no time limit until onServiceConnected puts the
                        // binder. Service connection callbacks arrive on the main thread, so
                        // running this on the main thread would never return.
                        IBinder binder = binderWaiter.binderQueue.take();
                        Parcel data = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            data.writeInterfaceToken(codec.StringDecoder.decode("", ""));
                            // Uses transaction code 3 as a synchronous call with flag 0;
                            // readException rethrows any failure the remote side wrote into the
                            // reply before the string is read.
                            binder.transact(3, data, reply, 0);
                            reply.readException();
                            result = reply.readString();
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                        // The parcels are recycled whether or not the transaction threw, and
                        // onSuccess runs even when result is still null.
                        data.recycle();
                        reply.recycle();
                        idCallback.onSuccess(result, false);
                    } catch (Throwable th) {
                        idCallback.onError(th.getMessage());
                    }
                    return;
                }
                idCallback.onError(codec.StringDecoder.decode("", ""));
            } else if (brand.equals(codec.StringDecoder.decode("", ""))) {
                // Follows the same steps as the previous route, but with a class-name intent,
                // transaction code 1 and an extra stack trace on failure.
                BlockingServiceHelper blockingServiceHelper = new BlockingServiceHelper(context);
                try {
                    PackageManager packageManager = blockingServiceHelper.context.getPackageManager();
                    packageManager.getPackageInfo(codec.StringDecoder.decode("", ""), 0);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setClassName(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
                if (blockingServiceHelper.context.bindService(intent, blockingServiceHelper.connection, Context.BIND_AUTO_CREATE)) {
                    try {
                        // Blocks without a timeout, as in the previous route.
                        IBinder binder = blockingServiceHelper.queue.take();
                        Parcel data = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            data.writeInterfaceToken(codec.StringDecoder.decode("", ""));
                            binder.transact(1, data, reply, 0);
                            reply.readException();
                            result = reply.readString();
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                        reply.recycle();
                        data.recycle();
                        idCallback.onSuccess(result, false);
                    } catch (Throwable th2) {
                        th2.printStackTrace();
                        idCallback.onError(th2.getMessage());
                    }
                } else {
                    idCallback.onError(codec.StringDecoder.decode("", ""));
                }
            } else if (brand.equals(codec.StringDecoder.decode("", ""))) {
                Context context = this.context;
                try {
                    PackageManager packageManager = context.getPackageManager();
                    packageManager.getPackageInfo(codec.StringDecoder.decode("", ""), 0);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                Uri uri = Uri.parse(codec.StringDecoder.decode("", ""));
                ContentResolver contentResolver = context.getContentResolver();
                // This default error text is replaced by the exception message if the query or a
                // later step throws.
                String errorMessage = codec.StringDecoder.decode("", "");
                try {
                    // Queries a fixed URI with one fixed selection argument and no selection
                    // string, projection or sort order.
                    Cursor query =
                            contentResolver.query(uri, null, null, new String[]{codec.StringDecoder.decode("", "")}, null);
                    if (query != null && !query.isClosed()) {
                        query.moveToFirst();
                        int columnIndex = query.getColumnIndex(codec.StringDecoder.decode("", ""));
                        // A missing column gives index -1 and leaves result null.
                        if (columnIndex >= 0) {
                            result = query.getString(columnIndex);
                        }
                    }
                    // Success is reported as soon as a non-empty value is read; the check after
                    // the try calls onError only while result is still empty, so exactly one of
                    // the two is called.
                    if (!TextUtils.isEmpty(result)) {
                        idCallback.onSuccess(result, false);
                    }
                    if (query != null) {
                        query.close();
                    }
                } catch (Throwable th) {
                    errorMessage = th.getMessage();
                }
                if (TextUtils.isEmpty(result))
                    idCallback.onError(errorMessage);
            } else {
                // Unmatched brands skip the wrapper and report straight to callback.
                callback.onError(codec.StringDecoder.decode("", ""));
            }
        } catch (Throwable th) {
            // Anything that escapes a route, such as a null brand, is reported with its message
            // when callback is set.
            if (callback != null) {
                callback.onError(th.getMessage());
            }
        }
    }
}
