package ads;

/** Counts the user's item actions. */
public final class ActionCounter {
    static int actions;

    private ActionCounter() {
    }

    public static void onAction() {
        actions++;
    }
}
