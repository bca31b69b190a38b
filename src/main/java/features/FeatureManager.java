package features;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import sdk.SdkCore;

/**
 * Server-switched SDK feature: a check asks the server (case 23 of {@link androidx.activity.a_2})
 * whether it is on for this device; then the listener is told.
 */
public final class FeatureManager {
    public static final FeatureManager INSTANCE = new FeatureManager();
    public static final AtomicBoolean enabled = new AtomicBoolean(false);
    public static volatile String session;
    public static volatile FeatureListener listener;
    public static volatile boolean checking;

    private static volatile String id;

    /** This device's id for the feature, made once. */
    public static synchronized String getId() {
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        return id;
    }

    /** Starts a check unless one is running. */
    public static void check(String applicationId) {
        synchronized (FeatureManager.class) {
            if (checking) {
                return;
            }
            checking = true;
            session = getId();
        }
        SdkCore.getExecutor().execute(new androidx.activity.a_2(applicationId, 23));
    }
}
