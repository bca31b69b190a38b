package event;

/** Something to do with a list item (0: open it). */
public final class ItemEvent {
    public static final int OPEN = 0;
    public final int type;
    public final Object item;

    public ItemEvent(int type, Object item) {
        this.type = type;
        this.item = item;
    }
}
