package app.fullscreen;

/** Why an ad could not load or play. */
public class AdError2 extends Exception {
    public final int code;

    public AdError2(int code, String message) {
        super(message);
        this.code = code;
    }
}
