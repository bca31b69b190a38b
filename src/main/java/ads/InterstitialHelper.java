package ads;

/** Counts the user's item actions. */
public final class InterstitialHelper {
    static int actions;

    private InterstitialHelper() {
    }

    public static void onAction() {
        actions++;
    }
}
