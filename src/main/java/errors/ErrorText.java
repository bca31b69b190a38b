package errors;

/** The text that describes a failure in logs. */
public final class ErrorText {
    public static String describe(Throwable error) {
        String message = error.getMessage();
        return message != null ? message : error.getClass().getName();
    }
}
