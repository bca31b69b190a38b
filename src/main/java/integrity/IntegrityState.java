package integrity;

/** The SDK's integrity feature; its on/off state is the toggle of case 20. */
public final class IntegrityState {
    public static final IntegrityState INSTANCE = new IntegrityState();
}
