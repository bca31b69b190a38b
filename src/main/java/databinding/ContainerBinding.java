/*
 * Inflates h_container and keeps its root and the FrameLayout with id container, which
 * FeedbackFragment fills with an input dialog.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.center.goodtool.R;

/** The view binding of a container for other views (layout h_container). */
public final class ContainerBinding {
    public final View root;
    public final android.widget.FrameLayout container;

    private ContainerBinding(View root) {
        this.root = root;
        this.container = root.findViewById(R.id.container);
    }

    /**
     * Returns root unattached, so onCreateView can hand it to the fragment system to attach.
     */
    public static ContainerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new ContainerBinding(inflater.inflate(R.layout.h_container, parent, false));
    }
}
