package yc;

/** Library versions registered at run time, beside the ones the components declare. */
public final class c_2 {
    public static volatile c_2 b;
}
