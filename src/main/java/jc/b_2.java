package jc;

/** A value that cannot be encoded. */
public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
