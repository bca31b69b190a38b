package analytics;

/** How the app was started. */
public enum LaunchSource {
    COLD_START, RESTART, RESUME
}
