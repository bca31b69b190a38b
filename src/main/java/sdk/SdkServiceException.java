package sdk;

/** A failure that the SDK's server reported. */
public class SdkServiceException extends SdkException {
    public final SdkError error;

    public SdkServiceException(SdkError error, String message) {
        super(message);
        this.error = error;
    }
}
