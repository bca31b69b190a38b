package com.anythink.core.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.anythink.core.common.Singletons;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An uncaught crash is kept, handed on to the previous handler, and sent (then dropped) at the next start. */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
    private Thread.UncaughtExceptionHandler original;
    private final List<Throwable> seenByPrevious = new ArrayList<>();

    @Before
    public void setUp() {
        original = Thread.getDefaultUncaughtExceptionHandler();
        Singletons.reset(CrashReporter.class, "instance");
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> seenByPrevious.add(e));
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void crashIsKeptChainedAndSentOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CrashReporter reporter = CrashReporter.getInstance(app);
        reporter.register();
        assertSame(reporter, Thread.getDefaultUncaughtExceptionHandler());

        IllegalStateException crash = new IllegalStateException("boom in the ad sdk");
        reporter.uncaughtException(Thread.currentThread(), crash);
        assertEquals(1, seenByPrevious.size());
        assertSame(crash, seenByPrevious.get(0));

        // the crash file's name is a hidden string: it comes back empty (a file other start-up work shares),
        // and the crash is kept under its time, as JSON (its field names are hidden strings too)
        SharedPreferences prefs = app.getSharedPreferences("", Context.MODE_PRIVATE);
        List<String> kept = crashKeys(prefs);
        assertEquals(1, kept.size());
        new JSONObject(String.valueOf(prefs.getAll().get(kept.get(0))));

        reporter.register();
        assertTrue(crashKeys(prefs).isEmpty());
    }

    private static List<String> crashKeys(SharedPreferences prefs) {
        List<String> keys = new ArrayList<>();
        for (String key : prefs.getAll().keySet()) {
            if (key.matches("\\d+")) {
                keys.add(key);
            }
        }
        return keys;
    }
}
