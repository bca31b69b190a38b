package itemaction;

/** Told of an action on a list row: its position, its item and which action. */
public interface ItemActionListener {
    void onActionSelected(int position, Object item, Object action);
}
