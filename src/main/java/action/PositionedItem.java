package action;

/** A list item with its position. */
public final class PositionedItem {
    public final int position;
    public final Object item;

    public PositionedItem(int position, Object item) {
        this.position = position;
        this.item = item;
    }
}
