package com.anythink.core.common.loader;

import android.content.Context;

import com.anythink.core.ad.OfferConfigStore;
import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.common.CapController;
import com.anythink.core.common.config2.AdCandidate;
import com.anythink.core.common.config2.OfferInfo;
import com.anythink.core.common.device.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad-source store of one waterfall run: sources waiting to
 * be requested (best price first), sources loading, bid sources still waiting for their bid, backup sources of the
 * second stage, and the sources that filled.
 */
public final class SourceStore {
    private static final Comparator<AdCandidate> BY_PRICE = new Comparator<AdCandidate>() {
        @Override
        public int compare(AdCandidate a, AdCandidate b) {
            return Double.compare(CommonUtils.getPrice(b), CommonUtils.getPrice(a));
        }
    };
    /** Per placement: the sources of the current run that are loading or loaded. */
    private static final Map<String, List<AdCandidate>> RUNNING = new ConcurrentHashMap<>();

    private final StoreParams params;
    private final List<AdCandidate> waiting = new ArrayList<>();
    private final List<AdCandidate> loading = new ArrayList<>();
    private final List<AdCandidate> bidding = new ArrayList<>();
    private final List<AdCandidate> backup = new ArrayList<>();
    private final List<AdCandidate> requested = new ArrayList<>();
    private final List<AdCandidate> filled = new ArrayList<>();
    private final List<QueueItem> queue = Collections.synchronizedList(new ArrayList<QueueItem>());
    private final int[] busy = new int[6];
    private final StageInfo stageInfo = new StageInfo();
    private boolean bidRequested;
    private OfferInfo savedTracking;

    /** The source that delivered the best ad so far. */
    public static final class StageInfo {
        private AdCandidate code;

        public AdCandidate getCode() {
            return code;
        }

        /** The stage (level) of that source, -1 without one. */
        public int getStage() {
            return code != null ? code.getLevel() : -1;
        }
    }

    public SourceStore(StoreParams params) {
        this.params = params;
        if (params.bidSources != null) {
            bidding.addAll(params.bidSources);
        }
        if (params.units != null) {
            waiting.addAll(params.units);
            Collections.sort(waiting, BY_PRICE);
        }
    }

    private int parallel() {
        return Math.max(1, params.parallel);
    }

    /** Sources loading now (the stage slots in use count them too). */
    public synchronized int pendingCount() {
        int slots = 0;
        for (int count : busy) {
            slots += count;
        }
        return Math.max(loading.size(), slots);
    }

    public synchronized int waitingCount() {
        return waiting.size();
    }

    public synchronized int readyCount() {
        return backup.size();
    }

    /** Bid sources still waiting for their bid. */
    public synchronized int pendingSize() {
        return bidRequested ? 0 : bidding.size();
    }

    public synchronized void sortUnits() {
        Collections.sort(waiting, BY_PRICE);
        Collections.sort(backup, BY_PRICE);
    }

    /** Nothing is left to load or to bid. */
    public synchronized boolean isReady() {
        return waiting.isEmpty() && pendingCount() == 0 && pendingSize() == 0;
    }

    public synchronized void saveTracking(OfferInfo trackingInfo) {
        savedTracking = trackingInfo;
    }

    /** Price of the best source that filled (0 without one). */
    public synchronized double getPriceFloor(boolean includeBackup) {
        double floor = 0.0;
        for (AdCandidate unit : filled) {
            floor = Math.max(floor, CommonUtils.getPrice(unit));
        }
        if (includeBackup && !backup.isEmpty()) {
            floor = Math.max(floor, CommonUtils.getPrice(backup.get(0)));
        }
        return floor;
    }

    /** Best source still waiting. */
    public synchronized AdCandidate firstUnit() {
        return waiting.isEmpty() ? null : waiting.get(0);
    }

    /** Best source still loading. */
    public synchronized AdCandidate lastUnit() {
        AdCandidate best = null;
        for (AdCandidate unit : loading) {
            if (best == null || CommonUtils.getPrice(unit) > CommonUtils.getPrice(best)) {
                best = unit;
            }
        }
        return best;
    }

    public synchronized void clearPending() {
        backup.clear();
    }

    public synchronized boolean isRequested() {
        return bidRequested;
    }

