/*
 * Lists the open tabs from the tab database and lets the user add one. The list follows the
 * database's live tabs. The new-tab button builds a Tab stamped with the current time and runs a
 * database task with the view model on the TaskRunner. The view model then reports back whether
 * the limit was reached or the tab was added. A true limit flag shows a toast, and an opened tab
 * switches the home screen to its browser page.
 */
package tabpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.view.inputmethod.CallbackDispatcher;
import androidx.room.g_2;

import base.BaseFragment;
import base.ItemAdapter;

import com.download.center.goodtool.R;
import com.download.center.goodtool.ui.square.HomeActivity;
import com.download.center.goodtool.view.db.TabDatabase;

import databinding.TabListBinding;

import tabs.Tab;

import util.TaskRunner;

/** The open tabs: a tap shows the tab, a long press opens its menu, the button adds a tab (up to 10). */
public final class TabListFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new TabListViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TabListBinding views = TabListBinding.inflate(inflater, container);
        binding = views;
        TabListViewModel model = (TabListViewModel) viewModel;
        // Each row's text comes from label below.
        ItemAdapter<Tab> adapter = new ItemAdapter<>(TabListFragment::label, new CallbackDispatcher(this, 6), 1, 0);
        adapter.attach(views.listView);
        TabDatabase.Holder.INSTANCE.tabs.observe(this, adapter::setItems);
        views.newTab.setOnClickListener(v -> {
            Tab tab = new Tab();
            tab.createdAt = System.currentTimeMillis();
            // The insert runs off the main thread; its outcome comes back through the view model's
            // callbacks, not through this listener.
            TaskRunner.Holder.INSTANCE.run(new g_2(TabDatabase.Holder.INSTANCE, model, tab, 11));
        });
        model.limitReached.observe(this, reached -> {
            // onAdded posts false, so only a refused add shows the toast.
            if (reached) {
                Toast.makeText(requireContext(), R.string.h_tab_limit, Toast.LENGTH_SHORT).show();
            }
        });
        model.opened.observe(this, tab -> {
            // Only a HomeActivity host switches pages; in any other host the opened value is
            // ignored.
            if (requireActivity() instanceof HomeActivity) {
                ((HomeActivity) requireActivity()).showPage(HomeActivity.PAGE_BROWSER);
            }
        });
        return views.root;
    }

    /**
     * Falls back from title to address to about:blank. A tab with an empty title and a set url
     * shows the url, and a tab with neither shows about:blank.
     */
    static CharSequence label(Tab tab) {
        if (tab.title != null && !tab.title.isEmpty()) {
            return tab.title;
        }
        return tab.url != null ? tab.url : "about:blank";
    }
}
