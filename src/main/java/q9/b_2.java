package q9;

/** Runs a section of work that no other holder of the guard runs at the same time. */
public interface b_2 {
    Object a(a_2 section);

    /** The work. */
    interface a_2 {
        Object execute();
    }
}
