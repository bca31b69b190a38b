package ads;

/**
 * Counts the user's item actions; every few actions a full-screen ad is due and the show hook (set by the
 * ad code when it has one ready) runs.
 */
public final class InterstitialHelper {
    static final int ACTIONS_PER_AD = 3;
    static int actions;
    public static Runnable showHook;

    private InterstitialHelper() {
    }

    public static void onAction() {
        actions++;
        if (actions % ACTIONS_PER_AD == 0 && showHook != null) {
            showHook.run();
        }
    }
}
