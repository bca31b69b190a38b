package j8;

/** Whether crash reports are collected. */
public final class b_2 {
    public static volatile boolean a;
}
