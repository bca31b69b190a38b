package app.fullscreen;

/** Why an ad could not load or play. */
public class AdError extends Exception {
    public final int code;

    public AdError(int code, String message) {
        super(message);
        this.code = code;
    }
}
