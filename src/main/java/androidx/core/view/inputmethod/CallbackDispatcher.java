/*
 * Implements many unrelated listener interfaces in one class. Each instance holds an untyped
 * target and an integer id. Each callback casts the target to the single type it expects and
 * forwards the event to it. All methods except then() and onActionSelected() ignore the id; those
 * two switch on it to choose a branch. The id and the target type must therefore be paired
 * correctly at construction, because a mismatch only shows up as a ClassCastException when the
 * callback fires.
 */
package androidx.core.view.inputmethod;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.applovin.exoplayer2.a.e0;
import com.applovin.exoplayer2.a.y;
import com.applovin.exoplayer2.c.i;
import com.applovin.exoplayer2.i.k;
import com.download.center.goodtool.R;
import com.download.center.goodtool.view.db.TabDatabase;
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import action.PositionedItem;

import actions.ActionEvent;

import ads.ActionCounter;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import analytics.EventSource;

import attribution.AttributionInfo;
import attribution.AttributionTracker;

import call.TaskCall;

import callbacks.ItemCallback;

import checks.Checks;

import databinding.DownloadListBinding;
import databinding.FileListBinding;
import databinding.LoadingBinding;
import databinding.SelectionBarBinding;
import databinding.TabListBinding;

import deferred.DeferredValue;
import deferred.ValueProvider;

import detail.DetailFragment;
import detail.DetailViewModel;

import dialog.ConfirmDialog;
import dialog.DialogTexts;

import dispatch.TaskDispatcher;

import download.DownloadManager;

import downloadmenu.DownloadItemMenu;

import downloads.DownloadListFragment;
import downloads.DownloadListViewModel;

import engine.BaseTask;

import event.ItemEvent;

import filemenu.FileItemMenu;

import files.FileListFragment;

import format.Concat;

import functions.ResultHandler;

import p9.EventStore;

import history.HistoryFragment;
import history.HistoryViewModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import listing.SelectionListener;

import loading.LoadingFragment;

import popup.BasePopup;

import metrics.DroppedEvent;

import model.DownloadItem;

import more.MoreMenuFragment;

import nativecomponent.NativeComponent;
import nativecomponent.NativeComponentProxy;

import option.MenuOption;

import reports.ReportRecord;

import scheduling.UploadCoordinator;

import selection.SelectionBridge;
import selection.SelectionPanel;

import shared.SharedListViewModel;

import splash.DataLoader;

import startup.StartupMarker;

import strings.StringChecks;

import tabmenu.TabItemMenu;

import tabpage.TabListFragment;
import tabpage.TabListViewModel;
import tabpage.TabLookupCallback;

import tabs.Tab;

import task.DownloadTask;
import task.TaskEngine;

import event.EventType;

import tracking.Tracker;

import util.IntentUtils;

/**
 * Shared callback object; the callback id chosen at construction decides how the target is handled.
 */
