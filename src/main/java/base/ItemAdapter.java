/*
 * Turns a list of items into one-line text rows for a ListView and routes taps and long presses to
 * an ItemActionListener. The label function gives each row its text. attach installs the adapter
 * and both press handlers on the list, and each press goes through act, which checks the row index
 * before calling the listener. setItems swaps the whole content and redraws the list.
 */
package base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import itemaction.ItemActionListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

/** Rows of one text each; a tap and a long press hand the row to the listener with their action codes. */
public class ItemAdapter<T> extends BaseAdapter {
    /**
     * Rows are read straight from this list, so an edit made without setItems shows only after
     * notifyDataSetChanged.
     */
    public final List<T> items = new ArrayList<>();
    private final Function<T, CharSequence> label;
    private final ItemActionListener listener;
    /**
     * A null tap action makes taps do nothing, because act drops null actions.
     */
    private final Object tapAction;
    private final Object longPressAction;

    public ItemAdapter(Function<T, CharSequence> label, ItemActionListener listener, Object tapAction,
            Object longPressAction) {
        this.label = label;
        this.listener = listener;
        this.tapAction = tapAction;
        this.longPressAction = longPressAction;
    }

    public void attach(ListView list) {
        list.setAdapter(this);
        list.setOnItemClickListener((parent, view, position, id) -> act(position, tapAction));
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            // Returning false leaves the long press unconsumed, so a list without a long-press
            // action keeps its default behaviour.
            if (longPressAction == null) {
                return false;
            }
            act(position, longPressAction);
            return true;
        });
    }

    public void act(int position, Object action) {
        // A press at a row index outside the current list, such as 5 when three items remain, is
        // ignored instead of throwing.
        if (action != null && position >= 0 && position < items.size()) {
            listener.onActionSelected(position, items.get(position), action);
        }
    }

    public void setItems(Collection<? extends T> next) {
        items.clear();
        // A null collection just empties the list.
        if (next != null) {
            items.addAll(next);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // A recycled view is reused only when it is a TextView; otherwise a new row is inflated
        // from the platform's one-line list layout.
        TextView row = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        row.setText(label.apply(items.get(position)));
        return row;
    }
}
