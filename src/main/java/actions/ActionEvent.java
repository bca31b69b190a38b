package actions;

/** An action for a screen to carry out on an item. */
public final class ActionEvent {
    public static final int OPEN = 1;
    public final int type;
    public Object item;

    public ActionEvent(int type) {
        this.type = type;
    }
}
