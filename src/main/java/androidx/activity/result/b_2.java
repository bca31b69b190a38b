/*
 * Adapts one receiver object to many callback interfaces, choosing the behaviour per instance
 * through the integer `kind`. Each interface method casts `target` to the type it expects and
 * forwards to it or acts on it. Methods shared by several uses (onActivityResult, apply,
 * onActionSelected, onSuccess, then, timeUsToTargetTime) switch on `kind`, so whoever creates an
 * instance must pair the kind with a matching target or the first cast throws ClassCastException.
 * The branches cover permission and activity results, menu and file-list clicks, a gzip JSON POST
 * with redirect reporting, event-table cleanup, messaging auto-init scheduling and remote-config
 * activation. The instance holds no state beyond its two final fields.
 */
package androidx.activity.result;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import action.ActionCallback;

import base.BaseFragment;
import base.BasePage;
import base.BaseViewModel;

import bookmark.BookmarkRecord;

import browser.BrowserFragment;

import codec.StringDecoder;

import com.applovin.exoplayer2.h.f0;
import com.applovin.exoplayer2.h.l0;
import com.applovin.exoplayer2.l.p;
import com.applovin.exoplayer2.m.m_2;
import com.applovin.impl.sdk.d.e_2;
import com.download.center.goodtool.R;
import com.download.center.goodtool.ui.square.FeedbackPage;
import com.download.center.goodtool.ui.square.HomeActivity;
import com.download.center.goodtool.ui.square.InfoActivity;
import com.download.center.goodtool.ui.square.LogActivity;
import com.download.center.goodtool.ui.square.MarkActivity;
import com.download.center.goodtool.ui.square.SelectLanguageActivity;
import com.download.center.goodtool.view.db.MarkDb;
import com.download.center.goodtool.view.db.TabDatabase;
import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import crypto.FeedbackFragment;

import dialog.ConfirmDialog;
import dialog.DialogTexts;

import dd.f_2;

import entity.FileEntry;

import event.EventType;

import f9.c_2;

import files.FileListFragment;
import files.FileListViewModel;

import itemaction.ItemActionListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import link.UrlParser;

import menu.MenuFragment;
import menu.MenuViewModel;

import menuitem.MenuEntry;

import moreaction.MoreAction;

import notice.NoticeCallback;

import openaction.OpenAction;

import option.OptionItem;

import org.json.JSONArray;
import org.json.JSONException;

import p9.EventStore;

import page.BookmarkCallback;
import page.PageMenuDialog;
import page.PageViewModel;

import rf.d_2;

import source.Source;

import switcher.SwitchDialog;
import switcher.SwitchViewModel;

import system.Notices;

import tabs.Tab;

import tracking.Tracker;

import uievent.UiEvent;
import uievent.UiEventType;

import util.Cache;
import util.IntentUtils;
import util.PermissionRequester;
import util.Prefs;
import util.TaskRunner;

import validate.TextValidator;

import wc.h0;

/**
 * Only the interface methods that match the kind and target an instance was built with are
 * meaningful for it; calling any other one fails on the cast inside it.
 */
public final class b_2 implements ActivityResultCallback, p.a_2, com.applovin.exoplayer2.e.a_2.d_2, m_2.b_2.a_2, e_2.a_2, ActionCallback, NoticeCallback, ItemActionListener, EventStore.a_2, BinarySearchSeeker.SeekTimestampConverter, wb.a_2, Continuation, OnSuccessListener, SuccessContinuation, WebViewCompat.WebMessageListener, d_2.b_2 {
    /**
     * Selects the branch in the switching methods; the values tested are 0, 2, 6, 9, 10, 14, 18
     * and 19, and every other value falls into each switch's default branch.
     */
    public final int kind;
    /**
     * Receiver that each method casts to its own expected type; set once in the constructor and
     * never reassigned.
     */
    public final Object target;

