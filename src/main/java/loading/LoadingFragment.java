package loading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.view.inputmethod.CallbackDispatcher;

import base.BaseFragment;

import databinding.LoadingBinding;

import java.util.List;

import splash.DataLoader;

/** A list page that loads its items off the main thread and shows progress meanwhile. */
public abstract class LoadingFragment extends BaseFragment {
    protected ListView list;

    /** Reads the items (off the main thread). */
    protected abstract List<?> loadItems();

    /** Shows the items. */
    protected abstract void showItems(List<?> items);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoadingBinding views = LoadingBinding.inflate(inflater, container);
        binding = views;
        list = new ListView(inflater.getContext());
        views.contentView.addView(list);
        reload();
        return views.root;
    }

    public void reload() {
        new DataLoader(new CallbackDispatcher(this, 11)).load(this::loadItems, this::showItems);
    }
}
