/*
 * Passes a bound service's binder from the binding callback to a waiting thread. bindService leads
 * to onServiceConnected, which puts the IBinder into a one-slot queue that a caller empties with
 * take(). Disconnection is ignored.
 */
package app.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderWaiter {
    public Context context;
    /**
     * With capacity one, a second connection that arrives before the first take() makes put block
     * on the callback's thread.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };

    public BinderWaiter(Context context) {
        this.context = context;
    }
}
