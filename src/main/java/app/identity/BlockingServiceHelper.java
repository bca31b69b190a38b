/*
 * Service connection that hands the bound binder to a waiting thread through a queue. A caller
 * binds with connection and then takes from queue, blocking until the system delivers the binder.
 */
package app.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BlockingServiceHelper {

    public Context context;

    /**
     * The capacity is one, so put blocks while an earlier binder is still queued and has not been
     * taken.
     */
    public final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);

    public ServiceConnection connection = new ServiceConnection() {

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                queue.put(binder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };

    public BlockingServiceHelper(Context c) {
        context = c;
    }
}
