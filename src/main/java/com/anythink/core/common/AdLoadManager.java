/*
 * Keeps a set of ad sources loaded in the background and reloads each one when its timer fires.
 * updateConfig stores a LoadConfig in the source map and list, then posts scheduleLoads to a
 * handler. On the first run, scheduleLoads queues every source and dispatches at most
 * getLoadCount() queued loads at once; on later runs it only loads sources that were added and
 * drops sources that were removed. Every load result comes back through a callback, is re-posted
 * to the same handler, and then ends in onLoadDone, which frees a slot and pulls the next queued
 * source. A failed load, or a cache that is still short of the required count or price, arms a
 * timeout task that loads the source again later. Most mutating methods synchronize on the
 * manager, so the handler thread and public callers never change the shared sets, counters or
 * state at the same time.
 */
package com.anythink.core.common;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.anythink.core.ad.PlacementConfig2;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATSharedPlacementConfig;
import com.anythink.core.api.AdError;
import com.anythink.core.basead.adx.api.ATAdxSetting;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheItem;
import com.anythink.core.common.loadtask.AdSourceItem;
import com.anythink.core.common.loadtask.LoadCallback;
import com.anythink.core.common.loadtask.LoadConfig;
import com.anythink.core.common.loadtask.LoadResult;
import com.anythink.core.common.loadtask.LoadTask;
import com.anythink.core.common.task.TaskScheduler;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告加载管理器
 * 
 * 核心职责:
 * 1. 管理广告源的加载生命周期
 * 2. 控制加载频率和并发数
 * 3. 处理加载成功/失败回调
 * 4. 管理超时机制
 * 
 * 使用单例模式
 */
public class AdLoadManager {
    
    public static String TAG;
    
    static {
        TAG = StringDecoder.decode("", "");
        TAG = "";
    }
    
    // 单例实例
    private static volatile AdLoadManager sInstance;
    
    // ========== 配置相关 ==========
    
    // 加载配置 - 包含所有广告源信息
    private LoadConfig mConfig;
    
    // 广告源列表 - 配置中的所有广告源
    private List<AdSourceItem> mSourceItemList;
    
    // ========== 状态标记 ==========
    
    // 初始化就绪标记
    private final AtomicBoolean mInitReady = new AtomicBoolean(false);
    
    // 管理器状态值
    private final int STATE_IDLE = 0;
    /**
     * mState moves from IDLE to LOADING on the first scheduleLoads, to PAUSED when a batch is
     * dispatched, and to FINISHED when the queue drains or the loading count drops to zero.
     * scheduleLoads treats IDLE as a first load and every other state as a refresh. FINISHED also
     * makes a refresh dispatch new sources at once instead of queueing them.
     */
    private final int STATE_LOADING = 1;
    private final int STATE_PAUSED = 2;
    private final int STATE_FINISHED = 3;
    
    // 当前状态
    private int mState = STATE_IDLE;
    
    // 下次可加载时间
    private long mNextLoadTime = -1;
    
    // ========== 集合管理 ==========
    
    // 广告源映射表 - 用于快速查找 (线程安全)
    private final Map<String, AdSourceItem> mSourceMap;
    
    // 已完成的广告源ID集合
    private final Set<String> mCompletedIds;
    
    // 活跃的广告源ID集合 - 当前正在加载或等待加载的
    private Set<String> mActiveIds;
    
    // 等待队列 - 待处理的广告源
    private List<AdSourceItem> mWaitingQueue;
    
    // 待处理请求映射 - 请求ID -> 加载任务
    private Map<String, LoadTask> mPendingRequests;
    
    // 超时任务映射 - 广告源ID -> 超时任务
    private Map<String, LoadTimeoutTask> mTimeoutMap;
    
    // ========== 并发控制 ==========
    
    // 当前正在加载的数量
    private int mLoadingCount;
    
    // 默认超时时间 (毫秒)
    private final int DEFAULT_TIMEOUT_MS = 30000;
    
    // 上下文
    private Context mContext;
    
    // 异步执行Handler
    private volatile Handler mHandler;
    
    // 共享广告位配置
    private ATSharedPlacementConfig mShareConfig;
    
    /**
     * The application context is captured once here. mWaitingQueue, mPendingRequests and
     * mTimeoutMap start as null and are created lazily by scheduleLoads, dispatchLoad and
     * startTimeout.
     */
    private AdLoadManager() {
        mContext = SdkManager.getInstance().getAppContext();
        mSourceMap = new ConcurrentHashMap<>(5);
        mCompletedIds = Collections.synchronizedSet(new HashSet<>());
        mActiveIds = Collections.synchronizedSet(new HashSet<>());
    }
    