    public b_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Records a click event, stores false under a preference key, removes one cache entry, then
     * publishes false on the view model's `enabled` live data so observers see the flag turned
     * off; the same Boolean.FALSE instance goes to both the preference and the live data.
     */
    public final void resetFlag() {
        SwitchDialog dialog = (SwitchDialog) target;
        SwitchViewModel viewModel = (SwitchViewModel) ((BaseFragment) dialog).viewModel;
        String eventName = StringDecoder.decode("", "");
        Tracker.track(Tracker.INSTANCE, eventName, EventType.CLICK, null, null, null, 16);
        SwitchViewModel currentViewModel = (SwitchViewModel) ((BaseFragment) dialog).viewModel;
        StringDecoder.decode("", "");
        String flagKey = StringDecoder.decode("", "");
        Boolean disabled = Boolean.FALSE;
        Prefs.put(flagKey, disabled);
        String[] keys = Cache.KEYS;
        String cacheKey = StringDecoder.decode("", "");
        Cache.remove(cacheKey);
        currentViewModel.enabled.setValue(disabled);
    }

    /**
     * Shows string resource cx through the fragment's notices with the flag false, then dismisses
     * the fragment's dialog.
     */
    public final void showErrorAndDismiss() {
        FeedbackFragment feedbackFragment = (FeedbackFragment) target;
        ((Notices) ((BaseFragment) feedbackFragment).notices).show(R.string.cx, false);
        ((DialogFragment) feedbackFragment.dialog).dismiss();
    }

    /**
     * Passes the bundle straight to the `c` method of the wrapped object's field `a`.
     */
    @Override
    public final void c(Bundle bundle) {
        ((ub.a_2) target).a.c(bundle);
    }

