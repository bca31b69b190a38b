package xb;

/** A source of breadcrumbs that handlers register with. */
public interface b_2 {
    void b(a_2 handler);
}
