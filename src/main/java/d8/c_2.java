package d8;

/** An SDK feature whose work ({@link #b}) runs on the SDK's executor once it is switched on. */
public final class c_2 {
    public static final c_2 a = new c_2();
    public static volatile long startedAt;

    /** The feature's work: notes when it started. */
    public void b() {
        if (startedAt == 0) {
            startedAt = System.currentTimeMillis();
        }
    }
}
