/*
 * Inflates layout h_picked_list without attaching it to the parent and looks up its four child
 * views once, so callers use fields instead of repeated findViewById calls.
 */
package d2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.download.center.goodtool.R;

/** The view binding of a list with selection (layout h_picked_list): empty text b, progress c, actions e. */
public final class w0_2 {
    public final View root;
    public final TextView b;
    public final ProgressBar c;
    public final Button e;
    public final ListView list;

    /**
     * Each lookup yields null if the layout lacks that id. Assigning to a typed field casts the
     * view, so a view of another type throws ClassCastException.
     */
    private w0_2(View root) {
        this.root = root;
        this.b = root.findViewById(R.id.emptyView);
        this.c = root.findViewById(R.id.progressView);
        this.e = root.findViewById(R.id.selectionActions);
        this.list = root.findViewById(R.id.listView);
    }

    public static w0_2 inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and the caller must add
        // root itself.
        return new w0_2(inflater.inflate(R.layout.h_picked_list, parent, false));
    }
}
