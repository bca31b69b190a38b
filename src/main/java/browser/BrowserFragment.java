/*
 * Hosts a WebView that shows the current tab, plus its address bar, menu and downloads button. An
 * address typed in the bar or returned by another page goes through open, which publishes it in
 * the shared TabStateHolder state. The state observer then fills the bar and loads the page. When
 * a page finishes loading, its address and title are written into the current tab, which is handed
 * to the task runner along with the tab database. Changes to the database's tab list decide which
 * tab is shown. When the view is created, ensureTab either creates the first tab or republishes
 * the stored tabs.
 */
package browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.inputmethod.CallbackDispatcher;
import androidx.room.f_2;
import androidx.room.g_2;

import base.BaseFragment;

import com.download.center.goodtool.view.db.TabDatabase;

import databinding.BrowserBinding;

import download.DownloadProbe;

import java.util.List;

import lifecycle.DisposeAction;

import main.MainScreen;

import page.PageMenuDialog;
import page.PageViewModel;

import tabs.Tab;

import util.Prefs;
import util.TaskRunner;

/** The browser page: the page of the current tab, its address bar and its menu. */
public final class BrowserFragment extends BaseFragment {
    /** Extra of a page result: the address to open. */
    public static final String EXTRA_URL = "url";
    /**
     * Registered in onCreate because result launchers must be registered before the fragment is
     * started.
     */
    public ActivityResultLauncher<Intent> pageLauncher;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later method casts viewModel to PageViewModel, so it must be set here before
        // onCreateView runs.
        viewModel = new PageViewModel();
        pageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new CallbackDispatcher((functions.ResultHandler) this::onPageResult, 0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BrowserBinding views = BrowserBinding.inflate(inflater, container);
        binding = views;
        PageViewModel model = (PageViewModel) viewModel;
        // The address reported when a page finishes is the one the WebView ended on, so any
        // redirect is recorded.
        views.web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageShown(url, view.getTitle());
            }
        });
        views.web.setDownloadListener((url, userAgent, disposition, mimeType, length) ->
                DownloadProbe.start(url, userAgent));
        views.go.setOnClickListener(v -> open(views.address.getText().toString()));
        views.menu.setOnClickListener(v -> new PageMenuDialog().show(getChildFragmentManager(), PageMenuDialog.TAG));
        views.downloads.setOnClickListener(v -> startActivity(new Intent(requireContext(), MainScreen.class)));
        // The message is a string resource id, as open sets it, so the Toast is built from that
        // resource.
        model.message.observe(this, res -> Toast.makeText(requireContext(), res, Toast.LENGTH_SHORT).show());
        model.action.observe(this, action -> {
            // Settings are applied again before the reload so that a change to the desktop-site
            // preference takes effect on the reloaded page.
            if (action == PageViewModel.ACTION_RELOAD) {
                applySettings();
                views.web.reload();
            }
        });
        // Every page load comes through this observer. A state with a null address clears the bar
        // and leaves the current page as it is.
        TabStateHolder.INSTANCE.state.observe(this, state -> {
            views.address.setText(state.url);
            model.currentUrl.setValue(state.url);
            if (state.url != null) {
                views.web.loadUrl(state.url);
            }
        });
        TabDatabase.Holder.INSTANCE.tabs.observe(this, this::tabsChanged);
        applySettings();
        // ensureTab is handed to the task runner instead of being called here.
        TaskRunner.Holder.INSTANCE.run(this::ensureTab);
        return views.root;
    }

    @Override
    public void onDestroyView() {
        WebView web = ((BrowserBinding) binding).web;
        // Runs before super.onDestroyView so the binding's WebView can still be reached.
        new f_2(9, web, (DisposeAction) web::destroy).run();
        super.onDestroyView();
    }

    /** Opens an address in the current tab. */
    public void open(String url) {
        if (url == null || url.trim().isEmpty()) {
            ((PageViewModel) viewModel).message.setValue(com.download.center.goodtool.R.string.ei);
            return;
        }
        String address = url.contains("://") ? url.trim() : "https://" + url.trim();
        // The title is left null; onPageFinished fills it once the page has loaded.
        TabStateHolder.INSTANCE.state.setValue(new TabStateHolder.State(address, null));
    }

    void onPageResult(androidx.activity.result.ActivityResult result) {
        Intent data = result.getData();
        // A cancelled result, or one without an address, opens nothing.
        if (result.getResultCode() == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_URL) != null) {
            open(data.getStringExtra(EXTRA_URL));
        }
    }

    void pageShown(String url, String title) {
        PageViewModel model = (PageViewModel) viewModel;
        model.pageUrl = url;
        model.pageTitle = title;
        model.currentUrl.setValue(url);
        Tab tab = current();
        if (tab != null) {
            tab.url = url;
            tab.title = title;
            // The content is a JSON object holding the address and title, which
            // TabStateHolder.toState reads back when the tab is selected.
            tab.content = TabStateHolder.toContent(url, title);
            TaskRunner.Holder.INSTANCE.run(new f_2(13, TabDatabase.Holder.INSTANCE, tab));
        }
    }

    /** Shows the newest tab when one was added, or when the shown tab is gone. */
    void tabsChanged(List<Tab> tabs) {
        TabStateHolder holder = TabStateHolder.INSTANCE;
        if (tabs.isEmpty()) {
            holder.currentTab = null;
            return;
        }
        // The last tab in the list is taken as the newest.
        Tab newest = tabs.get(tabs.size() - 1);
        Tab current = current();
        // Example: known ids {a, b} and tabs [a, b, c] mark c as added. On the first call no ids
        // are known, so nothing counts as added, but a null current tab still selects the newest.
        boolean added = !holder.knownTabs.isEmpty() && !holder.knownTabs.contains(newest.tabId);
        // The known ids are rebuilt on every change, so ids of removed tabs drop out.
        holder.knownTabs.clear();
        for (Tab tab : tabs) {
            holder.knownTabs.add(tab.tabId);
        }
        if (current == null || !holder.knownTabs.contains(current.tabId) || added) {
            select(newest);
        }
    }

    /** Shows the tab's saved page. */
    public void select(Tab tab) {
        // The tab is set here, before the task runs, so current() returns the new choice
        // immediately.
        TabStateHolder.INSTANCE.currentTab = tab;
        TaskRunner.Holder.INSTANCE.run(new f_2(12, TabStateHolder.INSTANCE, tab));
    }

    static Tab current() {
        return TabStateHolder.INSTANCE.currentTab;
    }

    void ensureTab() {
        Tab tab = new Tab();
        tab.createdAt = System.currentTimeMillis();
        if (TabDatabase.Holder.INSTANCE.tabDao().count() == 0) {
            // An empty database gets this new tab, stamped with the current time.
            new g_2(TabDatabase.Holder.INSTANCE, null, tab, 11).run();
        } else {
            // postValue is used because it may be called off the main thread.
            TabDatabase.Holder.INSTANCE.tabs.postValue(TabDatabase.Holder.INSTANCE.tabDao().all());
        }
    }

    private void applySettings() {
        WebSettings settings = ((BrowserBinding) binding).web.getSettings();
        // The desktop-site preference defaults to false and switches the wide viewport and
        // overview mode together.
        boolean desktop = Prefs.getBoolean(PageViewModel.DESKTOP_SITE_KEY, false);
        settings.setUseWideViewPort(desktop);
        settings.setLoadWithOverviewMode(desktop);
    }
}
