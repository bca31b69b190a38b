/*
 * Keeps observers in lists per view id and passes each update to the subclass's deliver; the three
 * public methods are synchronized, which guards the plain lists.
 */
package com.mbridge.msdk.dycreator.observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Observers registered by view id; new data goes to all of them (or to one view's). */
public abstract class ViewSubject<O> {
    private final Map<Integer, List<O>> observers = new ConcurrentHashMap<>();

    abstract void deliver(O observer, Object data);

    /**
     * Null is ignored; an observer registered twice gets each update twice.
     */
    public final synchronized void register(O observer, int viewId) {
        if (observer == null) return;
        List<O> list = observers.get(viewId);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(viewId, list);
        }
        list.add(observer);
    }

    public final synchronized void notifyObservers(Object data) {
        // Copies each list before iterating, so registering during delivery can't break the loop.
        for (List<O> list : observers.values()) for (O o : new ArrayList<>(list)) deliver(o, data);
    }

    public final synchronized void clear() {
        observers.clear();
    }
}
