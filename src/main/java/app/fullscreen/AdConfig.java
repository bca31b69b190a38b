package app.fullscreen;

/** Options of one ad object (set before load). */
public class AdConfig {
    public boolean muted;
}
