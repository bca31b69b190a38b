package source;

/** Where a screen was opened from. */
public enum Source {
    SETTINGS
}
