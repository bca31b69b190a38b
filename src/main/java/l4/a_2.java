/*
 * Shows the audio files that f6.a_2.find returns for the AUDIO pattern in a plain list, loaded off
 * the main thread through LoadingFragment. The adapter, its listeners and the observer are set up
 * only on the first showItems call; later reloads just replace the view model's list, and the
 * observer refills the adapter. A tap opens the file through an intent, and a long press offers
 * rename through an input dialog and delete through a confirm dialog.
 */
package l4;

import analytics.EventSource;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.PopupMenu;

import androidx.privacysandbox.ads.adservices.java.internal.CallbackDispatcher;

import com.download.center.goodtool.R;

import dialog.ConfirmDialog;
import dialog.DialogTexts;

import input.InputDialog;

import java.util.List;

import loading.LoadingFragment;

import model.DownloadItem;

import util.IntentUtils;

/** The downloaded music: a tap plays a file, a long press offers rename and delete (after asking). */
public final class a_2 extends LoadingFragment {
    static final String AUDIO = ".*\\.(mp3|m4a|aac|ogg|wav|flac)";
    static final int REQUEST_RENAME = 3;
    ArrayAdapter<j2.a_2> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited view model is replaced here, which is what lets showItems cast it to b_2.
        viewModel = new b_2();
    }

    @Override
    protected List<?> loadItems() {
        return f6.a_2.find(AUDIO);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void showItems(List<?> items) {
        b_2 model = (b_2) viewModel;
        // Without this guard each reload would add another set of listeners and a second observer.
        if (adapter == null) {
            adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
            list.setAdapter(adapter);
            list.setOnItemClickListener((parent, row, position, id) -> {
                DownloadItem item = new DownloadItem();
                item.path = adapter.getItem(position).file.getPath();
                item.name = adapter.getItem(position).file.getName();
                startActivity(IntentUtils.create(item, EventSource.LIST.name()));
            });
            list.setOnItemLongClickListener((parent, row, position, id) -> {
                j2.a_2 item = adapter.getItem(position);
                PopupMenu menu = new PopupMenu(requireContext(), row);
                menu.getMenu().add(0, 0, 0, R.string.h_rename);
                menu.getMenu().add(0, 1, 1, R.string.h_delete);
                menu.setOnMenuItemClickListener(choice -> {
                    if (choice.getItemId() == 0) {
                        // Opened in mode 1, the dialog dismisses itself on OK before the text
                        // reaches the dispatcher; the current file name is filled in.
                        InputDialog.newInstance(REQUEST_RENAME, 1, item.file.getName(),
                                new CallbackDispatcher(12, new b6.d_2(this), new f6.a_2(item.file)))
                                .show(getChildFragmentManager(), "rename");
                    } else {
                        // Delete waits for confirmation; the dispatcher is given this fragment and
                        // the long-pressed row's item.
                        ConfirmDialog dialog = ConfirmDialog.newInstance(new DialogTexts(R.string.er, R.string.ew));
                        dialog.onConfirm = new CallbackDispatcher(9, this, item);
                        dialog.show(getChildFragmentManager(), "");
                    }
                    return true;
                });
                menu.show();
                return true;
            });
            model.items.observe(this, next -> {
                adapter.clear();
                adapter.addAll(next);
            });
        }
        // The unchecked cast relies on loadItems giving j2.a_2 entries; setValue fires the
        // observer above, which clears and refills the adapter.
        model.items.setValue((List<j2.a_2>) items);
    }
}
