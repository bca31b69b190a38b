/*
 * Holds the code, type and message of a failed request; Request uses -1 as the code for failures
 * on the client side, such as a missing server URL, a non-JSON reply or an I/O error.
 */
package sdk;

/** An error that a request to the SDK's server got back. */
public final class SdkError {
    public final int errorCode;
    public final String errorType;
    private final String errorMessage;

    public SdkError(int errorCode, String errorType, String errorMessage) {
        this.errorCode = errorCode;
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "{code: " + errorCode + ", type: " + errorType + ", message: " + errorMessage + "}";
    }
}
