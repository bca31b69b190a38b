package settings;

import featureflags.FeatureFlags;

import flagkeys.FlagKeys;

/** The two variants of the start screen's status flag, read from the feature flags. */
public final class FeatureSettings {
    public static final FeatureSettings INSTANCE = new FeatureSettings();
    public boolean primaryFlag;
    public boolean secondaryFlag;

    private FeatureSettings() {
        reload();
    }

    public void reload() {
        primaryFlag = FeatureFlags.isEnabled(FlagKeys.PRIMARY);
        secondaryFlag = FeatureFlags.isEnabled(FlagKeys.SECONDARY);
    }
}
