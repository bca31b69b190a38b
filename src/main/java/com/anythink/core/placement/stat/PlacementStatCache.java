package com.anythink.core.placement.stat;

import com.anythink.core.ad.PlacementConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** Recent stat records of one placement in memory, by event type (-1: all types), newest first. */
public class PlacementStatCache {
    private static final int ALL = -1;
    private PlacementConfig config;
    private final ConcurrentHashMap<Integer, List<StatEntry>> entries = new ConcurrentHashMap<>();
    private int lastEventType = ALL;

    public final void setConfig(PlacementConfig config) {
        this.config = config;
    }

    /** The cache was built for the same statistics settings. */
    public final boolean matches(PlacementConfig other) {
        if (config == other) {
            return true;
        }
        return config != null && other != null && config.getDays() == other.getDays()
                && config.getLimit() == other.getLimit() && config.getFilterMode() == other.getFilterMode()
                && config.getSlotMode() == other.getSlotMode();
    }

    public final List<StatEntry> getEntries(int eventType) {
        return entries.get(eventType);
    }

    public final void putEntries(int eventType, List<StatEntry> list) {
        entries.put(eventType, list == null ? new ArrayList<StatEntry>() : new ArrayList<>(list));
    }

    public final void setLastEventType(int eventType) {
        this.lastEventType = eventType;
    }

    /** Adds a new record to its type's list and to the list of all types, keeping each within the limit. */
    public final synchronized void addEntry(StatEntry entry) {
        add(ALL, entry);
        if (entry.getStatus() != ALL) {
            add(entry.getStatus(), entry);
        }
    }

    private void add(int type, StatEntry entry) {
        List<StatEntry> list = entries.get(type);
        if (list == null) {
            return;
        }
        list.add(0, entry);
        int limit = config != null ? config.getLimit() : StatEntry.MAX_ROWS;
        while (list.size() > limit) {
            list.remove(list.size() - 1);
        }
    }

    /** Mean price of the records of {@code eventType}, labelled with their count; null when there are none. */
    public final synchronized StatValue getStatValue(int eventType) {
        List<StatEntry> list = entries.get(eventType);
        if (list == null || list.isEmpty()) {
            return null;
        }
        double sum = 0;
        for (StatEntry entry : list) {
            sum += entry.getPrice();
        }
        return new StatValue(sum / list.size(), String.valueOf(list.size()));
    }
}
