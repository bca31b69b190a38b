/*
 * Inflates h_content with a content frame and a loading bar; callers toggle their visibility, as
 * DetailFragment does by hiding loading and showing content.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.center.goodtool.R;

/** The view binding of content that shows once loaded (layout h_content). */
public final class ContentBinding {
    public final View root;
    public final android.widget.FrameLayout content;
    public final android.widget.ProgressBar loading;

    private ContentBinding(View root) {
        this.root = root;
        this.content = root.findViewById(R.id.content);
        this.loading = root.findViewById(R.id.loading);
    }

    /**
     * Inflates without attaching to parent, so the result can be returned from onCreateView.
     */
    public static ContentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new ContentBinding(inflater.inflate(R.layout.h_content, parent, false));
    }
}