    /** The bid sources for a bid request; the request is then under way. */
    public synchronized List<AdCandidate> getBiddingUnits() {
        bidRequested = true;
        return new ArrayList<>(bidding);
    }

    public synchronized boolean hasBiddingUnits() {
        return !bidding.isEmpty();
    }

    public synchronized void removeUnit(AdCandidate unit) {
        waiting.remove(unit);
        backup.remove(unit);
    }

    public synchronized AdCandidate pollBest() {
        return backup.isEmpty() ? null : backup.remove(0);
    }

    public synchronized int countStage1() {
        return busy[1];
    }

    public synchronized int countStage2() {
        return busy[2];
    }

    /** The best loading source that carries a bid (header bidding only). */
    public synchronized AdCandidate pickUnit(boolean headerBidding) {
        if (!headerBidding) {
            return null;
        }
        AdCandidate best = null;
        for (AdCandidate unit : loading) {
            if (unit.getUnit() != null && (best == null || CommonUtils.getPrice(unit) > CommonUtils.getPrice(best))) {
                best = unit;
            }
        }
        return best;
    }

    /** Queues the next waiting source when a slot of the first stage is free. */
    public synchronized void requestUnit(OfferInfo offer) {
        savedTracking = offer;
        if (!waiting.isEmpty() && pendingCount() + queue.size() < parallel()) {
            queue.add(new QueueItem(waiting.get(0), 3));
        }
    }

    public synchronized void removeFromQueue(AdCandidate unit) {
        bidding.remove(unit);
        synchronized (queue) {
            for (int i = queue.size() - 1; i >= 0; i--) {
                if (queue.get(i).getCandidate() == unit) {
                    queue.remove(i);
                }
            }
        }
    }

    /** The next sources for a stage whose slots are free. */
    public synchronized List<AdCandidate> pickStage(int level) {
        List<AdCandidate> source = level == 2 ? backup : waiting;
        List<AdCandidate> picked = new ArrayList<>();
        int free = parallel() - pendingCount();
        while (free-- > 0 && !source.isEmpty()) {
            picked.add(source.remove(0));
        }
        return picked;
    }

    public List<QueueItem> getQueue() {
        return queue;
    }

    public synchronized void storeUnit(AdCandidate unit, int level) {
        List<AdCandidate> target = level == 2 ? backup : waiting;
        if (!target.contains(unit) && !loading.contains(unit)) {
            target.add(unit);
            Collections.sort(target, BY_PRICE);
        }
    }

    /** The source finished loading. */
    public synchronized void trackUnit(AdCandidate unit) {
        loading.remove(unit);
    }

    /** Delay of the fallback to the backup sources, -1 without one. */
    public synchronized long getFallbackDelay(boolean headerBidding, long fallbackWaitTime) {
        return headerBidding && fallbackWaitTime > 0L ? fallbackWaitTime : -1L;
    }

    public synchronized List<AdCandidate> getInitialUnits() {
        return pickStage(1);
    }

    public StageInfo getStageInfo() {
        return stageInfo;
    }

    /** A bid came back for the source. */
    public synchronized void addPending(AdCandidate unit) {
        bidding.remove(unit);
    }

    public synchronized void markCompleted(AdCandidate unit, int stage) {
        loading.remove(unit);
        waiting.remove(unit);
    }

    public synchronized void clearStage(int stage) {
        if (stage >= 0 && stage < busy.length && busy[stage] < 0) {
            busy[stage] = 0;
        }
    }

    public synchronized void setStatus(int delta, int stage) {
        if (stage >= 0 && stage < busy.length) {
            busy[stage] = Math.max(0, busy[stage] + delta);
        }
    }

    /** The sources are being requested. */
    public synchronized void addUnits(List<AdCandidate> units) {
        for (AdCandidate unit : units) {
            waiting.remove(unit);
            if (!loading.contains(unit)) {
                loading.add(unit);
            }
            requested.add(unit);
        }
    }

    /** Worth loading at once: nothing loads, or it beats the best waiting source. */
    public synchronized boolean isAcceptable(AdCandidate unit) {
        return pendingCount() == 0 || CommonUtils.getPrice(unit) > CommonUtils.getPrice(firstUnit());
    }

