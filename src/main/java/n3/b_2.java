/*
 * Lists the items f6.a_2.find returns for the VIDEO pattern in a plain ArrayAdapter. showItems
 * sets up the adapter, its listeners and the view model observer on the first call only, then
 * pushes the items into c_2, whose observer refills the adapter. A tap opens e4.a_2 with the
 * item's file path; a long press shows a ConfirmDialog that holds the item's action.
 */
package n3;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.privacysandbox.ads.adservices.java.internal.CallbackDispatcher;

import com.download.center.goodtool.R;

import dialog.ConfirmDialog;
import dialog.DialogTexts;

import java.util.List;

import loading.LoadingFragment;

/** The downloaded videos: a tap shows a video's details, a long press deletes it (after asking). */
public final class b_2 extends LoadingFragment {
    /**
     * The pattern is case-sensitive: "clip.mp4" matches, "clip.MP4" does not.
     */
    static final String VIDEO = ".*\\.(mp4|webm|mkv|3gp|mov)";
    ArrayAdapter<j2.a_2> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new c_2();
    }

    @Override
    protected List<?> loadItems() {
        return f6.a_2.find(VIDEO);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void showItems(List<?> items) {
        c_2 model = (c_2) viewModel;
        // A non-null adapter shows that the listeners and the observer already exist, so later
        // loads only set new items.
        if (adapter == null) {
            adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
            list.setAdapter(adapter);
            list.setOnItemClickListener((parent, row, position, id) -> startActivity(
                    new Intent(requireContext(), e4.a_2.class).putExtra(e4.a_2.EXTRA_PATH,
                            adapter.getItem(position).file.getPath())));
            list.setOnItemLongClickListener((parent, row, position, id) -> {
                ConfirmDialog dialog = ConfirmDialog.newInstance(new DialogTexts(R.string.er, R.string.ew));
                dialog.onConfirm = new CallbackDispatcher(8, this, adapter.getItem(position));
                dialog.show(getChildFragmentManager(), "");
                return true;
            });
            model.items.observe(this, next -> {
                adapter.clear();
                adapter.addAll(next);
            });
        }
        // Setting the value fires the observer, which clears the adapter and adds the new list.
        model.items.setValue((List<j2.a_2>) items);
    }
}
