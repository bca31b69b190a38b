/*
 * Holds a service connection that wraps the bound binder in an IdProxy and then releases the
 * single-count latch. A caller that binds with connection can await connected before it reads
 * service.
 */
package app.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class BinderHelper {

    public Context context;

    public IdProxy service;

    public final java.util.concurrent.CountDownLatch connected = new java.util.concurrent.CountDownLatch(1);

    public ServiceConnection connection = new ServiceConnection() {

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            // The proxy is assigned before countDown, so a thread released from the latch sees it.
            service = new IdProxy(binder);
            connected.countDown();
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }

    };

    public BinderHelper(Context c) {
        context = c;
    }
}
