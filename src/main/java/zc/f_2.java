package zc;

/** A failure of remote config. */
public class f_2 extends Exception {
    public f_2(String message) {
        super(message);
    }
}