    /** Beats every source that filled so far. */
    public synchronized boolean isHigherUnit(AdCandidate unit) {
        for (AdCandidate other : filled) {
            if (other != unit && CommonUtils.getPrice(other) >= CommonUtils.getPrice(unit)) {
                return false;
            }
        }
        return true;
    }

    /** The source filled. */
    public synchronized void recordShow(AdCandidate unit) {
        filled.add(unit);
        loading.remove(unit);
        if (isHigherUnit(unit)) {
            stageInfo.code = unit;
        }
    }

    public synchronized JSONObject getSnapshot() {
        JSONObject json = new JSONObject();
        try {
            json.put("requested", ids(requested));
            json.put("filled", ids(filled));
            json.put("floor", getPriceFloor(false));
        } catch (Exception e) {
        }
        return json;
    }

    public synchronized List<AdCandidate> getRequestedUnits() {
        return new ArrayList<>(requested);
    }

    public synchronized List<AdCandidate> getFilledUnits() {
        return new ArrayList<>(filled);
    }

    /** Sources still waiting and loading, as id/price pairs. */
    public synchronized JSONArray getWaterfallInfo() {
        JSONArray array = new JSONArray();
        for (List<AdCandidate> list : java.util.Arrays.asList(loading, waiting)) {
            for (AdCandidate unit : list) {
                JSONObject item = new JSONObject();
                try {
                    item.put("id", unit.getUnitId());
                    item.put("price", CommonUtils.getPrice(unit));
                } catch (Exception e) {
                }
                array.put(item);
            }
        }
        return array;
    }

    private static JSONArray ids(List<AdCandidate> units) {
        JSONArray array = new JSONArray();
        for (AdCandidate unit : units) {
            array.put(unit.getUnitId());
        }
        return array;
    }

    // Per-placement bookkeeping shared by the runs of one placement.

    public static void resetPlacement(Context context, String placementId) {
        List<AdCandidate> list = RUNNING.get(placementId);
        if (list != null) {
            synchronized (list) {
                list.clear();
            }
        }
    }

    public static void releasePlacement(String placementId) {
        RUNNING.remove(placementId);
    }

    /** Records a source that started ({@code requestedUnit}) or filled ({@code loadedUnit}) for the placement. */
    public static void recordUnit(Context context, String placementId, String requestId, AdCandidate loadedUnit,
            AdCandidate requestedUnit) {
        List<AdCandidate> list = RUNNING.computeIfAbsent(placementId, k -> Collections.synchronizedList(new ArrayList<AdCandidate>()));
        AdCandidate unit = loadedUnit != null ? loadedUnit : requestedUnit;
        if (unit != null && !list.contains(unit)) {
            list.add(unit);
        }
    }

    /** A bid that came too late or too low to be loaded. */
    public static void recordUnusedUnit(AdCandidate unit, OfferInfo offer) {
        unit.setWinState(2);
    }

    /** The best of the sources still loading. */
    public static AdCandidate findBest(Map<String, UnitRequest> pending) {
        AdCandidate best = null;
        for (UnitRequest request : pending.values()) {
            AdCandidate unit = request.getUnit();
            if (best == null || CommonUtils.getPrice(unit) > CommonUtils.getPrice(best)) {
                best = unit;
            }
        }
        return best;
    }

    /** True when the source is in its failure cool-down and must not be requested now. */
    public static boolean checkInterceptor(String placementId, AdCandidate unit, OfferInfo offer) {
        try {
            PlacementConfig2 config = OfferConfigStore.getInstance(
                    com.anythink.core.common.config.SdkManager.getInstance().getAppContext())
                    .getPlacementConfig(placementId);
            return config != null && CapController.getInstance().isSuppressed(offer.getRequestType(), config, unit);
        } catch (Throwable e) {
            return false;
        }
    }

    /** A header-bid winner loads at once while the run may still load. */
    public static boolean isLoadMatched(AdCandidate unit, LoadStatus status) {
        return unit.isHeaderBid() && status.canLoad();
    }

    public static double getEcpmValue(AdCandidate unit) {
        return CommonUtils.getPrice(unit);
    }

    public static void markShown(AdCandidate unit) {
        unit.setWinState(1);
    }

    public static void attachTracking(AdCandidate unit, OfferInfo trackingInfo) {
        unit.setWinState(3);
    }

    public static String normalize(String id) {
        return id == null ? "" : id.trim();
    }
}