    /**
     * Kind 0 hands the result to a Kotlin Function1, kind 6 treats it as an ActivityResult for a
     * page, and every other kind treats it as the Boolean outcome of a permission request.
     */
    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0:
                ActivityResultCallerKt.b((kotlin.jvm.functions.Function1) target, obj);
                return;
            case 6: {
                BasePage page = (BasePage) target;
                ActivityResult result = (ActivityResult) obj;
                // The ActivityResult's contents are never read; grant or deny is decided by the
                // page's own isGranted check at the moment the result arrives, and both paths pass
                // the page's stored request.
                if (page.isGranted()) {
                    page.onGranted(page.request);
                    return;
                } else {
                    page.onDenied(page.request);
                    return;
                }
            }
            default: {
                PermissionRequester requester = (PermissionRequester) target;
                Boolean granted = (Boolean) obj;
                kotlin.jvm.functions.Function1 callback = requester.callback;
                // With no callback registered, the Boolean result is dropped silently.
                if (callback != null) {
                    callback.invoke(granted);
                }
                return;
            }
        }
    }

    /**
     * Kind 14 performs one HTTP upload and returns its outcome; every other kind treats the
     * argument as an open SQLiteDatabase and resets the dropped-event bookkeeping. Any exception,
     * checked or not, leaves through sneakyThrow without being wrapped.
     */
    @Override
    public final Object apply(Object obj) {
        try {
            switch (this.kind) {
                case 14: {
                    g9.b_2 backend = (g9.b_2) target;
                    g9.b_2.a_2 request = (g9.b_2.a_2) obj;
                    // Field `a` of the request is the target URL, `b` the payload that gets
                    // serialized, and `c` an optional API key.
                    URL url = request.a;
                    if (Log.isLoggable(m9.a_2.b("CctTransportBackend"), 4)) {
                        String.format("Making request to: %s", url);
                    }
                    HttpURLConnection httpURLConnection = (HttpURLConnection) request.a.openConnection();
                    // The connect timeout is fixed at 30000 ms (30 s), while the read timeout
                    // comes from the backend's field g.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(backend.g);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed automatically, so a 301, 302 or 307 reaches the
                    // code below and is returned to the caller with its Location.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    // The request body is always gzipped; this flag only governs the response and
                    // is cleared further down when the server's Content-Encoding is not gzip.
                    boolean gzip = true;
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.9"));
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.c;
                    // Without a key, the X-Goog-Api-Key header is left out entirely.
                    if (apiKey != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Only writing the request body maps failures to 500/400 responses
                    try {
                        // Streams are closed innermost first so the gzip stream finishes its
                        // output before the connection stream closes; a failure while closing is
                        // attached as suppressed to the exception already in flight instead of
                        // replacing it.
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        try {
                            GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
                            try {
                                // The backend's serializer `a` writes payload `b` as text through
                                // a buffered writer into the gzip stream.
                                backend.a.b(new BufferedWriter(new OutputStreamWriter(gzipStream)), request.b);
                            } catch (Throwable e) {
                                try {
                                    gzipStream.close();
                                } catch (Throwable suppressed) {
                                    e.addSuppressed(suppressed);
                                }
                                throw e;
                            }
                            gzipStream.close();
                        } catch (Throwable e) {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable suppressed) {
                                    e.addSuppressed(suppressed);
                                }
                            }
                            throw e;
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (ConnectException | UnknownHostException e) {
                        Log.isLoggable(m9.a_2.b("CctTransportBackend"), 6);
                        return new g9.b_2.b_3(500, null, 0L);
                    } catch (jc.b_2 | IOException e) {
                        Log.isLoggable(m9.a_2.b("CctTransportBackend"), 6);
                        return new g9.b_2.b_3(400, null, 0L);
                    }
                    // The status is read only after the whole body has been written and its
                    // streams closed.
                    int responseCode = httpURLConnection.getResponseCode();
                    if (Log.isLoggable(m9.a_2.b("CctTransportBackend"), 4)) {
                        String.format("Status Code: %d", Integer.valueOf(responseCode));
                    }
                    String tag = "CctTransportBackend";
                    m9.a_2.a(tag, "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
                    m9.a_2.a(tag, "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
                    // For 302, 301 or 307 the Location header becomes the returned URL; a missing
                    // or malformed header makes the URL constructor throw, and that exception
                    // leaves apply unchecked.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        return new g9.b_2.b_3(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
                    }
                    // Any other non-200 code, for example 404, is returned with no URL and 0, and
                    // the body is not read.
                    if (responseCode != 200) {
                        return new g9.b_2.b_3(responseCode, null, 0L);
                    }
                    InputStream inputStream = httpURLConnection.getInputStream();
                    g9.b_2.b_3 response;
                    try {
                        // Decompression depends on the server's reported encoding, not on the
                        // Accept-Encoding the request advertised.
                        if (!"gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))) {
                            gzip = false;
                        }
                        InputStream stream = inputStream;
                        if (gzip) {
                            stream = new GZIPInputStream(inputStream);
                        }
                        try {
                            // h9.n.a parses the body text, and field `a` of that parsed result
                            // becomes the third value of the response.
                            response = new g9.b_2.b_3(responseCode, null, h9.n.a(new BufferedReader(new InputStreamReader(stream))).a);
                        } catch (Throwable e) {
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (Throwable suppressed) {
                                    e.addSuppressed(suppressed);
                                }
                            }
                            throw e;
                        }
                        // The decoding wrapper is closed before the raw stream, with the same
                        // suppressed-exception handling used for the request body.
                        if (stream != null) {
                            stream.close();
                        }
                    } catch (Throwable e) {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Throwable suppressed) {
                                e.addSuppressed(suppressed);
                            }
                        }
                        throw e;
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    return response;
                }
                default: {
                    // Deletes every row of log_event_dropped first, then sets
                    // last_metrics_upload_ms to the value of store.t.a() concatenated into the
                    // SQL; with a value of 12345 the statement ends in "=12345". Always returns
                    // null.
                    EventStore store = (EventStore) target;
                    SQLiteDatabase database = (SQLiteDatabase) obj;
                    c_2 descriptor = EventStore.x;
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.t.a()).execute();
                    return null;
                }
            }
        } catch (Throwable undeclared) {
            // Rethrows the original exception object unchanged, so callers see the same checked
            // type that was raised inside.
            throw sneakyThrow(undeclared);
        }
    }

    public final void invoke(Object obj) {
        com.applovin.exoplayer2.a.a_2.h((com.applovin.exoplayer2.a.b_2.a_2) target, (com.applovin.exoplayer2.a.b_2) obj);
    }

    /**
     * Kind 9 handles the settings menu, kind 10 the page menu dialog, and every other kind a
     * file-list item, where `extra` carries the chosen action.
     */
    public final void onActionSelected(int position, Object obj, Object extra) {
        switch (this.kind) {
            case 9: {
                MenuFragment fragment = (MenuFragment) target;
                MenuEntry entry = (MenuEntry) obj;
                // Branches on the entry group's enum ordinal; only ordinals 2, 3 and 4 act, and
                // entries of any other group are ignored.
                int ordinal = ((Enum) entry.group).ordinal();
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal == 4) {
                            int titleRes = entry.titleRes;
                            // In group 4, ny opens the feedback page tagged with the SETTINGS
                            // source, nu opens the info screen, nw asks for confirmation, and o0
                            // opens the home activity's drawer without logging.
                            if (R.string.ny == titleRes) {
                                ((MenuViewModel) ((BaseFragment) fragment).viewModel).logEvent(StringDecoder.decode("", ""));
                                // A failure to start the feedback activity is printed and
                                // swallowed, whereas the info launch below is not guarded.
                                try {
                                    fragment.startActivity(new Intent(fragment.requireActivity(), FeedbackPage.class).putExtra(IntentUtils.EXTRA_SOURCE, Source.SETTINGS.toString()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (R.string.nu == titleRes) {
                                ((MenuViewModel) ((BaseFragment) fragment).viewModel).logEvent(StringDecoder.decode("", ""));
                                fragment.startActivity(new Intent(fragment.requireActivity(), InfoActivity.class));
                            } else if (R.string.nw == titleRes) {
                                ((MenuViewModel) ((BaseFragment) fragment).viewModel).logEvent(StringDecoder.decode("", ""));
                                ConfirmDialog prompt = ConfirmDialog.newInstance(new DialogTexts(R.string.ep, R.string.ev));
                                // The confirm action is attached before the dialog is shown, so it
                                // is in place for the first click.
                                prompt.onConfirm = new l0(fragment, 11);
                                prompt.show(fragment.getChildFragmentManager(), "");
                            } else if (R.string.o0 == titleRes) {
                                ((HomeActivity) fragment.requireActivity()).setDrawerOpen(true);
                            }
                        }
                    } else {
                        int titleRes = entry.titleRes;
                        // The o2 entry returns at once, with no event logged.
                        if (R.string.o2 == titleRes) {
                            return;
                        }
                        if (R.string.nz == titleRes) {
                            ((MenuViewModel) ((BaseFragment) fragment).viewModel).logEvent(StringDecoder.decode("", ""));
                            fragment.startActivity(new Intent(fragment.requireActivity(), SelectLanguageActivity.class).putExtra(IntentUtils.EXTRA_SOURCE, Source.SETTINGS.toString()));
                        }
                    }
                } else {
                    int titleRes = entry.titleRes;
                    // Group 2 entries only log their event; nothing is opened.
                    if (R.string.nv == titleRes) {
                        ((MenuViewModel) ((BaseFragment) fragment).viewModel).logEvent(StringDecoder.decode("", ""));
                    } else if (R.string.o1 == titleRes) {
                        ((MenuViewModel) ((BaseFragment) fragment).viewModel).logEvent(StringDecoder.decode("", ""));
                    } else if (R.string.o3 == titleRes) {
                        ((MenuViewModel) ((BaseFragment) fragment).viewModel).logEvent(StringDecoder.decode("", ""));
                    }
                }
                return;
            }
            case 10: {
                PageMenuDialog dialog = (PageMenuDialog) target;
                OptionItem option = (OptionItem) obj;
                String tag = PageMenuDialog.TAG;
                int titleRes = option.titleRes;
                // Each recognized option logs an event first; an unrecognized titleRes does
                // nothing.
                if (R.string.k4 == titleRes) {
                    PageViewModel viewModel = (PageViewModel) ((BaseFragment) dialog).viewModel;
                    viewModel.logEvent(StringDecoder.decode("", ""));
                    Tab tab = new Tab();
                    // The new tab is stamped with the current time and handed, together with the
                    // tab database instance, to the shared TaskRunner so the work runs there
                    // rather than inline.
                    tab.createdAt = System.currentTimeMillis();
                    TabDatabase db = TabDatabase.Holder.INSTANCE;
                    TaskRunner.Holder.INSTANCE.run(new androidx.room.g_2(db, null, tab, 11));
                } else if (R.string.k3 == titleRes) {
                    ((PageViewModel) ((BaseFragment) dialog).viewModel).logEvent(StringDecoder.decode("", ""));
                    // The log and mark screens are launched through the parent BrowserFragment's
                    // pageLauncher, so their results are delivered to the parent rather than to
                    // this dialog.
                    BrowserFragment parent = (BrowserFragment) dialog.requireParentFragment();
                    Intent intent = new Intent(parent.requireActivity(), LogActivity.class);
                    parent.pageLauncher.launch(intent);
                } else if (R.string.jv == titleRes) {
                    ((PageViewModel) ((BaseFragment) dialog).viewModel).logEvent(StringDecoder.decode("", ""));
                    BrowserFragment parent = (BrowserFragment) dialog.requireParentFragment();
                    Intent intent = new Intent(parent.requireActivity(), MarkActivity.class);
                    parent.pageLauncher.launch(intent);
                } else if (R.string.ju == titleRes) {
                    PageViewModel viewModel = (PageViewModel) ((BaseFragment) dialog).viewModel;
                    viewModel.logEvent(StringDecoder.decode("", ""));
                    // The bookmark is built from the view model's current URL and title, the host
                    // parsed from that URL and the current time, then queued on the TaskRunner
                    // with a callback tied to the same view model.
                    BookmarkRecord bookmark = new BookmarkRecord();
                    bookmark.url = viewModel.pageUrl;
                    bookmark.createdAt = System.currentTimeMillis();
                    bookmark.title = viewModel.pageTitle;
                    bookmark.host = new UrlParser(viewModel.pageUrl).getHost();
                    MarkDb db = MarkDb.Holder.INSTANCE;
                    BookmarkCallback callback = new BookmarkCallback(viewModel);
                    TaskRunner.Holder.INSTANCE.run(new f0(db, bookmark, callback, 6));
                } else if (R.string.jw == titleRes) {
                    PageViewModel viewModel = (PageViewModel) ((BaseFragment) dialog).viewModel;
                    viewModel.logEvent(StringDecoder.decode("", ""));
                    // Only a blank current URL produces feedback here (message ei); a non-blank
                    // URL leads to no further action in this branch.
                    if (TextValidator.Holder.INSTANCE.isBlank((CharSequence) viewModel.currentUrl.getValue())) {
                        viewModel.message.setValue(R.string.ei);
                    }
                } else if (R.string.jz == titleRes) {
                    PageViewModel viewModel = (PageViewModel) ((BaseFragment) dialog).viewModel;
                    viewModel.logEvent(StringDecoder.decode("", ""));
                    // Stores the inverse of the option's current check state, so a checked option
                    // saves false, then sets action to 1 to notify observers.
                    Prefs.put(StringDecoder.decode("", ""), !option.checked);
                    viewModel.action.setValue(1);
                } else if (R.string.kb == titleRes) {
                    ((PageViewModel) ((BaseFragment) dialog).viewModel).logEvent(StringDecoder.decode("", ""));
                    // Opens the page's current URL through a view intent built by IntentUtils.
                    dialog.startActivity(IntentUtils.viewUrl((String) ((PageViewModel) ((BaseFragment) dialog).viewModel).currentUrl.getValue()));
                } else if (R.string.ka == titleRes) {
                    ((PageViewModel) ((BaseFragment) dialog).viewModel).logEvent(StringDecoder.decode("", ""));
                    dialog.startActivity(IntentUtils.viewUrl(StringDecoder.decode("", "")));
                }
                return;
            }
            default: {
                FileListFragment fragment = (FileListFragment) target;
                FileEntry entry = (FileEntry) obj;
                // `extra` must be a non-null Integer; a null value throws on unboxing.
                Integer choice = (Integer) extra;
                BaseViewModel viewModel = (FileListViewModel) ((BaseFragment) fragment).viewModel;
                // Choice 0 posts OPEN with an OpenAction built from 0 and the entry, choice 1
                // posts MORE carrying the list position, and any other choice is ignored.
                if (choice.intValue() == 0) {
                    OpenAction openAction = new OpenAction(0, entry);
                    viewModel.post(new UiEvent(UiEventType.OPEN, openAction));
                } else if (1 == choice.intValue()) {
                    viewModel.post(new UiEvent(UiEventType.MORE, new MoreAction(position, entry)));
                }
                return;
            }
        }
    }

    /**
     * Forwards the changed default display to the static handler m_2.a along with the target.
     */
    public final void onDefaultDisplayChanged(Display display) {
        m_2.a((m_2) target, display);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        // Kind 19 handles the messaging subscriber; any other kind forwards the result as
        // AppSetIdInfo.
        if (this.kind != 19) {
            cg.a_2.b((cg.a_2) target, (AppSetIdInfo) obj);
            return;
        }
        FirebaseMessaging messaging = (FirebaseMessaging) target;
        h0 subscriber = (h0) obj;
        com.google.firebase.messaging.a_2 store = FirebaseMessaging.l;
        FirebaseMessaging.a_2 autoInit = messaging.f;
        boolean enabled;
        // The auto-init setting is read under the lock of the auto-init object; an explicit flag
        // `c` takes precedence, and only when it is null does the result of messaging.a.h()
        // decide.
        synchronized (autoInit) {
            autoInit.a();
            Boolean flag = autoInit.c;
            if (flag != null) {
                enabled = flag.booleanValue();
            } else {
                enabled = messaging.a.h();
            }
        }
        if (!enabled) {
            return;
        }
        // A sync is scheduled only when subscriber.h.a() is non-null and the subscriber's `g`
        // flag, read under the subscriber's own lock, is unset; f(0L) requests it with zero delay.
        if (subscriber.h.a() != null) {
            boolean scheduled;
            synchronized (subscriber) {
                scheduled = subscriber.g;
            }
            if (!scheduled) {
                subscriber.f(0L);
            }
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // Kind 18 releases a CountDownLatch whether the task succeeded or failed; every other kind
        // activates fetched remote config.
        switch (this.kind) {
            case 18: {
                CountDownLatch latch = (CountDownLatch) target;
                latch.countDown();
                return null;
            }
            default: {
                zc.d_2 remoteConfig = (zc.d_2) target;
                boolean isSuccessful = task.isSuccessful();
                // A failed task returns false without touching the cache or the stored file.
                if (!isSuccessful) {
                    return false;
                }
                ad.b_2 cache = remoteConfig.d;
                // The in-memory cache `c` is replaced by an already-completed task holding null,
                // and the stored file is deleted under the storage object's lock, before the new
                // values are applied.
                synchronized (cache) {
                    cache.c = Tasks.forResult(null);
                }
                ad.h storage = cache.b;
                synchronized (storage) {
                    storage.a.deleteFile(storage.b);
                }
                ad.c_2 container = (ad.c_2) task.getResult();
                // A null result skips parsing and notification but still returns true.
                if (container != null) {
                    JSONArray entries = container.d;
                    if (remoteConfig.b != null) {
                        try {
                            // Parsing errors (JSONException, lb.a_2) are swallowed, so activation
                            // still reports success.
                            ArrayList list = zc.d_2.f(entries);
                            remoteConfig.b.c(list);
                        } catch (JSONException | lb.a_2 ignored) {
                        }
                    }
                    bd.c_2 handler = remoteConfig.l;
                    try {
                        dd.c_2 state = handler.b.a(container);
                        // Each registered subscriber receives its own runnable on the handler's
                        // executor, all carrying the same state; if building that state throws
                        // zc.f_2, no subscriber is notified.
                        for (f_2 subscriberEntry : handler.d) {
                            handler.c.execute(new bd.b_2(0, subscriberEntry, state));
                        }
                    } catch (zc.f_2 ignored) {
                    }
                }
                return true;
            }
        }
    }

    @Override // androidx.webkit.WebViewCompat.WebMessageListener
    public final void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy) {
        ((WebViewBridgeInterface) target).onHandleCallback(view, message, sourceOrigin, isMainFrame, replyProxy);
    }

    @Override
    public final Task then(Object obj) {
        // Returns a completed Task holding the target response; the incoming container is only
        // cast.
        com.google.firebase.remoteconfig.internal.b_2.a_2 response = (com.google.firebase.remoteconfig.internal.b_2.a_2) target;
        ad.c_2 container = (ad.c_2) obj;
        int[] intervals = com.google.firebase.remoteconfig.internal.b_2.k;
        return Tasks.forResult(response);
    }

    public final Object getUpdatedValue(Object obj) {
        // Both values are Longs; the target and the new value go to the static helper g_2.b, which
        // computes the result.
        return com.applovin.impl.sdk.d.g_2.b((Long) target, (Long) obj);
    }

    @Override
    public final long timeUsToTargetTime(long timeUs) {
        // Kind 2 converts through the target's `an` method; every other kind uses
        // FlacStreamMetadata to turn a time in microseconds into a sample number.
        return this.kind != 2 ? ((FlacStreamMetadata) target).getSampleNumber(timeUs) : ((com.applovin.exoplayer2.e.p) target).an(timeUs);
    }

    @Override
    public final void onImpression(View view) {
        // Forwards the impression view to the static handler a_2.a along with the target.
        com.vungle.ads.a_2.a((com.vungle.ads.a_2) target, view);
    }

    // Rethrows checked exceptions from apply without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast does nothing at run time and the original exception
        // propagates as is; the method never returns, and its RuntimeException type only lets
        // callers write `throw sneakyThrow(e)`.
        throw (T) thrown;
    }
}
