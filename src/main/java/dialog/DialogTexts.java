package dialog;

/** The title and message of a confirmation. */
public final class DialogTexts {
    public final int titleRes;
    public final int messageRes;

    public DialogTexts(int titleRes, int messageRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }
}