    /**
     * 获取管理器单例实例
     * 
     * @return AdLoadManager 实例
     */
    public static AdLoadManager getInstance() {
        // Double-checked locking on a volatile field, so a second thread never sees a half-built
        // instance.
        if (sInstance == null) {
            synchronized (AdLoadManager.class) {
                if (sInstance == null) {
                    sInstance = new AdLoadManager();
                }
            }
        }
        return sInstance;
    }
    
    /**
     * 获取异步Handler
     */
    private Handler getAsyncHandler() {
        // Same lazy pattern, locking on the class object. Scheduling, load callbacks and timeout
        // tasks all run on this one handler.
        if (mHandler == null) {
            synchronized (AdLoadManager.class) {
                if (mHandler == null) {
                    mHandler = TaskScheduler.getInstance().getHandler(15);
                }
            }
        }
        return mHandler;
    }
    
    /**
     * 设置共享广告位配置
     * 应用广告源的 local_extra_info 配置
     */
    public final synchronized void setSharedConfig(ATSharedPlacementConfig sharedConfig) {
        // A null config is ignored, and any config stored earlier stays in effect.
        if (sharedConfig == null) {
            if (ATSDK.isNetworkLogDebug()) {
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
            }
            return;
        }
        if (ATSDK.isNetworkLogDebug()) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            sharedConfig.toString();
        }
        
