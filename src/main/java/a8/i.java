package a8;

import java.util.concurrent.atomic.AtomicBoolean;

/** An SDK feature that is started once when the server switches it on. */
public final class i {
    public static final i a = new i();
    public static final AtomicBoolean c = new AtomicBoolean(false);
    public static volatile long startedAt;

    public static void a() {
        if (c.get() && startedAt == 0) {
            startedAt = System.currentTimeMillis();
        }
    }
}
