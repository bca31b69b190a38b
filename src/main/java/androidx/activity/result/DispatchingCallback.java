/*
 * Adapts one small object to many unrelated callback interfaces, so a single class can be handed
 * to activity-result launchers, tab mediators, task continuations, web message bridges,
 * accessibility listeners and list action hooks. Each instance pairs a target object with an
 * integer selector, and every callback method casts that target to the one type it expects. An
 * instance therefore only works through the interface whose method matches the type of its target.
 * Only onActivityResult and onActionSelected read the selector, and they use it to choose which
 * body runs.
 */
package androidx.activity.result;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import action.ActionCallback;

import base.BaseFragment;
import base.BaseScreen;
import base.PermissionRequester;

import callbacks.ItemCallback;

import codec.StringDecoder;

import com.applovin.exoplayer2.a.u;
import com.applovin.exoplayer2.a.y;
import com.applovin.exoplayer2.l.p;
import com.download.center.goodtool.R;
import com.download.center.goodtool.view.db.DownloadFileDb;
import com.download.center.goodtool.view.db.TabDatabase;
import com.google.android.exoplayer2.offline.ProgressiveDownloader;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import dialog.ConfirmDialog;
import dialog.DialogTexts;

import download.DownloadManager;

import downloaded.DownloadedScreen;
import downloaded.EntryJob;

import entry.DownloadedEntry;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import analytics.EventSource;

import event.EventType;

import files.FilesFragment;
import files.FilesViewModel;
import files.TabLookupCallback;

import folders.FolderFragment;
import folders.FolderViewModel;

import info.InfoScreen;
import info.InfoViewModel;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import itemaction.ItemActionListener;

import main.MainScreen;
import main.MainViewModel;

import menu.ItemMenuPopup;

import model.DownloadItem;

import o9.UploadInitializer;

import operations.ItemActions;

import p9.EventStore;

import params.ParamsMarker;

import popup.BasePopup;

import selection.FileSelection;

import splash.CopyFragment;
import splash.CopyViewModel;

import stats.UsageStats;

import task.DownloadTask;
import task.TaskEngine;

import tracking.Tracker;

import transport.Destination;

import util.ListBinding;

import util.Cache;
import util.IntentUtils;
import util.Prefs;

/**
 * Each callback method reads the shared target, and most just forward to it. A callback method
 * called on an instance built with the wrong target type fails with a ClassCastException at the
 * cast.
 */
