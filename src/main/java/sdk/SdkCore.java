package sdk;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The measurement SDK's core: the app context, the app id and the executor its work runs on. */
public final class SdkCore {
    public static final SdkCore INSTANCE = new SdkCore();

    /** Flags that feature checks switch on once their feature is enabled. */
    public static volatile boolean u;
    public static volatile boolean v;
    public static volatile boolean w;

    /** Token of the tracking feature, when the app set one. */
    public static volatile String featureToken;
    /** Base URL of the SDK's endpoint; requests fail while it is unset. */
    public static volatile String graphUrl;

    private static volatile Context context;
    private static volatile String applicationId;
    private static volatile Executor executor;

    private SdkCore() {
    }

    public static synchronized void initialize(Context appContext, String appId) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        applicationId = appId;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static Context getContext() {
        if (context == null) {
            throw new SdkException("The SDK has not been initialized");
        }
        return context;
    }

    public static String getApplicationId() {
        if (context == null) {
            throw new SdkException("The SDK has not been initialized");
        }
        return applicationId;
    }

    public static Executor getExecutor() {
        if (executor == null) {
            synchronized (SdkCore.class) {
                if (executor == null) {
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(5, 5, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
                    pool.allowCoreThreadTimeOut(true);
                    executor = pool;
                }
            }
        }
        return executor;
    }
}