public final class CallbackDispatcher implements
        InputConnectionCompat.OnCommitContentListener, i.a_2,
        OnAttributionChangedListener,
        StartupMarker,
        ItemCallback,
        DataLoader.Listener,
        TabDatabase.Listener, TabLayoutMediator.TabConfigurationStrategy, ActivityResultCallback,
        q9.b_2.a_2, EventStore.a_2,
        VideoFrameReleaseHelper.DisplayHelper.Listener, DeferredValue.Handler, Continuation
{
    /**
     * Receiver of every callback, whether a list, fragment, view, task source or other object. Its
     * runtime type must match whatever cast the called method or id-selected branch applies.
     */
    public final Object target;
    /**
     * Chooses the branch in then() (19, 20 or any other value) and in onActionSelected() (6 to 9
     * or any other value). Every other method ignores it.
     */
    public final int callbackId;

    public CallbackDispatcher(Object target, int callbackId) {
        this.callbackId = callbackId;
        this.target = target;
    }

    /**
     * Passes the Integer stored at this position in the target list to the tab. The position must
     * be a valid index into that list, or get throws IndexOutOfBoundsException.
     */
    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        List list = (List) this.target;
        tab.a((Integer) list.get(position));
    }

    /**
     * Starts the coordinator's initializer and returns null, so the caller receives no value.
     */
    @Override
    public final Object execute() {
        ((UploadCoordinator) this.target).initializer.start();
        return null;
    }

    /**
     * Hands the committed content, flags and extras to the InputConnectionCompat helper together
     * with the target view, and returns that helper's boolean unchanged.
     */
    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle bundle) {
        return InputConnectionCompat.a((View) this.target, inputContentInfoCompat, flags, bundle);
    }

    /**
     * Forwards a default-display change to a static helper along with the target release helper,
     * which must be a VideoFrameReleaseHelper.
     */
    @Override // com.google.android.exoplayer2.video.VideoFrameReleaseHelper.DisplayHelper.Listener
    public final void onDefaultDisplayChanged(Display display) {
        VideoFrameReleaseHelper.a((VideoFrameReleaseHelper) this.target, display);
    }

    /**
     * Casts the buffer to the type the target's releaseOutputBuffer expects; a buffer of any other
     * type throws ClassCastException.
     */
    public final void releaseOutputBuffer(i buffer) {
        ((com.applovin.exoplayer2.i.d_2) this.target).releaseOutputBuffer((k) buffer);
    }

    /**
     * Switches between the progress view and the content. When visible, progress becomes VISIBLE
     * (0) and content INVISIBLE (4), so the content keeps its layout space. Otherwise progress
     * becomes GONE (8) and content VISIBLE (0).
     */
    public final void setProgressVisible(boolean visible) {
        LoadingFragment fragment = (LoadingFragment) this.target;
        if (visible) {
            ((LoadingBinding) fragment.binding).progressView.setVisibility(0);
            ((View) ((LoadingBinding) fragment.binding).contentView).setVisibility(4);
        } else {
            ((LoadingBinding) fragment.binding).progressView.setVisibility(8);
            ((View) ((LoadingBinding) fragment.binding).contentView).setVisibility(0);
        }
    }

    /**
     * Treats each cursor row as a count in column 0 and a name in column 1, and records that many
     * events as dropped for being too old. Returns null. The cursor is read from its current
     * position and is not closed here.
     */
    @Override
    public final Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.target;
        Cursor cursor = (Cursor) obj;
        // On a fresh cursor, moveToNext starts before the first row, so each row is visited once
        // and an empty cursor records nothing.
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            String string = cursor.getString(1);
            eventStore.recordDroppedEvent(count, DroppedEvent.Reason.MESSAGE_TOO_OLD, string);
        }
        return null;
    }

    @Override // com.adjust.sdk.OnAttributionChangedListener
    public final void onAttributionChanged(AdjustAttribution adjustAttribution) {
        // Does nothing once the callback reports itself as already reported, so attribution is
        // delivered at most once per callback.
        AttributionTracker.Callback callback = (AttributionTracker.Callback) this.target;
        if (!callback.isReported()) {
            String network = adjustAttribution.network;
            String savedNetwork = callback.getSavedNetwork();
            Concat.join("", "");
            Concat.join("", "");
            Concat.join("", "");
            Concat.join("", "");
            adjustAttribution.toString();
            // Reports null when the network is blank, matches the value built by Concat.join, or a
            // saved network already exists. Only a non-blank new network with nothing saved leads
            // to a saved campaign and a non-null report.
            if (StringChecks.isBlank(network) || Checks.areEqual(network, Concat.join("", "")) || !StringChecks.isBlank(savedNetwork)) {
                callback.onAttribution(null);
            } else {
                // Pairs the network with the ad group, saves the description before notifying,
                // then passes the same info object to onAttribution.
                AttributionInfo info = new AttributionInfo(network, adjustAttribution.adgroup);
                callback.saveCampaign(info.describe());
                callback.onAttribution(info);
            }
        }
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // obj must be an ActivityResult; it is passed straight to the handler with no check on its
        // result code.
        ResultHandler handler = (ResultHandler) this.target;
        ActivityResult result = (ActivityResult) obj;
        handler.invoke(result);
    }

    @Override
    public final void onResultReady(ValueProvider provider) {
        // provider.get() must return a NativeComponent. The value is stored in the proxy's
        // component holder, replacing whatever it held.
        NativeComponentProxy proxy = (NativeComponentProxy) this.target;
        Log.isLoggable("", 3);
        proxy.component.set((NativeComponent) provider.get());
    }

    /**
     * Tracks a list-sourced analytics event first, then sets an intent built for the item on the
     * detail view model so observers can open it, and finally counts the action.
     */
    public final void openItem(DownloadItem item) {
        DetailFragment fragment = (DetailFragment) this.target;
        AnalyticsEvent event = new AnalyticsEvent(Concat.join("", ""));
        event.setSource(EventSource.LIST);
        Analytics.track(event);
        DetailViewModel viewModel = (DetailViewModel) fragment.viewModel;
        Intent intent = IntentUtils.create(item, EventSource.B.name());
        viewModel.openIntent.setValue(intent);
        ActionCounter.onAction();
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) throws Exception {
        // Id 19 deletes a report's file, id 20 relays a task outcome into a completion source, and
        // any other id reads a string from a Bundle result.
        switch (this.callbackId) {
            case 19: {
                boolean succeeded;
                // Returns true whenever the task succeeded, even when the file could not be
                // deleted. It returns false only when the task itself failed.
                if (task.isSuccessful()) {
                    ReportRecord record = (ReportRecord) task.getResult();
                    record.getId();
                    Log.isLoggable("", 3);
                    File file = record.getFile();
                    if (file.delete()) {
                        file.getPath();
                        Log.isLoggable("", 3);
                    } else {
                        file.getPath();
                    }
                    succeeded = true;
                } else {
                    task.getException();
                    succeeded = false;
                }
                return succeeded;
            }
            case 20: {
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
                // A success copies the result into the source. A failure carrying an exception is
                // propagated. A non-successful task without an exception, such as a canceled one,
                // leaves the source unset and returns null.
                if (task.isSuccessful()) {
                    taskCompletionSource.setResult(task.getResult());
                    return null;
                } else if (task.getException() == null) {
                    return null;
                } else {
                    taskCompletionSource.setException(task.getException());
                    return null;
                }
            }
            default: {
                // getResult(IOException.class) rethrows a task failure of that type directly; the
                // Tasks API wraps any other failure before throwing it.
                Bundle bundle = (Bundle) task.getResult(IOException.class);
                // Tries two lookups in order and returns the first non-null string. If both are
                // null, the third value becomes an IOException, used as the message only when it
                // is non-null and non-empty.
                if (bundle != null) {
                    String string = bundle.getString("");
                    if (string != null) {
                        return string;
                    }
                    String alternate = bundle.getString("");
                    if (alternate != null) {
                        return alternate;
                    }
                    String message = bundle.getString("");
                    if ("".equals(message)) {
                        throw new IOException("");
                    } else if (message == null) {
                        bundle.toString();
                        new Throwable();
                        throw new IOException("");
                    } else {
                        throw new IOException(message);
                    }
                } else {
                    // A null bundle is also reported as an IOException.
                    throw new IOException("");
                }
            }
        }
    }

    /**
     * Handles a row action for the list screen chosen by callbackId. obj is the row item (or a
     * Boolean for one action), obj2 is an Integer action code, and position is the row used to
     * anchor popups. Each case casts the target to its own fragment type.
     */
    public final void onActionSelected(final int position, final Object obj, final Object obj2) {
        int kind = this.callbackId;
        int taskIndex = 0;
        switch (kind) {
            case 6: {
                TabListFragment fragment = (TabListFragment) this.target;
                Tab tab = (Tab) obj;
                Integer action = (Integer) obj2;
                // Action 0 opens the tab's popup menu anchored at the row. Action 1 looks the tab
                // up by id and hands the result to the view model through a callback. Any other
                // code does nothing.
                if (action.intValue() == 0) {
                    BasePopup menu = new TabItemMenu(fragment);
                    menu.listener = new e0(4, fragment, tab);
                    menu.show(((TabListBinding) fragment.binding).listView, position);
                } else if (1 == action.intValue()) {
                    TabListViewModel viewModel = (TabListViewModel) fragment.viewModel;
                    TabDatabase.query(tab.tabId, new TabLookupCallback(viewModel, tab));
                }
                return;
            }
            case 7: {
                DownloadListFragment fragment = (DownloadListFragment) this.target;
                DownloadItem record = (DownloadItem) obj;
                Integer action = (Integer) obj2;
                // Action 0 emits an OPEN event through the view model. Action 1 shows the item
                // menu, keeping the row position with the record so the menu listener knows which
                // row it came from.
                if (action.intValue() == 0) {
                    ((DownloadListViewModel) fragment.viewModel).events.setValue(new ItemEvent(ItemEvent.OPEN, record));
                } else if (1 == action.intValue()) {
                    PositionedItem positionedItem = new PositionedItem(position, record);
                    BasePopup menu = new DownloadItemMenu(fragment.requireContext());
                    menu.listener = new y(6, fragment, positionedItem);
                    menu.show(((DownloadListBinding) fragment.binding).listView, position);
                }
                return;
            }
            case 8: {
                HistoryFragment historyFragment = (HistoryFragment) this.target;
                DownloadItem record = (DownloadItem) obj;
                Integer action = (Integer) obj2;
                // 0 asks for confirmation before acting on the record, 1 creates a download task
                // and enqueues it, 3 removes the record, and 4 posts an OPEN action event. Code 2
                // and any other code are ignored.
                if (action.intValue() == 0) {
                    ConfirmDialog dialog = ConfirmDialog.newInstance(new DialogTexts(R.string.er, R.string.ew));
                    dialog.onConfirm = new com.applovin.exoplayer2.a.c_2(8, historyFragment, record);
                    dialog.show(historyFragment.getChildFragmentManager(), "");
                } else if (1 == action.intValue()) {
                    DownloadTask downloadTask = DownloadManager.createTask(record);
                    TaskEngine.get().dispatcher.enqueue(downloadTask);
                } else if (3 == action.intValue()) {
                    DownloadManager.Holder.instance.remove(Collections.singletonList(record));
                } else if (4 == action.intValue()) {
                    HistoryViewModel viewModel = (HistoryViewModel) historyFragment.viewModel;
                    ActionEvent actionEvent = new ActionEvent(ActionEvent.OPEN);
                    actionEvent.item = record;
                    viewModel.actionEvent.setValue(actionEvent);
                }
                return;
            }
            case 9: {
                FileListFragment fragment = (FileListFragment) this.target;
                Integer action = (Integer) obj2;
                // Unboxes the code once, so a null obj2 throws NullPointerException here. 1 opens
                // the item, 2 shows the file menu, 3 syncs the select-all box with the selection
                // state, and 7 applies obj as a Boolean select-all flag. Cases 3 and 7 do nothing
                // without a listener.
                int intValue = action;
                if (intValue != 1) {
                    if (intValue != 2) {
                        if (intValue != 3) {
                            if (intValue == 7) {
                                SelectionListener listener = fragment.selectionListener;
                                if (listener != null) {
                                    boolean booleanValue = (Boolean) obj;
                                    SelectionBridge bridge = (SelectionBridge) listener;
                                    SelectionPanel panel = bridge.panel;
                                    panel.setSelectAll(booleanValue);
                                    // The flag is written directly after setSelectAll, so it ends
                                    // up equal to booleanValue whatever setSelectAll did.
                                    bridge.panel.allSelected = booleanValue;
                                }
                            }
                        } else {
                            SelectionListener listener = fragment.selectionListener;
                            if (listener != null) {
                                boolean allSelected = fragment.selectionState.isAllSelected();
                                SelectionPanel panel = ((SelectionBridge) listener).panel;
                                ((SelectionBarBinding) panel.binding).selectAllBox.setChecked(allSelected);
                            }
                        }
                    } else {
                        DownloadItem record = (DownloadItem) obj;
                        PositionedItem positionedItem = new PositionedItem(position, record);
                        BasePopup menu = new FileItemMenu(fragment.requireContext());
                        menu.listener = new com.applovin.exoplayer2.a.c_2(11, fragment, positionedItem);
                        menu.show(((FileListBinding) fragment.binding).listView, position);
                    }
                } else {
                    DownloadItem record = (DownloadItem) obj;
                    fragment.postEvent(new ItemEvent(ItemEvent.OPEN, record));
                }
                return;
            }
            default: {
                // Treats obj as a menu option and picks the behaviour by its title resource. One
                // option cancels every ready, running and sync task; the other removes the whole
                // shared item list. Both track a menu click first, and any other option does
                // nothing.
                MoreMenuFragment fragment = (MoreMenuFragment) this.target;
                MenuOption option = (MenuOption) obj;
                List items = (List) ((SharedListViewModel) fragment.activityViewModel).items.getValue();
                int titleRes = option.titleRes;
                if (R.string.k6 == titleRes) {
                    String label = Concat.join("", "");
                    // 16 marks the fifth argument as left to its default.
                    Tracker.track(Tracker.INSTANCE, label, EventType.MENU_CLICK, null, null, null, 16);
                    TaskDispatcher dispatcher = TaskEngine.get().dispatcher;
                    // pendingCalls is raised before the queues are read and lowered after
                    // cancellation completes.
                    dispatcher.pendingCalls.incrementAndGet();
                    // Gather the tasks of all three dispatcher queues.
                    ArrayList list = new ArrayList<>();
                    for (TaskCall call : dispatcher.readyTasks) {
                        list.add(call.task);
                    }
                    for (TaskCall call : dispatcher.runningTasks) {
                        list.add(call.task);
                    }
                    for (TaskCall call : dispatcher.syncTasks) {
                        list.add(call.task);
                    }
                    if (!list.isEmpty()) {
                        // The array is typed DownloadTask[], so every collected task must be a
                        // DownloadTask or toArray throws ArrayStoreException.
                        BaseTask[] tasks = (BaseTask[]) list.toArray(new DownloadTask[list.size()]);
                        // Holding the dispatcher's lock keeps collecting and handling
                        // cancellations atomic with respect to other code synchronized on the
                        // dispatcher.
                        synchronized (dispatcher) {
                            SystemClock.uptimeMillis();
                            Concat.join("", "");
                            ArrayList pendingCancel = new ArrayList<>();
                            ArrayList finishedCancel = new ArrayList<>();
                            try {
                                int length = tasks.length;
                                for (; taskIndex < length; taskIndex++) {
                                    // collectCancel sorts each task into the two lists.
                                    // handleCanceled runs in finally, so tasks collected before an
                                    // exception are still handled.
                                    dispatcher.collectCancel(tasks[taskIndex], pendingCancel, finishedCancel);
                                }
                            } finally {
                                dispatcher.handleCanceled(pendingCancel, finishedCancel);
                                Concat.join("", "");
                                Concat.join("", "");
                                SystemClock.uptimeMillis();
                                Concat.join("", "");
                            }
                        }
                    }
                    dispatcher.pendingCalls.decrementAndGet();
                } else if (R.string.k9 == titleRes) {
                    String label = Concat.join("", "");
                    Tracker.track(Tracker.INSTANCE, label, EventType.MENU_CLICK, null, null, null, 16);
                    // Passes the whole list currently held by the shared view model to the
                    // download manager for removal.
                    DownloadManager.Holder.instance.remove(items);
                }
                return;
            }
        }
    }
}
