package dd;

/** Told when the active rollouts change. */
public interface f_2 {
    void a(e_2 state);
}
