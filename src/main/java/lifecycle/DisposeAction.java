package lifecycle;

/** Frees what a view holds. */
public interface DisposeAction {
    void dispose();
}
