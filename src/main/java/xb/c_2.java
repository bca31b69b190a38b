package xb;

/** The source while analytics is not there yet: it keeps no handler. */
public final class c_2 implements b_2 {
    @Override
    public void b(a_2 handler) {
    }
}
