package n5;

/** The action that a confirmation (or a menu choice) sets off. */
public interface c_2 {
    void dispatch();
}
