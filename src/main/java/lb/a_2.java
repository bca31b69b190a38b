package lb;

/** A failure of the experiments library. */
public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
