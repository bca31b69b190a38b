/*
 * Holds the one process-wide event store, uploader and upload scheduler, and the uploader and
 * scheduler both work on that same store. initialize must run before getInstance, which throws
 * until then; later calls to initialize are ignored.
 */
package runtime;

import android.content.Context;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Executors;

/** The transport: its event store, uploader and scheduler; made once per process. */
public final class TransportEngine {
    private static volatile TransportEngine instance;

    public final p9.EventStore store;
    public final o9.Uploader uploader;
    public final o9.UploadScheduler scheduler;

    private TransportEngine(Context context, URL endpoint, String apiKey) {
        store = new p9.EventStore(context, "transport_events.db", System::currentTimeMillis);
        uploader = new o9.Uploader(store, endpoint == null ? null : new g9.b_2(endpoint, apiKey, 40_000));
        scheduler = new o9.UploadScheduler(store, uploader, Executors.newSingleThreadScheduledExecutor());
    }

    /** Sets the transport up; events go to the endpoint (none: they stay stored). */
    public static synchronized void initialize(Context context, String endpoint, String apiKey) {
        // Repeated calls keep the first instance and its endpoint; because the method is
        // synchronized, two threads cannot both build an instance.
        if (instance != null) {
            return;
        }
        URL url = null;
        try {
            url = endpoint == null ? null : new URL(endpoint);
        } catch (MalformedURLException e) {
            // A malformed endpoint is only logged: the URL stays null, so the uploader gets no
            // client, just as with a null endpoint.
            Log.w("TransportEngine", "Bad endpoint " + endpoint);
        }
        instance = new TransportEngine(context.getApplicationContext() != null ? context.getApplicationContext() : context, url, apiKey);
        try {
            // A failure here is logged, not thrown, and the instance stays set, so a later
            // initialize call will not retry it.
            new o9.UploadInitializer(instance.store, instance.scheduler).a();
        } catch (RuntimeException e) {
            Log.w("TransportEngine", "Could not schedule the stored events", e);
        }
    }

    public static TransportEngine getInstance() {
        TransportEngine current = instance;
        if (current == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return current;
    }
}
