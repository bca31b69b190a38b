/*
 * Treats null as blank, and also any text that trim leaves empty, so text made only of spaces,
 * tabs or newlines counts as blank.
 */
package validate;

/** Checks of typed text. */
public final class TextValidator {
    public static final class Holder {
        public static final TextValidator INSTANCE = new TextValidator();

        private Holder() {
        }
    }

    public boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }
}
