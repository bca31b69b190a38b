package tracking;

import sdk.SdkCore;

/** Whether the SDK's install tracking runs: it needs a token set by the app. */
public final class TrackingState {
    public static boolean isEnabled() {
        return SdkCore.featureToken != null;
    }
}
