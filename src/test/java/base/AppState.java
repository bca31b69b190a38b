package base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import browser.TabStateHolder;

import com.download.center.goodtool.view.db.DownloadFileDb;
import com.download.center.goodtool.view.db.MarkDb;
import com.download.center.goodtool.view.db.TabDatabase;

import device.ParamsRegistry;

import download.DownloadManager;

import network.NetworkModule;

import org.robolectric.RuntimeEnvironment;

import task.TaskEngine;

import util.TaskRunner;

/** For the app's tests: its state on this test's application, and waiting for its work to settle. */
public final class AppState {
    private AppState() {
    }

    /** Builds the app's stores and singletons anew on this test's application. */
    public static Application reset() {
        Application app = RuntimeEnvironment.getApplication();
        TaskRunner.Holder.INSTANCE.awaitIdle();
        AppContext.init(app);
        TabDatabase.Holder.reset();
        MarkDb.Holder.reset();
        DownloadFileDb.Holder.reset();
        DownloadManager.Holder.reset();
        TabStateHolder.reset();
        ParamsRegistry.Holder.reset();
        NetworkModule.reset();
        TaskEngine.reset();
        return app;
    }

    /** Settles until the condition holds (at most 10 s). */
    public static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            settle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the background work and what it posts to the main thread run. */
    public static void settle() {
        for (int i = 0; i < 4; i++) {
            TaskRunner.Holder.INSTANCE.awaitIdle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
