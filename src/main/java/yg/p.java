package yg;

/** A function of two arguments; a launched block gets its scope and its continuation (null here). */
public interface p {
    Object invoke(Object first, Object second);
}
