/*
 * Checked exception that carries only a message string.
 */
package app.identity;

public final class LookupException extends Exception {

    public LookupException(String message) {
        super(message);
    }

}
