/*
 * Collects the rollout ids listed in a config's values.
 */
package bd;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

/** Reads the active rollouts of a config. */
public class e_2 {
    public dd.c_2 a(ad.c_2 config) throws zc.f_2 {
        // A set, so a repeated id counts once.
        Set<String> rollouts = new HashSet<>();
        // With no values or no rollouts array, the result is an empty set.
        JSONArray list = config.values == null ? null : config.values.optJSONArray("rollouts");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                // A null id fails the whole config, not just that entry.
                String id = list.optString(i, null);
                if (id == null) {
                    throw new zc.f_2("A rollout lacks its id");
                }
                rollouts.add(id);
            }
        }
        return new dd.c_2(rollouts);
    }
}
