package dd;

import java.util.Set;

/** The rollouts that are active. */
public abstract class e_2 {
    public abstract Set<String> rollouts();
}