        // The new config is stored and then re-applied to every source already known, with each
        // source's level used as the placement type. Sources that arrive later pick it up through
        // prepareLoad. Before any config exists, mSourceItemList is null and nothing is applied
        // yet.
        mShareConfig = sharedConfig;
        List<AdSourceItem> sourceItemList = mSourceItemList;
        if (sourceItemList != null) {
            for (AdSourceItem sourceItem : sourceItemList) {
                cacheLocalExtra(sourceItem.adSourceId, String.valueOf(sourceItem.level));
            }
        }
    }
    
    /**
     * 应用广告源本地额外信息
     * 根据广告位类型应用相应的 local_extra_info 配置
     * 
     * @param adSourceId 广告源ID
     * @param placementType 广告位类型
     */
    private void cacheLocalExtra(String adSourceId, String placementType) {
        // Without a shared config, ExtrasStore is left untouched for this source.
        if (mShareConfig == null) {
            return;
        }
        
        Map<String, Object> localExtra = null;
        
        // 将广告位类型匹配为类型序号
        int typeIndex = -1;
        // The hash only narrows the case, and equals confirms the match. A type that matches none
        // leaves typeIndex at -1 and localExtra null, and that null is still stored for the
        // source.
        switch (placementType.hashCode()) {
            case 48:
                if (placementType.equals(StringDecoder.decode("", ""))) {
                    typeIndex = 4;
                }
                break;
            case 49:
                if (placementType.equals(StringDecoder.decode("", ""))) {
                    typeIndex = 0;
                }
                break;
            case 50:
                if (placementType.equals(StringDecoder.decode("", ""))) {
                    typeIndex = 3;
                }
                break;
            case 51:
                if (placementType.equals(StringDecoder.decode("", ""))) {
                    typeIndex = 1;
                }
                break;
            case 52:
                if (placementType.equals(StringDecoder.decode("", ""))) {
                    typeIndex = 2;
                }
                break;
            default:
                break;
        }
        
        // 根据广告位类型获取对应的本地额外信息
        switch (typeIndex) {
            case 0: // 激励视频
                localExtra = mShareConfig.getRewardVideoLocalExtra();
                break;
                
            case 1: // 插屏
                localExtra = mShareConfig.getInterstitialLocalExtra();
                break;
                
            case 2: // 开屏
                localExtra = mShareConfig.getSplashLocalExtra();
                break;
                
            case 3: // Banner
                localExtra = mShareConfig.getBannerLocalExtra();
                break;
                
            case 4: // 信息流
                localExtra = mShareConfig.getNativeLocalExtra();
                break;
                
            default:
                break;
        }
        
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        if (localExtra != null) {
            localExtra.toString();
        }
        
        // 存储到 ExtrasStore
        ExtrasStore.getInstance().putLocalExtra(adSourceId, localExtra);
    }
    
    /**
     * 准备加载前的准备工作
     */
    private void prepareLoad(String adSourceId, String placementType) {
        // prepareLoad runs before a source is queued or loaded by id, so its ready flag is reset
        // to false and its local extras are refreshed before the load starts.
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        // 设置状态为未准备就绪
        ExtrasStore.getInstance().setReady(adSourceId, false);
        
        // 应用本地额外信息
        cacheLocalExtra(adSourceId, placementType);
    }
    
    /**
     * 加载下一批广告
     * 控制并发加载数量
     */
    private synchronized void loadNextBatch() {
        // This needs mWaitingQueue, created by scheduleLoads, and mConfig, set by applyConfig.
        mState = STATE_PAUSED;
        
        List<AdSourceItem> waitingQueue = this.mWaitingQueue;
        List<AdSourceItem> nextBatch = new ArrayList<>(3);
        
        // 计算本次可加载的数量
        int countToLoad = Math.min(mConfig.getLoadCount(), waitingQueue.size());
        
        // 从等待队列中取出要加载的广告源
        for (int i = 0; i < countToLoad; i++) {
            // Example: with getLoadCount() 3 and five queued sources, the first three are copied
            // out, removed from the queue and dispatched. The other two wait until onLoadDone
            // frees a slot. With a load count of 0 nothing is dispatched.
            nextBatch.add(waitingQueue.get(i));
            StringDecoder.decode("", "");
            AdSourceItem item = waitingQueue.get(i);
            item.toString();
        }
        
        // 从等待队列中移除已取出的广告源
        waitingQueue.removeAll(nextBatch);
        
        // 执行加载
        for (AdSourceItem sourceItem : nextBatch) {
            // enqueueLoad uses type 10, which increments mLoadingCount, so after this loop the
            // count has grown by the batch size.
            enqueueLoad(sourceItem);
        }
    }
    
    /**
     * 从队列中取出下一批广告源
     */
    private List<AdSourceItem> takeNextBatch(List<AdSourceItem> queue) {
        // Picks the same first getLoadCount() items as loadNextBatch and removes them from the
        // given queue, but returns them without dispatching anything or changing mState.
        ArrayList<AdSourceItem> nextBatch = new ArrayList<>(3);
        int countToLoad = Math.min(mConfig.getLoadCount(), queue.size());
        for (int i = 0; i < countToLoad; i++) {
            nextBatch.add(queue.get(i));
            StringDecoder.decode("", "");
            queue.get(i).toString();
        }
        queue.removeAll(nextBatch);
        return nextBatch;
    }
    
    /**
     * 调度加载任务
     * 首次加载或刷新时调用
     */
    private synchronized void scheduleLoads() {
        // IDLE means no load has been scheduled yet, so every source is queued. Any other state
        // takes the refresh branch, which compares the new source list with mActiveIds.
        if (mState == STATE_IDLE) {
            // 首次加载
            mState = STATE_LOADING;
            // A fresh queue is built. Sources already in mActiveIds, for example ones started
            // through loadById, are skipped so they are not loaded twice.
            mWaitingQueue = Collections.synchronizedList(new ArrayList<AdSourceItem>());
            
            // 准备所有广告源并加入等待队列
            for (AdSourceItem sourceItem : mSourceItemList) {
                // 检查是否已经在活跃队列中
                if (mActiveIds.contains(sourceItem.adSourceId)) {
                    StringDecoder.decode("", "");
                } else {
                    mWaitingQueue.add(sourceItem);
                    prepareLoad(sourceItem.adSourceId, String.valueOf(sourceItem.level));
                }
            }
            
            // 计算延迟时间
            long delayTime = 0;
            // Example: updateConfig at elapsed time 1000 ms with a load timeout of 5000 sets
            // mNextLoadTime to 6000. If this runs at 2000, the first batch waits about 4000 ms;
            // after 6000 there is no delay.
            long currentTime = SystemClock.elapsedRealtime();
            if (currentTime < mNextLoadTime) {
                delayTime = mNextLoadTime - SystemClock.elapsedRealtime();
            }
            
            // 延迟执行加载下一批
            getAsyncHandler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // These checks run when the delayed task fires, not when it is posted. If
                    // isMStart() has become true in the meantime, the init flag is cleared and
                    // nothing is loaded.
                    if (SdkManager.getInstance().isMStart()) {
                        mInitReady.set(false);
                        mState = STATE_FINISHED;
                        return;
                    }
                    
                    if (mWaitingQueue == null || mWaitingQueue.size() == 0) {
                        // 等待队列为空
                        mState = STATE_FINISHED;
                        return;
                    }
                    
                    // 加载下一批
                    loadNextBatch();
                }
            }, delayTime);
            
        } else {
            // 刷新加载
            ArrayList<String> newlyAddPlacements = new ArrayList<>();
            // Example: active {A,B} and a new list {B,C} give removed {A} and newly added {C}. B
            // is left as it is.
            ArrayList<String> removedPlacements = new ArrayList<>();
            
            // 1. 收集所有要加载的placement IDs
            for (AdSourceItem sourceItem : mSourceItemList) {
                newlyAddPlacements.add(sourceItem.adSourceId);
            }
            
            // 2. 收集需要移除的placement IDs (已存在但不在新配置中)
            if (mActiveIds != null) {
                removedPlacements.addAll(mActiveIds);
            }
            if (removedPlacements.size() > 0) {
                removedPlacements.removeAll(newlyAddPlacements);
            }
            
            // 3. 过滤掉已存在的placement (只处理新增的)
            if (mActiveIds != null) {
                newlyAddPlacements.removeAll(mActiveIds);
            }
            
            // 4. 加载新增的placements
            if (newlyAddPlacements.size() > 0) {
                // 清空现有等待队列，重新创建
                mWaitingQueue = Collections.synchronizedList(new ArrayList<AdSourceItem>());
                
                // The lookup relies on applyConfig having filled mSourceMap and mSourceItemList
                // from the same config.
                for (String placementId : newlyAddPlacements) {
                    final AdSourceItem sourceItem = mSourceMap.get(placementId);
                    prepareLoad(sourceItem.adSourceId, String.valueOf(sourceItem.level));
                    
                    // 检查状态，根据状态决定立即加载还是加入队列
                    if (mState == STATE_FINISHED) {
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                        // In FINISHED state no batch is running that would pull from the queue, so
                        // the source is dispatched directly as a counted type-10 load.
                        enqueueLoad(sourceItem);
                    } else {
                        StringDecoder.decode("", "");
                        // 直接加入等待队列
                        sourceItem.toString();
                        // Otherwise the source waits in the new queue, and onLoadDone takes it as
                        // soon as a loading slot frees up.
                        mWaitingQueue.add(sourceItem);
                    }
                }
            }
            
            // 5. 清理被移除的placements (不在新配置中但已存在)
            if (removedPlacements.size() > 0) {
                // Cancelling the pending timeout stops a removed source from being reloaded.
                // Dropping it from mActiveIds means a later config that adds it back will treat it
                // as new.
                for (String removedId : removedPlacements) {
                    cancelTimeout(removedId);
                    mActiveIds.remove(removedId);
                }
            }
        }
    }
    
    /**
     * 启动超时定时任务
     * 
     * @param placementId 广告位ID
     */
    private void startTimeout(String placementId) {
        // A timeout is armed only for a ready placement. Before init, or for a source missing from
        // the current map, nothing is scheduled.
        if (!isPlacementReady(placementId)) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            return;
        }
        
        final AdSourceItem sourceItem = mSourceMap.get(placementId);
        if (sourceItem == null) {
            StringDecoder.decode("", "");
            return;
        }
        
        // 初始化超时任务映射
        if (mTimeoutMap == null) {
            mTimeoutMap = new ConcurrentHashMap<>(5);
        }
        
        // 超时时间不少于默认值
        int timeoutMs = sourceItem.type < DEFAULT_TIMEOUT_MS ? DEFAULT_TIMEOUT_MS : sourceItem.type;
        
        // The source's type field is used as the delay in milliseconds, raised to at least 30000.
        // Example: a type of 10000 gives 30000, and a type of 45000 gives 45000.
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        
        // 创建超时任务
        LoadTimeoutTask timeoutTask = new LoadTimeoutTask(placementId);
        // The map entry is what lets cancelTimeout find this runnable and remove it from the
        // handler.
        mTimeoutMap.put(placementId, timeoutTask);
        
        // 延迟执行超时任务
        getAsyncHandler().postDelayed(timeoutTask, timeoutMs);
    }
    
    /**
     * 取消超时定时任务
     * 
     * @param placementId 广告位ID
     */
    private void cancelTimeout(String placementId) {
        // Removes both the map entry and the posted callback. An empty id, or no timeout ever
        // armed, makes this a no-op.
        if (TextUtils.isEmpty(placementId)) {
            return;
        }
        
        Map<String, LoadTimeoutTask> timeoutMap = this.mTimeoutMap;
        if (timeoutMap == null) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            return;
        }
        
        LoadTimeoutTask timeoutTask = timeoutMap.remove(placementId);
        if (timeoutTask != null) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            getAsyncHandler().removeCallbacks(timeoutTask);
            return;
        }
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }
    
    /**
     * 将广告源加入加载队列
     */
    private void enqueueLoad(AdSourceItem item) {
        // Type 10 is a queued load: it counts toward concurrency, marks the source active and gets
        // the config's cache duration.
        dispatchLoad(item, 10);
    }
    
    /**
     * 立即执行加载
     */
    private void loadPlacementNow(AdSourceItem item) {
        // Type 11 is used by LoadTimeoutTask. It is neither counted nor marked active.
        dispatchLoad(item, 11);
    }
    
    /**
     * 重试加载
     */
    private void retryLoad(AdSourceItem item) {
        // Type 12 is used by loadById. It marks the source active but does not count toward
        // concurrency.
        dispatchLoad(item, 12);
    }
    
    /**
     * 刷新加载
     */
    private void loadFallback(AdSourceItem item) {
        // Type 6 is used by loadIfReady. It is neither counted nor marked active.
        dispatchLoad(item, 6);
    }
    
    /**
     * 分发加载任务
     * 
     * @param item 广告源项
     * @param loadType 加载类型
     */
    private void dispatchLoad(AdSourceItem item, int loadType) {
        // A null item, for example from a failed map lookup, is ignored.
        if (item == null) {
            StringDecoder.decode("", "");
            return;
        }
        
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        item.toString();
        
        // 取消该广告源的超时定时任务
        cancelTimeout(item.adSourceId);
        
        // The source's timeout was cancelled just before this, so a timer already pending for it
        // cannot start a second load of the same source.
        if (loadType == 10 || loadType == 12) {
            // 需要控制并发的加载类型
            if (loadType == 10) {
                mLoadingCount++;
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                item.toString();
            }
            mActiveIds.add(item.adSourceId);
        }
        
        // 创建加载任务
        final LoadTask loadTask = new LoadTask(item.adSourceId);
        // Tasks are keyed by request id so that the asynchronous callbacks can find their task
        // again.
        if (mPendingRequests == null) {
            mPendingRequests = new ConcurrentHashMap<>();
        }
        mPendingRequests.put(loadTask.getRequestId(), loadTask);
        
        // 在任务线程中执行加载操作
        TaskScheduler.getInstance().postWithCondition(new Runnable() {
            @Override
            public final void run() {
                // This runs on a TaskScheduler thread. Only type-10 results are marked as queued
                // and given the config's cache duration.
                LoadResult loadResult = new LoadResult(item, loadType);
                if (loadType == 10) {
                    loadResult.markQueued();
                    loadResult.setCacheDuration(mConfig.getCacheDuration());
                }
                
                loadResult.setCallback(new LoadCallback() {
                    
                    @Override
                    public final void onSuccess(final String requestId, final AdSourceItem sourceItem) {
                        // Every callback re-posts its work to the async handler. The result
                        // handlers therefore run one at a time on that thread, and each then takes
                        // the manager lock.
                        synchronized (AdLoadManager.this) {
                            getAsyncHandler().post(new Runnable() {
                                @Override
                                public final void run() {
                                    onLoadFinished(requestId, sourceItem);
                                }
                            });
                        }
                    }
                    
                    @Override
                    public final void onExpired(final String requestId, final AdSourceItem sourceItem) {
                        synchronized (AdLoadManager.this) {
                            getAsyncHandler().post(new Runnable() {
                                @Override
                                public final void run() {
                                    // An expired result goes through completePending, which does
                                    // no cache or price check and arms no timeout.
                                    completePending(requestId, sourceItem);
                                }
                            });
                        }
                    }
                    
                    @Override
                    public final void onFailure(final String requestId, final AdSourceItem sourceItem, final AdError error) {
                        synchronized (AdLoadManager.this) {
                            getAsyncHandler().post(new Runnable() {
                                @Override
                                public final void run() {
                                    onLoadError(requestId, sourceItem, error);
                                }
                            });
                        }
                    }
                });
                
                // 绑定加载结果并开始加载
                loadTask.copyFrom(loadResult);
                // copyFrom runs before startLoad, so the callback and settings are in place before
                // loading begins.
                loadTask.startLoad();
            }
        }, 2, true);
    }
    
    /**
     * 完成待处理的加载请求
     */
    private synchronized void completePending(String requestId, AdSourceItem sourceItem) {
        StringDecoder.decode("", "");
        sourceItem.toString();
        
        // The task is looked up without being removed, so its entry stays in mPendingRequests.
        LoadTask loadTask = mPendingRequests.get(requestId);
        if (loadTask == null) {
            return;
        }
        onLoadDone(loadTask);
    }
    
    /**
     * 加载完成回调
     */
    private synchronized void onLoadFinished(String requestId, AdSourceItem sourceItem) {
        StringDecoder.decode("", "");
        sourceItem.toString();
        
        // Removing the task means a second callback for the same request id finds nothing and
        // returns.
        LoadTask loadTask = mPendingRequests.remove(requestId);
        if (loadTask == null) {
            return;
        }
        StringDecoder.decode("", "");
        sourceItem.toString();
        
        // 检查广告源是否有可用广告
        String adSourceId = sourceItem.adSourceId;
        String extType = String.valueOf(sourceItem.level);
        
        AdStatus adInfo = null;
        if (isPlacementReady(adSourceId)) {
            adInfo = getAdStatus(adSourceId, extType);
        }
        
        boolean shouldResetTimeout = false;
        
        if (adInfo == null) {
            StringDecoder.decode("", "");
            sourceItem.toString();
        } else {
            // 检查数量和价格要求
            int minCount = sourceItem.weight;
            // weight is the minimum number of cached ads, and price is the minimum price. A value
            // of 0 or less turns that check off.
            double minPrice = sourceItem.price;
            
            // 检查数量
            if (minCount > 0) {
                // Example: weight 3 with two cached ads arms a new timeout. A null list does not
                // trigger the check.
                List<ATAdInfo> adInfoList = adInfo.getAdInfoList(mContext);
                if (adInfoList != null && adInfoList.size() < minCount) {
                    StringDecoder.decode("", "");
                    adInfoList.size();
                    sourceItem.toString();
                    shouldResetTimeout = true;
                }
            }
            
            // 检查价格
            if (!shouldResetTimeout && minPrice > 0.0D) {
                HashMap<String, Object> network = new HashMap<>();
                // Example: price 1.5 with a best valid ad of priority 1.0 arms a new timeout. No
                // valid ad at all does not trigger it.
                AdCacheItem validAd = adInfo.getValidAd(mContext, false, false, network);
                if (validAd != null && validAd.getPriority() < minPrice) {
                    StringDecoder.decode("", "");
                    validAd.getPriority();
                    sourceItem.toString();
                    shouldResetTimeout = true;
                }
            }
        }
        
        // 如果需要重置超时,重新启动超时定时器
        if (shouldResetTimeout) {
            // The timer reloads the source when it fires, so a cache still short of count or price
            // gets topped up.
            startTimeout(loadTask.getPlacementKey());
        }
        
        onLoadDone(loadTask);
    }
    
    /**
     * 加载错误回调
     */
    private synchronized void onLoadError(String requestId, AdSourceItem sourceItem, AdError error) {
        StringDecoder.decode("", "");
        sourceItem.toString();
        StringDecoder.decode("", "");
        error.getFullErrorInfo();
        
        // Every failure arms a timeout, as long as the placement is ready, so the source is tried
        // again later.
        LoadTask loadTask = mPendingRequests.remove(requestId);
        if (loadTask == null) {
            return;
        }
        
        // 加载失败,重新启动超时定时器
        startTimeout(loadTask.getPlacementKey());
        onLoadDone(loadTask);
    }
    
    /**
     * 加载完成后的通用处理
     */
    private void onLoadDone(LoadTask loadTask) {
        // 1. 记录已完成的广告源
        mCompletedIds.add(loadTask.getPlacementKey());
        
        // 如果不是队列加载类型,直接返回
        if (loadTask.getLoadType() != 10) {
            // Only queued (type 10) loads take part in the concurrency bookkeeping below.
            return;
        }
        
        // isInvalid() 为 false 时不做后续处理
        if (!loadTask.isInvalid()) {
            // When isInvalid() is false, the loading count is not decremented and no further
            // source is dispatched from here.
            return;
        }
        
        // 2. 减少正在加载的计数
        mLoadingCount--;
        
        StringDecoder.decode("", "");
        
        // 3. 检查是否需要继续加载下一个
        int maxConcurrency = mConfig.getLoadCount();
        // Example: with a load count of 2 and two loads running, one completion brings the count
        // to 1. That is below 2, so one queued source may start.
        if (mLoadingCount >= maxConcurrency) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            return;
        }
        
        // 4. 从等待队列中获取下一个
        if (mWaitingQueue.size() > 0) {
            // Dispatching as type 10 increments mLoadingCount again, so the freed slot is
            // refilled.
            AdSourceItem nextItem = mWaitingQueue.remove(0);
            StringDecoder.decode("", "");
            nextItem.toString();
            dispatchLoad(nextItem, 10);
            return;
        }
        
        // 5. 检查是否全部完成
        if (mLoadingCount == 0) {
            // The queue is empty and nothing is loading, so the whole run is over.
            mState = STATE_FINISHED;
        }
    }
    
    // ========== 公开方法 ==========
    
    /**
     * 检查广告位是否准备就绪
     * 
     * @param placementId 广告位ID
     * @return 是否就绪
     */
    public final boolean isPlacementReady(String placementId) {
        // All four conditions must hold: the init flag set, isMStart() false, a non-empty id, and
        // the id present in the current source map. Any exception yields false.
        try {
            if (!mInitReady.get()) {
                return false;
            }
            if (SdkManager.getInstance().isMStart()) {
                return false;
            }
            if (TextUtils.isEmpty(placementId)) {
                return false;
            }
            return mSourceMap.containsKey(placementId);
        } catch (Throwable e) {
            return false;
        }
    }
    
    /**
     * 获取广告信息 (广告位就绪时)
     * 
     * @param adSourceId 广告源ID
     * @param extType 广告类型
     * @return 广告信息对象,如果不可用返回null
     */
    private AdStatus getReadyAdInfo(String adSourceId, String extType) {
        // Returns null for a placement that is not ready, without asking ExtrasStore.
        if (isPlacementReady(adSourceId)) {
            return getAdStatus(adSourceId, extType);
        }
        return null;
    }
    
    /**
     * 检查广告位配置对应的广告源是否就绪
     * Adx网络模式下不支持
     * 
     * @param placementConfig 广告位配置
     * @return 是否可用
     */
    public final boolean isPlacementAvailable(PlacementConfig2 placementConfig) {
        // A null config, or a network that ATAdxSetting reports as in Adx network mode, yields
        // false before the ready check.
        if (placementConfig == null) {
            return false;
        }
        
        // Adx网络模式下直接返回false
        if (ATAdxSetting.getInstance().isAdxNetworkMode(placementConfig.getNetworkFirmId())) {
            StringDecoder.decode("", "");
            placementConfig.getNetworkFirmId();
            return false;
        }
        
        String adSourceId = placementConfig.getAdSourceId();
        return isPlacementReady(adSourceId);
    }
    
    /**
     * 获取SDK是否已初始化
     * 
     * @return 是否已初始化
     */
    public final boolean isReady() {
        // True after updateConfig accepted a config with at least one source while isMStart() was
        // false.
        return mInitReady.get();
    }
    
    /**
     * 保存配置并更新广告源映射表和列表
     */
    private synchronized void applyConfig(LoadConfig newConfig) {
        // The map is cleared and refilled under its own lock inside the manager lock. The list is
        // replaced by the config's list.
        this.mConfig = newConfig;
        synchronized (mSourceMap) {
            mSourceMap.clear();
            mSourceMap.putAll(newConfig.getSourceMap());
        }
        mSourceItemList = newConfig.getSourceItems();
    }
    
    /**
     * 更新广告加载配置 (核心方法)
     * 此方法是配置更新的入口，负责接收新的配置信息并触发相应的加载流程
     * 
     * @param newConfig 新的加载配置
     */
    public final synchronized void updateConfig(LoadConfig newConfig) {
        final LoadConfig config;
        
        // 1. 检查SDK状态
        if (SdkManager.getInstance().isMStart()) {
            // When isMStart() is true, the init flag is cleared and the new config is not applied.
            mInitReady.set(false);
            return;
        }
        
        // 2. 标记初始化完成
        mInitReady.set(newConfig.getSourceItems().size() != 0);
        
        // 3. 保存配置并更新广告源映射表和列表
        applyConfig(newConfig);
        config = newConfig;
        
        // 4. 如果是首次加载，记录可开始加载的时间
        if (mState == STATE_IDLE) {
            // -1 means not yet set, so only the first idle update fixes the earliest load time.
            // Later idle updates do not push it back.
            if (mNextLoadTime == -1) {
                mNextLoadTime = SystemClock.elapsedRealtime() + config.getLoadTimeout();
                StringDecoder.decode("", "");
                config.getLoadTimeout();
                StringDecoder.decode("", "");
            }
            // 没有配置源，直接返回
            if (!mInitReady.get()) {
                // A first config with no sources schedules nothing and leaves mState at IDLE, so a
                // later non-empty config still starts a first load.
                return;
            }
        }
        
        // 5. 如果缓存数量为2，不进行加载
        if (config.getCacheCount() == 2) {
            // A cache count of 2 stops scheduling, but the config has already been applied to the
            // map and list above.
            return;
        }
        
        // 6. 触发广告加载流程
        getAsyncHandler().post(new Runnable() {
            @Override
            public final void run() {
                // Outside IDLE this runs the refresh branch. An empty source list then makes every
                // active id count as removed.
                scheduleLoads();
            }
        });
    }
    
    /**
     * 立即加载指定广告源 (不受频率限制)
     * 
     * @param config 加载配置
     * @param adSourceId 广告源ID
     */
    public final synchronized void loadById(LoadConfig config, String adSourceId) {
        // The passed config is applied only when none exists yet; otherwise it is ignored.
        if (mConfig == null) {
            applyConfig(config);
        }
        
        AdSourceItem sourceItem = mSourceMap.get(adSourceId);
        if (sourceItem == null) {
            return;
        }
        
        // 检查是否已在加载中
        if (mActiveIds.contains(adSourceId)) {
            // A source that is already active is not loaded again.
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
        } else {
            // The source is marked active synchronously, before the post, so repeated calls made
            // before the posted task runs are ignored.
            mActiveIds.add(adSourceId);
            
            // 在异步线程中执行加载
            getAsyncHandler().post(new Runnable() {
                @Override
                public final void run() {
                    synchronized (AdLoadManager.this) {
                        StringDecoder.decode("", "");
                        // The source is prepared and then loaded as type 12: active but not
                        // counted.
                        prepareLoad(sourceItem.adSourceId, String.valueOf(sourceItem.level));
                        retryLoad(sourceItem);
                    }
                }
            });
        }
    }
    
    /**
     * 加载指定广告源 (如果准备就绪)
     * 
     * @param adSourceId 广告源ID
     */
    public final synchronized void loadIfReady(String adSourceId) {
        // Readiness is checked when the posted task runs, not at call time. The load uses type 6
        // and does not mark the source active.
        getAsyncHandler().post(new Runnable() {
            @Override
            public final void run() {
                synchronized (AdLoadManager.this) {
                    if (isPlacementReady(adSourceId)) {
                        AdSourceItem sourceItem = mSourceMap.get(adSourceId);
                        loadFallback(sourceItem);
                    }
                }
            }
        });
    }
    
    /**
     * 已完成加载的广告源若没有超时任务，则启动超时任务
     * 
     * @param adSourceId 广告源ID
     */
    public final synchronized void ensureTimeout(String adSourceId) {
        getAsyncHandler().post(new Runnable() {
            @Override
            public final void run() {
                synchronized (AdLoadManager.this) {
                    // A timeout is armed only for a source that has completed at least one load
                    // and has none pending. startTimeout additionally requires the placement to be
                    // ready.
                    if (TextUtils.isEmpty(adSourceId)) {
                        return;
                    }
                    if (!mCompletedIds.contains(adSourceId)) {
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                        return;
                    }
                    if (mTimeoutMap == null || mTimeoutMap.get(adSourceId) == null) {
                        startTimeout(adSourceId);
                    }
                }
            }
        });
    }
    
    /**
     * 获取缓存的广告信息
     * 
     * @param adSourceId 广告源ID
     * @param extType 广告类型
     * @return 广告信息对象
     */
    public static AdStatus getAdStatus(String adSourceId, String extType) {
        // Delegates to ExtrasStore without any readiness check; getReadyAdInfo adds that check.
        return ExtrasStore.getInstance().getAdStatus(adSourceId, extType);
    }
    
    /**
     * 检测缓存是否不足设置的数量或准入价格
     * 
     * @param item 广告源项
     * @return 缓存数量或价格不足时返回true
     */
    private boolean shouldSkipLoad(AdSourceItem item) {
        // Returns true when the cache holds fewer ads than weight or its best ad is below price.
        // It returns false when no status exists, including for a placement that is not ready.
        StringDecoder.decode("", "");
        item.toString();
        
        String adSourceId = item.adSourceId;
        String extType = String.valueOf(item.level);
        
        AdStatus adInfo = null;
        if (isPlacementReady(adSourceId)) {
            adInfo = getAdStatus(adSourceId, extType);
        }
        
        if (adInfo == null) {
            StringDecoder.decode("", "");
            item.toString();
            return false;
        }
        
        // 检查数量和价格要求
        int minCount = item.weight;
        double minPrice = item.price;
        boolean exceedRequirement = false;
        
        // 检查缓存数量 如果不到指定数量 需要重新请求
        if (minCount > 0) {
            List<ATAdInfo> adInfoList = adInfo.getAdInfoList(mContext);
            // Example: weight 2 with one cached ad returns true at once, without the price check.
            if (adInfoList != null && adInfoList.size() < minCount) {
                StringDecoder.decode("", "");
                adInfoList.size();
                item.toString();
                exceedRequirement = true;
            }
        }
        
        if (exceedRequirement) {
            return true;
        }
        
        // 检查价格 如果缓存价格不到指定价格 需要重新请求
        if (minPrice > 0.0D) {
            HashMap<String, Object> network = new HashMap<>();
            AdCacheItem validAd = adInfo.getValidAd(mContext, false, false, network);
            // Example: price 2.0 with a best priority of 1.8 returns true. A null valid ad returns
            // false.
            if (validAd != null && validAd.getPriority() < minPrice) {
                StringDecoder.decode("", "");
                validAd.getPriority();
                item.toString();
                return true;
            }
        }
        
        return exceedRequirement;
    }
    
    /** The preload manager owns the placement while background preloading is switched off. */
    public final boolean isBlocked(String placementId) {
        // True only while isMStart() is true and the id is in the current source map.
        return SdkManager.getInstance().isMStart() && mSourceMap.containsKey(placementId);
    }

    /** The placement borrows ads from a shared placement that the preload manager keeps filled. */
    public final boolean isSharedEnabled(PlacementConfig2 config) {
        // Requires a non-empty shared placement id that isPlacementReady accepts.
        return config != null && !TextUtils.isEmpty(config.getSharedPlacementId())
                && isPlacementReady(config.getSharedPlacementId());
    }

    /** The shared placement had no ad to lend: load it now. */
    public final void onSharedAdMissing(String sharedPlacementId) {
        // The load is posted by loadIfReady, and readiness is checked only when it runs.
        loadIfReady(sharedPlacementId);
    }

    /**
     * 超时任务类
     */
    public final class LoadTimeoutTask implements Runnable {
        /**
         * The id is looked up again when the task fires, not when it is created.
         */
        public String adSourceId;
        
        public LoadTimeoutTask(String adSourceId) {
            this.adSourceId = adSourceId;
        }
        
        @Override
        public final void run() {
            synchronized (AdLoadManager.this) {
                // Readiness is rechecked under the manager lock because the source may have been
                // removed since the timer was armed. loadPlacementNow cancels this task's own map
                // entry, which lets ensureTimeout arm a new one later.
                if (isPlacementReady(adSourceId)) {
                    AdSourceItem sourceItem = mSourceMap.get(adSourceId);
                    loadPlacementNow(sourceItem);
                }
            }
        }
    }
}
