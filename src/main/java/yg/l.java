package yg;

/** A function of one argument. */
public interface l {
    Object invoke(Object argument);
}
