package zc;

/** A failure that the remote-config server reported: its HTTP status and message. */
public class h extends Exception {
    public final int httpStatus;
    public final int code;

    public h(int httpStatus, String message, int code) {
        super(message);
        this.httpStatus = httpStatus;
        this.code = code;
    }
}
