package toggles;

import java.util.concurrent.atomic.AtomicBoolean;

/** An SDK feature that the server switches on and off (case 20 of the feature callbacks). */
public final class ToggleFeature {
    public static final ToggleFeature INSTANCE = new ToggleFeature();
    public static final AtomicBoolean ENABLED = new AtomicBoolean(false);
}
