package device;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.SwitchRunnable;

import base.AppContext;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import params.ParamsUpdate;

/** Keeps the app's parameter-bound requests and hands each parameter update to all of them. */
public final class ParamsRegistry {
    public static final class Holder {
        public static ParamsRegistry INSTANCE = new ParamsRegistry();

        /** Drops the registered requests. */
        public static void reset() {
            INSTANCE = new ParamsRegistry();
        }

        private Holder() {
        }
    }

    /** Where the device's information is kept. */
    public static File directory;
    /** The requests by name. */
    public final Map<String, ParamsListener> requests = new ConcurrentHashMap<>();

    private ParamsRegistry() {
        directory = new File(AppContext.get().getFilesDir(), "device");
    }

    public void register(String name, ParamsListener listener) {
        requests.put(name, listener);
    }

    /** Hands the update to every request on the main thread. */
    public void publish(ParamsUpdate update) {
        new Handler(Looper.getMainLooper()).post(new SwitchRunnable(update, 13));
    }
}
