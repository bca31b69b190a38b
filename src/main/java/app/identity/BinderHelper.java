package app.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class BinderHelper {

    public Context context;

    public IdProxy service;

    public ServiceConnection connection = new ServiceConnection() {

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            service = new IdProxy(binder);
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }

    };

    public BinderHelper(Context c) {
        context = c;
    }
}
