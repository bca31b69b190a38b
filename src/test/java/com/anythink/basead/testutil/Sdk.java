package com.anythink.basead.testutil;

import android.app.Application;

import com.anythink.core.api.ATSDK;
import com.anythink.core.common.Singletons;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.task.TaskScheduler;

import org.robolectric.RuntimeEnvironment;

/** Starts the SDK on the test's application (the SDK keeps the first one it was started with). */
public final class Sdk {
    private Sdk() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        // an earlier test's task threads are gone with its loopers
        Singletons.reset(TaskScheduler.class, "instance");
        ATSDK.init(app, "app-g", "key-g");
        SdkManager.getInstance().setAppContext(app);
        return app;
    }
}
