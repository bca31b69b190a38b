package com.mbridge.msdk.foundation.same.report.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mbridge.msdk.foundation.TestSdk;
import com.mbridge.msdk.foundation.same.directory.DirectoryManager;
import com.mbridge.msdk.foundation.same.directory.DirectoryType;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J9: the crash handler takes over the default handler and keeps SDK crashes from the previous one. */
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
        // so the path is the crash folder itself and writing stops there (no upload, no exit).
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("sdk-crash"));
        assertEquals(0, previous.get());
        assertTrue(new File(DirectoryManager.getPath(DirectoryType.CRASH)).isDirectory());
    }
}
