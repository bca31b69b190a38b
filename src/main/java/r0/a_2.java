package r0;

/** Holder of the callback type below. */
public final class a_2 {
    private a_2() {
    }

    /** A callback type that the dispatcher takes on; none of its members is called. */
    public interface c_2 {
    }
}
