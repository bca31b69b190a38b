package core;

/** Thrown when a part is used before it was set up. */
public class UninitializedException extends RuntimeException {
    public UninitializedException(String message) {
        super(message);
    }
}
