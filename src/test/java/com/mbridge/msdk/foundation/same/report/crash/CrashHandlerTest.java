package com.mbridge.msdk.foundation.same.report.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Process;

import com.anythink.core.common.Singletons;
import com.mbridge.msdk.foundation.TestSdk;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.same.directory.DirectoryType;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;

/** The crash handler takes over the default handler and keeps SDK crashes from the previous one; the ANR watchdog. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @Test
    public void sdkCrashIsKeptFromThePreviousHandler() throws Exception {
        Context context = TestSdk.setUp();
        final AtomicInteger previous = new AtomicInteger();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.incrementAndGet());
        CrashHandler handler = CrashHandler.getInstance(context);
        handler.register();
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());

        // the stack names the SDK's package: the crash is the SDK's. Its log file name is hidden (empty),
        // so the path is the crash folder itself and writing stops there (no upload).
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("sdk-crash"));
        assertEquals(0, previous.get());
        assertTrue(new File(DirectoryManager.getPath(DirectoryType.CRASH)).isDirectory());
    }

    @Test
    public void sdkCrashWhoseLogCannotBeWrittenStillEndsTheProcess() throws Exception {
        Context context = TestSdk.setUp();
        CrashHandler handler = CrashHandler.getInstance(context);
        handler.register();

        // the log's path is the crash folder itself (hidden file name), so no log is written
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("sdk-crash"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** The watchdog's tick is answered while the main thread runs its queue; when it stops, the stack is reported. */
    @Test
    public void watchdogReportsAMainThreadThatStopsAnswering() throws Exception {
        TestSdk.setUp();
        Singletons.reset(AnrWatchdog.class, "instance");
        final AtomicInteger answered = new AtomicInteger();
        final LinkedBlockingQueue<String> anrs = new LinkedBlockingQueue<>();
        AnrWatchdog watchdog = AnrWatchdog.getInstance().configure(100, new AnrListener() {
            @Override
            public void onAnrStart() {
                answered.incrementAndGet();
            }

            @Override
            public void onAnr(String message, StackTraceElement[] stack) {
                anrs.add(message);
            }
        });
        watchdog.setDaemon(true);
        watchdog.start();
        try {
            assertTrue(TestSdk.await(() -> answered.get() > 0, 10000));
            // the main thread (this test) stops running its queue while the clock moves on
            long end = System.currentTimeMillis() + 10000;
            while (anrs.isEmpty() && System.currentTimeMillis() < end) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            String stack = anrs.poll(1, TimeUnit.SECONDS);
            assertTrue(String.valueOf(stack), stack != null && stack.contains("watchdogReportsAMainThreadThatStopsAnswering"));
        } finally {
            watchdog.configure(Integer.MAX_VALUE, null);
            Singletons.reset(AnrWatchdog.class, "instance");
        }
    }
}
