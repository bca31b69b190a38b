package z7;

/** An SDK feature that is started once when the server switches it on. */
public final class a_2 {
    public static final a_2 a = new a_2();
    public static volatile boolean b;
    public static volatile long startedAt;

    public void a() {
        if (startedAt == 0) {
            startedAt = System.currentTimeMillis();
        }
    }
}
