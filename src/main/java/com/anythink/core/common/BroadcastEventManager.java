/*
 * Decides once, from a content-provider query, whether broadcast event tracking is enabled, and if
 * so registers a BroadcastEventManagerReceiver for three action names. Callers register AdOffer
 * objects with trackOffer. The receiver finds them through the static getCurrentListener and
 * getListeners accessors and removes them with untrackOffer. The enabled flag has three states: it
 * stays null until the query yields a usable value, then becomes true or false. Tracking and
 * untracking do nothing unless it is true. The query also caches a setting string that getEvents
 * formats for callers.
 */
package com.anythink.core.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.device.ActionNameCodec;

import decoder.StringDecoder;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BroadcastEventManager {
    /**
     * These three action strings are passed through ActionNameCodec.decode before being added to
     * the receiver's filter.
     */
    public static String actionPrimary;
    public static String actionSecondary;
    public static String actionTertiary;
    private static final String configKeyFirst;
    private static final String configKeySecond;
    private static volatile BroadcastEventManager instance = null;
    /**
     * Holds the last setting value read from the provider, or null if none was read; getEvents
     * returns an empty string while it is null.
     */
    private static volatile String cachedSetting;
    public static String providerUriString;
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Holds the most recently tracked offer, which the receiver checks first. untrackOffer clears
     * it whichever offer is removed.
     */
    private AdOffer currentListener;
    /**
     * Null means unknown, because the query failed or found no acceptable row, and getEventState
     * maps the three states to -1, 1 and 0.
     */
    private volatile Boolean enabled;
    private Context appContext;
    /**
     * A CopyOnWriteArrayList lets the receiver iterate while other threads add or remove offers.
     * The same offer added twice is stored twice, and one untrack removes one copy.
     */
    private CopyOnWriteArrayList<AdOffer> listeners = new CopyOnWriteArrayList<>();
    public BroadcastReceiver receiver;

    static {
        actionPrimary = "";
        actionSecondary = "";
        actionTertiary = "";
        providerUriString = "";
        configKeyFirst = StringDecoder.decode("", "");
        configKeySecond = StringDecoder.decode("", "");
        actionPrimary = StringDecoder.decode("", "");
        actionSecondary = StringDecoder.decode("", "");
        actionTertiary = StringDecoder.decode("", "");
        providerUriString = StringDecoder.decode("", "");
    }

    private BroadcastEventManager() {
    }

    public static AdOffer getCurrentListener(BroadcastEventManager manager) {
        return manager.currentListener;
    }

    public static CopyOnWriteArrayList getListeners(BroadcastEventManager manager) {
        return manager.listeners;
    }

    // 获取单例
    public static BroadcastEventManager getInstance() {
        if (instance == null) {
            synchronized (BroadcastEventManager.class) {
                if (instance == null) {
                    instance = new BroadcastEventManager();
                }
            }
        }
        return instance;
    }

    // 初始化，仅执行一次；启用时注册广播接收器
    public final void init(Context context) {
        // The context is stored on every call, but the query and registration run only on the
        // first call because compareAndSet succeeds once. A failed first attempt is never retried.
        appContext = context;
        if (initialized.compareAndSet(false, true)) {
            try {
                enabled = queryEnabledFlag();

                if (enabled != null && enabled && appContext != null) {
                    registerReceiver();
                }
            } catch (Throwable ignore) {
            }
        }
    }

    private void registerReceiver() {
        if (enabled != null && enabled && appContext != null) {
            try {
                // The receiver keeps a reference to this manager so it can reach the tracked
                // offers.
                receiver = new BroadcastEventManagerReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction(ActionNameCodec.decode(actionPrimary));
                filter.addAction(ActionNameCodec.decode(actionSecondary));
                filter.addAction(ActionNameCodec.decode(actionTertiary));
                appContext.registerReceiver(receiver, filter);
            } catch (Throwable ignore) {
            }
        }
    }

    // 通过内容提供者查询启用标志，并缓存设置值
    private static Boolean queryEnabledFlag() {
        // Returning null when there is no context or resolver leaves enabled null, so
        // getEventState reports -1.
        Context context = SdkManager.getInstance().getActivityOrContext();
        if (context == null || context.getContentResolver() == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // A failing query leaves the cursor null, and the method then returns null.
            cursor = context.getContentResolver().query(Uri.parse(ActionNameCodec.decode(providerUriString)), null, null, null, null);
        } catch (Throwable ignore) {
        }
        Boolean flag = null;
        if (cursor != null) {
            // Every row is read. A later row that passes the check replaces the flag set by an
            // earlier one, and cachedSetting ends with the last row's value.
            while (cursor.moveToNext()) {
                try {
                    String value = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("", "")));
                    if (!TextUtils.isEmpty(value) && !value.equalsIgnoreCase(StringDecoder.decode("", ""))
                            && (value.equalsIgnoreCase(StringDecoder.decode("", ""))
                            || value.equalsIgnoreCase(StringDecoder.decode("", "")))) {
                        // Boolean.parseBoolean yields true only for "true" ignoring case, so any
                        // other accepted value sets the flag to false rather than leaving it null.
                        flag = Boolean.parseBoolean(value);
                    }
                } catch (Throwable ignore) {
                }

                try {
                    // This read has its own try, so a missing column here does not discard the
                    // flag already read from the row.
                    cachedSetting = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("", "")));
                } catch (Exception ignore) {
                }
            }
            try {
                cursor.close();
            } catch (Throwable ignore) {
            }
        }
        return flag;
    }

    // 获取启用状态：1 启用，0 未启用，-1 未知
    public final int getEventState() {
        if (enabled != null) {
            return enabled ? 1 : 0;
        }
        return -1;
    }

    // 添加监听对象
    public final void trackOffer(AdOffer listener) {
        // Offers are accepted only while tracking is enabled, and the newest becomes the current
        // listener.
        if (enabled != null && listener != null && enabled) {
            currentListener = listener;
            listeners.add(listener);
        }
    }

    // 移除监听对象
    public final void untrackOffer(AdOffer listener) {
        if (enabled != null && listener != null && enabled) {
            currentListener = null;
            try {
                listeners.remove(listener);
            } catch (Exception ignored) {
            }
        }
    }

    private AdOffer peekListener() {
        return currentListener;
    }

    // 注销广播接收器
    private void unregister(Context context) {
        // After this runs the list field is null, which the receiver's lookup checks before
        // scanning.
        if (receiver != null && context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Throwable ignore) {
            }
            currentListener = null;
            listeners.clear();
            listeners = null;
            receiver = null;
            appContext = null;
        }
    }

    // 格式化缓存的设置值
    public static String getEvents() {
        try {
            if (cachedSetting == null) {
                return "";
            }
            // The cached setting is inserted into a decoded format string. Any formatting error is
            // swallowed and gives an empty string.
            return String.format(StringDecoder.decode("", ""), cachedSetting);
        } catch (Throwable ignore) {
        }
        return "";
    }
}
