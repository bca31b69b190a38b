package environment;

import featureflags.FeatureFlags;

import flagkeys.FlagKeys;

/** Says which variant of a flag this install follows. */
public final class FlagSelector {
    private FlagSelector() {
    }

    public static boolean usesPrimaryFlag() {
        return FeatureFlags.isEnabled(FlagKeys.PRIMARY_GROUP);
    }
}