public final class DispatchingCallback implements ActivityResultCallback, p.a_2, ActionCallback, ItemActionListener,
        TabLayoutMediator.TabConfigurationStrategy, ParamsMarker, r0.a_2.c_2, ItemCallback, q9.b_2.a_2, EventStore.a_2,
        CacheWriter.ProgressListener, AccessibilityManagerCompat.TouchExplorationStateChangeListener, xb.b_2,
        Continuation, WebViewCompat.WebMessageListener {
    // Selects which captured body runs for the callbacks shared by several call sites
    public final int switching_field;
    /**
     * Never reassigned after construction; methods such as apply and onConfigureTab read or fill
     * it in place rather than keeping copies.
     */
    public final Object target;

    /**
     * The selector is stored even for targets whose callbacks never read it; it matters only for
     * activity-result and action-selection uses.
     */
    public DispatchingCallback(Object obj, int i) {
        this.switching_field = i;
        this.target = obj;
    }

    /**
     * Passes all five arguments through unchanged, so the target sees the same origin, frame flag
     * and reply proxy the web view delivered.
     */
    @Override
    public final void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame,
            JavaScriptReplyProxy replyProxy) {
        ((WebViewBridgeInterface) this.target).onHandleInvocation(view, message, sourceOrigin, isMainFrame, replyProxy);
    }

    @Override
    public final void onActivityResult(Object result) {
        // Selector values 0, 2, 8 and 9 have their own branches; every other value, including 1,
        // falls into the default branch.
        switch (this.switching_field) {
            case 0:
                ActivityResultCallerKt.a((kotlin.jvm.functions.Function1) this.target, result);
                return;
            case 2: {
                PermissionRequester requester = (PermissionRequester) this.target;
                // The result is read as a map from permission to Boolean. For {A: true, B: false}
                // the loop stops at B and allGranted ends false; an empty map leaves it true and
                // counts as granted.
                Collection collection = ((Map) result).values();
                boolean allGranted = true;
                for (Object granted : collection) {
                    // Each value is unboxed, so a null value in the map throws instead of counting
                    // as denied.
                    if (!(Boolean) granted) {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted) {
                    requester.onPermissionsGranted(requester.pendingRequest);
                } else if (!requester.skipSettings && !requester.shouldShowRationale()) {
                    try {
                        Intent intent = new Intent(StringDecoder.decode("", ""))
                                .setData(Uri.fromParts(StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""), null))
                                .putExtra(StringDecoder.decode("", ""), true);
                        // If building or launching the detailed intent throws, the catch launches
                        // a bare intent through the same launcher.
                        requester.settingsLauncher.launch(intent);
                    } catch (Exception e) {
                        // Fall back to a plain intent when the detailed one cannot be launched
                        Intent intent = new Intent(StringDecoder.decode("", ""));
                        requester.settingsLauncher.launch(intent);
                    }
                } else {
                    // Reached when some permission was denied and either skipSettings is set or a
                    // rationale should be shown.
                    requester.onPermissionsDenied(requester.pendingRequest);
                }
                return;
            }
            case 8: {
                CopyFragment fragment = (CopyFragment) this.target;
                ActivityResult activityResult = (ActivityResult) result;
                Intent data = activityResult.getData();
                if (data != null) {
                    // The extra is read before the result code is checked, so a cancelled result
                    // with data is still ignored. On an OK result, selection and its mode are used
                    // without a null check.
                    FileSelection selection = (FileSelection) data.getSerializableExtra(StringDecoder.decode("", ""));
                    // -1 is Activity.RESULT_OK
                    if (-1 == activityResult.getResultCode()) {
                        int mode = selection.mode;
                        // Mode 0 only stores the selection in the view model; mode 1 submits the
                        // first selected item with the chosen path, so items must be non-empty;
                        // any other mode does nothing.
                        if (mode == 0) {
                            ((CopyViewModel) ((BaseFragment) fragment).viewModel).selection.setValue(selection);
                        } else if (1 == mode) {
                            ((CopyViewModel) ((BaseFragment) fragment).viewModel)
                                    .submit((DownloadItem) selection.items.get(0), selection.path, fragment.callback);
                        }
                    }
                }
                return;
            }
            // Same flow as case 8, but mode 1 calls ItemActions.perform with the item and path
            // plus a d_2 built from the view model, item, path and 1.
            case 9: {
                FolderFragment fragment = (FolderFragment) this.target;
                ActivityResult activityResult = (ActivityResult) result;
                Intent data = activityResult.getData();
                if (data != null) {
                    FileSelection selection = (FileSelection) data.getSerializableExtra(StringDecoder.decode("", ""));
                    // -1 is Activity.RESULT_OK
                    if (-1 == activityResult.getResultCode()) {
                        int mode = selection.mode;
                        if (mode == 0) {
                            ((FolderViewModel) ((BaseFragment) fragment).viewModel).selection.setValue(selection);
                        } else if (1 == mode) {
                            FolderViewModel viewModel = (FolderViewModel) ((BaseFragment) fragment).viewModel;
                            DownloadItem item = (DownloadItem) selection.items.get(0);
                            String path = selection.path;
                            ItemActions.perform(item, path, new com.applovin.exoplayer2.a.d_2(viewModel, item, path, 1));
                        }
                    }
                }
                return;
            }
            // Any unlisted selector treats the result as a returned DownloadItem and saves it
            // through the DownloadFileDb singleton only when the code is OK.
            default: {
                ActivityResult activityResult = (ActivityResult) result;
                Intent data = activityResult.getData();
                if (data != null) {
                    DownloadItem item = (DownloadItem) data.getSerializableExtra(StringDecoder.decode("", ""));
                    // -1 is Activity.RESULT_OK
                    if (-1 == activityResult.getResultCode()) {
                        DownloadFileDb.Holder.instance.save(item);
                    }
                }
                return;
            }
        }
    }

    /**
     * Copies a finished task's outcome into the completion source. trySet calls do not throw if
     * the source is already complete. A failed task with no exception leaves the source untouched.
     * The continuation itself always returns null.
     */
    @Override
    public final Object then(Task task) {
        TaskCompletionSource source = (TaskCompletionSource) this.target;
        if (task.isSuccessful()) {
            source.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            source.trySetException(task.getException());
        }
        return null;
    }

    /**
     * Logs the reset, writes false to preferences and removes the cached key before setting the
     * view model flag. Observers of the flag therefore run after the stored state already matches
     * it.
     */
    public final void resetFlag() {
        InfoScreen screen = (InfoScreen) this.target;
        String eventName = StringDecoder.decode("", "");
        Tracker.track(Tracker.INSTANCE, eventName, EventType.RESET, null, null, null, 16);
        InfoViewModel viewModel = (InfoViewModel) ((BaseScreen) screen).viewModel;
        StringDecoder.decode("", "");
        String prefKey = StringDecoder.decode("", "");
        Boolean disabled = Boolean.FALSE;
        Prefs.put(prefKey, disabled);
        String handledKey = StringDecoder.decode("", "");
        Cache.remove(handledKey);
        viewModel.flag.setValue(disabled);
    }

    /**
     * Consumes the cursor from its current position to the end and fills the target map in place;
     * the return value is always null. Rows (5,a,b), (5,c,d), (7,e,f) yield key 5 with two entries
     * and key 7 with one.
     */
    @Override
    public final Object apply(Object obj) {
        Map map = (Map) this.target;
        Cursor cursor = (Cursor) obj;
        // Groups the second and third columns into sets keyed by the id in the first column
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            // The long id is boxed to Long for both get and put, so the map's keys must be Long
            // for later rows to find an existing set.
            Set set = (Set) map.get(id);
            if (set == null) {
                set = new HashSet<>();
                map.put(id, set);
            }
            set.add(new EventStore.b_2(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }

    /**
     * Runs under the provider's monitor. The handler joins provider.c only when provider.b is an
     * xb.c_2, but it is always passed to provider.b.b.
     */
    @Override
    public final void b(xb.a_2 handler) {
        ub.a_2 provider = (ub.a_2) this.target;
        synchronized (provider) {
            if (provider.b instanceof xb.c_2) {
                provider.c.add(handler);
            }
            provider.b.b(handler);
        }
    }

    /**
     * Forwards to the static m with the target and the argument cast to b_2.
     */
    public final void invoke(Object obj) {
        com.applovin.exoplayer2.a.a_2.m((com.applovin.exoplayer2.a.b_2.a_2) this.target,
                (com.applovin.exoplayer2.a.b_2) obj);
    }

    /**
     * The target list maps tab position to an integer, so a position past its end throws. That
     * integer goes to a, is stored in i and becomes the id of view h when h is present.
     */
    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        List ids = (List) this.target;
        int id = (Integer) ids.get(position);
        tab.a(id);
        tab.i = id;
        View view = tab.h;
        if (view != null) {
            view.setId(id);
        }
    }

    /**
     * Logs the open event before anything else. It then posts an intent built with source B's name
     * to intentEvent for the screen to act on, and records usage last.
     */
    public final void openItem(DownloadItem item) {
        MainScreen screen = (MainScreen) this.target;
        String eventName = StringDecoder.decode("", "");
        AnalyticsEvent event = new AnalyticsEvent(eventName);
        event.setSource(EventSource.z);
        Analytics.track(event);
        MainViewModel viewModel = (MainViewModel) ((BaseScreen) screen).viewModel;
        Intent intent = IntentUtils.create(item, EventSource.B.name());
        viewModel.intentEvent.setValue(intent);
        UsageStats.record();
    }

    /**
     * Calls c.b with 1 once for each destination returned by b.D(); an empty result does nothing
     * and the method always returns null.
     */
    @Override
    public final Object execute() {
        UploadInitializer initializer = (UploadInitializer) this.target;
        for (Destination context : initializer.b.D()) {
            initializer.c.b(context, 1);
        }
        return null;
    }

    /**
     * Selector 4 handles entries on the downloaded screen. Every other value handles items in the
     * files fragment. In both, type is an Integer action code.
     */
    public final void onActionSelected(int position, Object item, Object type) {
        switch (this.switching_field) {
            case 4: {
                DownloadedScreen screen = (DownloadedScreen) this.target;
                DownloadedEntry entry = (DownloadedEntry) item;
                int action = (Integer) type;
                // Action 0 opens the item menu anchored to the list view at the tapped position.
                // Action 1 passes the screen's lifecycle scope and a new EntryJob to e_2.d. Other
                // codes are ignored.
                if (action == 0) {
                    BasePopup popup = new ItemMenuPopup(screen);
                    popup.listener = new u(3, screen, entry);
                    popup.show(((ListBinding) ((BaseScreen) screen).binding).listView, position);
                } else if (1 == action) {
                    ih.e_2.d(LifecycleOwnerKt.getLifecycleScope(screen), null, null, new EntryJob(screen, entry, null), 3);
                }
                return;
            }
            default: {
                FilesFragment fragment = (FilesFragment) this.target;
                DownloadItem downloadItem = (DownloadItem) item;
                Integer action = (Integer) type;
                // Action 0 asks for confirmation before y runs. 1 creates a download task and
                // enqueues it on the engine's dispatcher. 2 looks up the item's key in the tab
                // database. 3 removes the item through the manager as a one-element list. 4 opens
                // an activity built from the item. Any other code does nothing, and a null code
                // throws when unboxed.
                if (action.intValue() == 0) {
                    ConfirmDialog dialog = ConfirmDialog.newInstance(new DialogTexts(R.string.er, R.string.ew));
                    dialog.onConfirm = new y(9, fragment, downloadItem);
                    ((DialogFragment) dialog).show(((Fragment) fragment).getChildFragmentManager(), "");
                } else if (1 == action.intValue()) {
                    DownloadTask task = DownloadManager.createTask(downloadItem);
                    TaskEngine.get().dispatcher.enqueue(task);
                } else if (2 == action.intValue()) {
                    FilesViewModel viewModel = (FilesViewModel) ((BaseFragment) fragment).viewModel;
                    String key = downloadItem.key;
                    TabLookupCallback callback = new TabLookupCallback(viewModel, downloadItem);
                    TabDatabase.query(key, callback);
                } else if (3 == action.intValue()) {
                    DownloadManager manager = DownloadManager.Holder.instance;
                    manager.remove(Collections.singletonList(downloadItem));
                } else if (4 == action.intValue()) {
                    ((Fragment) fragment).startActivity(IntentUtils.create(downloadItem, EventSource.C.name()));
                }
                return;
            }
        }
    }

    /**
     * Only reacts when h is present and has input type 0, so fields with any other input type keep
     * their setting.
     */
    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        bb.l delegate = (bb.l) this.target;
        TextView textView = delegate.h;
        if (textView != null) {
            // Only non-editable fields change the end icon's accessibility importance
            if (textView.getInputType() == 0) {
                // Enabled exploration sets d to importance 2 (not important for accessibility);
                // disabled sets 1 (important).
                ViewCompat.setImportantForAccessibility(delegate.d, enabled ? 2 : 1);
            }
        }
    }

    /**
     * Forwards the three byte counts unchanged to the static a with the target.
     */
    @Override
    public final void onProgress(long requestLength, long bytesCached, long newBytesCached) {
        ProgressiveDownloader.a((ProgressiveDownloader) this.target, requestLength, bytesCached, newBytesCached);
    }
}
