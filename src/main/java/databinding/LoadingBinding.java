package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.download.center.goodtool.R;

/** The view binding of a page with a progress indicator over its content (layout h_loading). */
public final class LoadingBinding {
    public final View root;
    public final android.widget.ProgressBar progressView;
    public final android.widget.FrameLayout contentView;

    private LoadingBinding(View root) {
        this.root = root;
        this.progressView = root.findViewById(R.id.progressView);
        this.contentView = root.findViewById(R.id.contentView);
    }

    public static LoadingBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new LoadingBinding(inflater.inflate(R.layout.h_loading, parent, false));
    }
}
