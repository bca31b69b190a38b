package uploads;

/** The SDK's upload of its queued events; it runs on the SDK's executor when its feature is on. */
public final class UploadFeature {
    public static final UploadFeature INSTANCE = new UploadFeature();

    /** Sends the queued events. */
    public static void upload() {
        com.facebook.appevents.h.d(com.facebook.appevents.n.TIMER);
    }
}
