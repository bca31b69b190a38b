/*
 * Draws each bookmark in list a as a checkable row, checked when its id is in the shared selection
 * list.
 */
package h7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import bookmark.BookmarkRecord;

import java.util.ArrayList;
import java.util.List;

/** The bookmark rows; selected ones are checked. */
public final class c_2 extends BaseAdapter {
    public final List<BookmarkRecord> a = new ArrayList<>();
    /**
     * Held by reference and read on every getView, so the owner's edits show after a
     * notifyDataSetChanged.
     */
    final List<Long> selected;

    public c_2(List<Long> selected) {
        this.selected = selected;
    }

    /** Keeps selected only the ids that are still listed. */
    public static void a(List<BookmarkRecord> list, ArrayList<Long> selected) {
        List<Long> listed = new ArrayList<>();
        for (BookmarkRecord mark : list) {
            listed.add(mark.id);
        }
        // Drops ids that are no longer listed: with bookmarks 1 and 2 listed and 2 and 5 selected,
        // only 2 stays.
        selected.retainAll(listed);
    }

    @Override
    public int getCount() {
        return a.size();
    }

    @Override
    public BookmarkRecord getItem(int position) {
        return a.get(position);
    }

    @Override
    public long getItemId(int position) {
        return a.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row only when it is already a CheckedTextView; otherwise it inflates
        // the platform's multiple-choice row.
        CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : (CheckedTextView) LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        BookmarkRecord mark = a.get(position);
        // A null or empty title falls back to the URL.
        row.setText(mark.title != null && !mark.title.isEmpty() ? mark.title : mark.url);
        row.setChecked(selected.contains(mark.id));
        return row;
    }
}
