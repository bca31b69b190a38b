/*
 * Checked exception holding only a message, with no added fields or behavior.
 */
package app.identity;

public final class ServiceFailureException extends Exception {
    public ServiceFailureException(String message) {
        super(message);
    }
}
