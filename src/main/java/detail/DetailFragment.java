/*
 * Shows one downloaded item's name, address and total bytes in a text view added to a content
 * binding, and opens the item on a tap through the opener callback. The view model's openIntent
 * feeds startActivity. show may be called before or after the view exists.
 */
package detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.inputmethod.CallbackDispatcher;

import base.BaseFragment;

import callbacks.ItemCallback;

import com.download.center.goodtool.R;

import databinding.ContentBinding;

import model.DownloadItem;

/** The detail pane of a downloaded entry: its name, address and size; a tap opens it. */
public final class DetailFragment extends BaseFragment {
    public final ItemCallback opener = new CallbackDispatcher(this, 12);
    DownloadItem item;
    android.widget.TextView text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so the observer is registered before any view exists; observing with
        // this ties delivery to the fragment's lifecycle.
        viewModel = new DetailViewModel();
        ((DetailViewModel) viewModel).openIntent.observe(this, this::startActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContentBinding views = ContentBinding.inflate(inflater, container);
        binding = views;
        // The loading bar is hidden at once because the content is already held in item.
        views.loading.setVisibility(View.GONE);
        views.content.setVisibility(View.VISIBLE);
        text = new android.widget.TextView(inflater.getContext());
        views.content.addView(text);
        text.setOnClickListener(v -> {
            // Taps before any item is shown do nothing.
            if (item != null) {
                opener.openItem(item);
            }
        });
        // Renders an item that show stored before the view existed.
        show(item);
        return views.root;
    }

    public void show(DownloadItem next) {
        item = next;
        // text is null until onCreateView runs, so an earlier call only stores the item. A shown
        // item prints name, url and totalBytes on three lines; null prints the h_empty string.
        if (text != null) {
            text.setText(next == null ? getString(R.string.h_empty)
                    : next.name + "\n" + next.url + "\n" + next.totalBytes);
        }
    }
}
