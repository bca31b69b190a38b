package popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

/** A popup menu for one list row; the listener hears which entry was chosen (by its place). */
public abstract class BasePopup {
    public interface Listener {
        void onMenuItem(int index);
    }

    public Listener listener;
    protected final Context context;

    protected BasePopup(Context context) {
        this.context = context;
    }

    /** The titles of the entries, in order. */
    protected abstract int[] titles();

    /** Shows the menu at the row of the list. */
    public void show(View list, int position) {
        View anchor = list;
        if (list instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> rows = (android.widget.AdapterView<?>) list;
            View row = rows.getChildAt(position - rows.getFirstVisiblePosition());
            if (row != null) {
                anchor = row;
            }
        }
        show(context, anchor, titles(), index -> {
            if (listener != null) {
                listener.onMenuItem(index);
            }
        });
    }

    /** Shows a menu of the given titles at the anchor; the listener hears the chosen entry's place. */
    public static void show(Context context, View anchor, int[] titles, Listener listener) {
        PopupMenu menu = new PopupMenu(context, anchor);
        for (int i = 0; i < titles.length; i++) {
            menu.getMenu().add(0, i, i, titles[i]);
        }
        menu.setOnMenuItemClickListener(item -> {
            listener.onMenuItem(item.getItemId());
            return true;
        });
        menu.show();
    }
}
