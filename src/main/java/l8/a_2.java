package l8;

import java.io.File;

import j8.c_2;
import j8.f_2;

/** The SDK's handler of uncaught exceptions: writes a crash report, then hands on to the previous handler. */
public final class a_2 implements Thread.UncaughtExceptionHandler {
    public static final Object b = new Object();
    public static volatile a_2 c;

    private final Thread.UncaughtExceptionHandler previous;

    public a_2(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            c_2 report = c_2.a_2.of(error);
            f_2.h(report.file.getName(), report.toString());
        } catch (RuntimeException ignored) {
            // The previous handler still gets the crash.
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }

    public static final class a_3 {
        /** Deletes the stored crash reports that cannot be sent. */
        public static void a() {
            File directory = f_2.b();
            File[] files = directory == null ? null : directory.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.getName().startsWith("crash_log_") && !c_2.a_2.a(file).b()) {
                    file.delete();
                }
            }
        }
    }
}
