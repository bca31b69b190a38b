package yg;

/** A function of no arguments. */
public interface a {
    Object invoke();
}
