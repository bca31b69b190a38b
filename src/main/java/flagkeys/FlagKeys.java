package flagkeys;

/** The names of the app's feature flags. */
public final class FlagKeys {
    /** Whether the splash runs for the time that the flags give instead of the standard 2 s. */
    public static final String SPLASH_DURATION = "splash_duration";
    /** The splash time in ms when the flag above is on. */
    public static final String SPLASH_DURATION_MS = "splash_duration_ms";
    public static final String PRIMARY = "status_primary";
    public static final String SECONDARY = "status_secondary";
    public static final String PRIMARY_GROUP = "uses_primary_flag";

    private FlagKeys() {
    }
}
