package u4;

/** The outcome of a check: whether to go on, and what stood in the way. */
public final class a_2 {
    public final boolean a;
    public final Object b;

    public a_2(boolean proceed, Object reason) {
        this.a = proceed;
        this.b = reason;
    }
}
