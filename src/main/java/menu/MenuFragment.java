/*
 * Shows the settings menu as a list. onCreate makes the view model; onCreateView inflates a list
 * binding, fills an ItemAdapter with fixed MenuEntry rows and attaches it. The fragment also
 * listens for tab saves and answers each with a short toast.
 */
package menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.b_2;

import base.BaseFragment;
import base.ItemAdapter;

import com.download.center.goodtool.R;
import com.download.center.goodtool.view.db.TabDatabase;

import java.util.Arrays;

import menuitem.MenuEntry;

import util.ListBinding;

/** The settings menu (in the home screen's drawer). */
public final class MenuFragment extends BaseFragment implements TabDatabase.SaveListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new MenuViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListBinding list = ListBinding.inflate(inflater, container);
        binding = list;
        // Row text is getString of the entry's titleRes; row clicks are handed to b_2, built with
        // this fragment.
        ItemAdapter<MenuEntry> adapter = new ItemAdapter<>(entry -> getString(entry.titleRes), new b_2(this, 9), 0, null);
        // The entries are fixed here, and setItems receives them in this order, with the last
        // GENERAL entry after the MORE ones.
        adapter.setItems(Arrays.asList(
                new MenuEntry(MenuEntry.Group.GENERAL, R.string.nv),
                new MenuEntry(MenuEntry.Group.GENERAL, R.string.o1),
                new MenuEntry(MenuEntry.Group.APP, R.string.nz),
                new MenuEntry(MenuEntry.Group.APP, R.string.o2),
                new MenuEntry(MenuEntry.Group.MORE, R.string.ny),
                new MenuEntry(MenuEntry.Group.MORE, R.string.nw),
                new MenuEntry(MenuEntry.Group.MORE, R.string.nu),
                new MenuEntry(MenuEntry.Group.MORE, R.string.o0),
                new MenuEntry(MenuEntry.Group.GENERAL, R.string.o3)));
        // The adapter is attached only after its items are set, and the binding's root becomes the
        // fragment's view.
        adapter.attach(list.listView);
        return list.root;
    }

    /** All tabs were closed; one new tab is left. */
    @Override
    public void onSaved() {
        // A toast needs a context; once the fragment is detached getContext returns null and the
        // notice is skipped.
        if (getContext() != null) {
            Toast.makeText(getContext(), R.string.ev, Toast.LENGTH_SHORT).show();
        }
    }
}
