/*
 * Routes named events to registered listeners. Registering, removing and notifying each run in a
 * task posted through TaskScheduler, and inside that task the code takes this dispatcher's monitor
 * before touching the listener lists, so list changes and iteration never overlap. A listener
 * therefore starts or stops receiving events only once its posted task has run.
 */
package com.anythink.core.common;

import android.text.TextUtils;

import com.anythink.core.common.task.TaskScheduler;

import codec.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件分发中心
 */
public class EventDispatcher {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile EventDispatcher instance;
    public static final String DEFAULT_KEY = StringDecoder.decode("Yg==", "1268638b4a0cbfe7b734ba64d0525784");

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 事件监听者映射表
     * key: 事件名(String)
     * value: Listener 列表
     */
    public ConcurrentHashMap<String, List<Listener>> listeners = new ConcurrentHashMap<>();


    /**
     * 添加事件监听器
     *
     * @param key 事件名
     * @param l     监听器
     */
    public final synchronized void addListener(final String key, final Listener l) {
        // Empty event names and null listeners are ignored silently.
        if (TextUtils.isEmpty(key) || l == null) return;

        // The outer synchronized only covers posting; the list itself changes later, inside the
        // task.
        TaskScheduler.getInstance().postWithCondition(new Runnable() {
            @Override
            public void run() {
                // Locking on the same monitor as the notify task keeps ArrayList changes from
                // racing with iteration.
                synchronized (EventDispatcher.this) {
                    List<Listener> list = listeners.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                        listeners.put(key, list);
                    }
                    // Duplicates are allowed, so a listener added twice is called twice per event.
                    list.add(l);
                }
            }
        }, 2, true);
    }



    /**
     * 移除事件监听器
     *
     * @param key 事件名
     * @param l     要移除的监听器
     */
    public final synchronized void removeListener(final String key, final Listener l) {
        // Empty event names and null listeners are ignored silently.
        if (TextUtils.isEmpty(key) || l == null) return;

        TaskScheduler.getInstance().postWithCondition(new Runnable() {
            @Override
            public void run() {
                synchronized (EventDispatcher.this) {
                    List<Listener> list = listeners.get(key);
                    if (list != null) {
                        // Removes one occurrence only. An emptied list stays in the map.
                        list.remove(l);
                    }
                }
            }
        }, 2, true);

    }


    /**
     * 通知某个事件
     *
     * @param key   事件名
     * @param param 附带参数
     */
    public final synchronized void notifyListeners(final String key, final Object param) {
        // A null param is passed through unchanged; only the event name is checked.
        if (TextUtils.isEmpty(key)) return;

        TaskScheduler.getInstance().postWithCondition(new Runnable() {
            @Override
            public void run() {
                synchronized (EventDispatcher.this) {
                    List<Listener> list = listeners.get(key);
                    // Events with no registered list are dropped.
                    if (list == null) return;

                    // Callbacks run while the monitor is held, so a slow listener delays every
                    // other queued add, remove and notify task.
                    for (Listener l : list) {
                        if (l != null) {
                            l.onEvent(param);
                        }
                    }
                }
            }
        }, 2, true);
    }


    /* ---------------- 监听器接口 ---------------- */
    public interface Listener {

        /**
         * 当对应事件发生时回调
         *
         * @param param 附带参数
         */
        void onEvent(Object param);
    }
}
