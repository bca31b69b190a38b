package features;

/** Told when the server turns the feature on. */
public interface FeatureListener {
    void onEnabled();
}
