package inference;

/** Runs the SDK's on-device model over a text; without a downloaded model nothing is predicted. */
public final class ModelRunner {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /** Predicted labels for the text, or null when no model of that use is loaded. */
        public static String[] run(String use, String text, float[] dense) {
            return null;
        }
    }
}
