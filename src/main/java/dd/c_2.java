package dd;

import java.util.Collections;
import java.util.Set;

/** Active rollouts, as read from a config. */
public final class c_2 extends e_2 {
    private final Set<String> rollouts;

    public c_2(Set<String> rollouts) {
        this.rollouts = Collections.unmodifiableSet(rollouts);
    }

    @Override
    public Set<String> rollouts() {
        return rollouts;
    }
}
