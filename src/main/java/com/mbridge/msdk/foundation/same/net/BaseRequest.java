package com.mbridge.msdk.foundation.same.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A request's callbacks, typed by the body it expects (String, JSONObject or JSONArray).
 * It also times the campaign request it belongs to: {@link #calcRequestTime} takes the time from
 * {@link #onPreExecute} (or the creation of the callback) to the answer; {@link #saveRequestTime} keeps
 * it per unit with the number of offers ({@link #getLastLoad}).
 */
public abstract class BaseRequest<T> implements ResponseListener<T> {
    private static final Map<String, long[]> LAST_LOAD = new ConcurrentHashMap<>();
    private static final Map<String, Integer> HB_STATES = new ConcurrentHashMap<>();
    private volatile long createdAt = System.currentTimeMillis();
    private String requestUnitId = "";
    private long costMillis;

    /** Called right before the request goes out: the timing starts here. */
    public void onPreExecute() {
        createdAt = System.currentTimeMillis();
    }

    /** The base does nothing with an answer; subclasses that override it may call it first. */
    @Override
    public void onSuccess(Response<T> response) {
    }

    public void setUnitId(String unitId) {
        requestUnitId = unitId == null ? "" : unitId;
    }

    /** The base keeps no placement; subclasses that report it keep it. */
    public void setPlacementId(String placementId) {
    }

    public String getRequestUnitId() {
        return requestUnitId;
    }

    /** Takes the time from the start of the request to {@code now}. */
    public void calcRequestTime(long now) {
        costMillis = Math.max(0, now - createdAt);
    }

    /** Keeps the last load of the unit: its time and how many offers (or frames) it brought. */
    public void saveRequestTime(int count) {
        LAST_LOAD.put(requestUnitId, new long[] {costMillis, count});
    }

    /** Keeps the header-bidding state of the unit (1: the bid load brought offers). */
    public void saveHbState(int state) {
        HB_STATES.put(requestUnitId, state);
    }
}
