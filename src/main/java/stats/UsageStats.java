package stats;

import util.Prefs;

/** Counts how often the user opens a downloaded item. */
public final class UsageStats {
    static final String OPENED = "opened_items";

    private UsageStats() {
    }

    public static void record() {
        Prefs.put(OPENED, count() + 1);
    }

    public static int count() {
        return Prefs.getInt(OPENED, 0);
    }
}
