package com.anythink.basead.preload;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.anythink.basead.click.OfferStatusUtils;
import com.anythink.basead.click.progress.ProgressListener;
import com.anythink.basead.click.progress.ProgressTracker;
import com.anythink.basead.model.StringConstants;
import com.anythink.basead.model.StringPair;
import com.anythink.basead.mraid.MraidAdCacheMaterialManager;
import com.anythink.basead.mraid.MraidWebView;
import com.anythink.core.ad.ConfigStore;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdConfig;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.VideoOffer;
import com.anythink.core.common.device.DigestUtil;
import com.anythink.core.common.task.TaskScheduler;
import com.anythink.core.common.report2.EventTracker;
import com.anythink.core.common.report2.LoadTimeTracker;
import com.anythink.core.common.res.CacheDirProvider;
import com.anythink.core.common.res.ImageLoader;
import com.anythink.core.common.res.ImageRequest;
import com.anythink.core.common.timer.ScheduledTask;
import com.anythink.core.common.timer.TimeOutHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import text.StringDecoder;

/**
 * AT广告源 load逻辑
 */
public class AdPreloader implements DownloadProgressNotifier.Listener {

    public static String TAG;

    private volatile boolean failed;
    private MraidWebView mraidWebView;
    private List<String> pendingUrls;
    private ProgressTracker<Void, StringPair> progress;
    private boolean fallbackToUs;
    public AdOffer offer;
    public AdCacheInfo unitConfig;
    public AdConfig adSession;
    private String offerName;
    private String placementId;
    private LoadListener loadListener;
    private boolean resourcesDone;
    private int timeout;
    private final int stepResources = 1;
    private final int stepMraid = 2;
    private final int stepImage = 3;
    private final int stepVideo = 4;
    private boolean needImageInfo;
    private boolean needVideoInfo;
    public ScheduledTask timeoutTask = new ScheduledTask() {
        @Override
        public final void run() {
            AdPreloader.this.notifyError(StringConstants.create(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")));
        }
    };

    public interface LoadListener {

        void onLoadSuccess();

        void onLoadError(StringPair error);
    }

    static {
        TAG = StringDecoder.decode("", "");
        TAG = "b";
    }

    public AdPreloader(String placementId, boolean fallbackToUs, AdOffer adOffer, AdCacheInfo cacheInfo) {

        this.resourcesDone = false;
        this.needImageInfo = false;
        this.needVideoInfo = false;
        this.placementId = placementId;
        this.fallbackToUs = fallbackToUs;
        this.offer = adOffer;
        this.unitConfig = cacheInfo;
        this.adSession = this.unitConfig.parentUnit;
        this.timeout = this.adSession.getChannelId();

        this.progress = new ResourceLoadProgress();
        this.progress.setListener(new ProgressCallback((byte) 0));
    }

    /**
     * 分发load进度
     */
    private void dispatchStatus(int status) {
        android.support.v4.media.a_2.o("UaClrJ+ZsbWpxJPI1dmFZKBXpZnV0KumyYSuoppx", "1268638b4a0cbfe7b734ba64d0525784",
                "XZ+EnZuXhNGVxX7E1s/bnKuklJvHpq6o1pF+oJumcg==", "1268638b4a0cbfe7b734ba64d0525784",
                "XZ+EnZuXhNGVxX7E1s/bnLigl5nRpq6o1pF+oJumcg==", "1268638b4a0cbfe7b734ba64d0525784");
        if (status == 1 && !this.resourcesDone) {
            this.resourcesDone = true;

            if (this.needImageInfo) {
                loadImageInfo();
            }
            if (this.needVideoInfo) {
                loadVideoInfo();
            }
        }
        if (this.progress != null) {
            this.progress.complete(status);
        }
    }

    /**
     * 是否需要获取视频宽高和时长
     */
    private boolean shouldLoadVideoInfo() {
        if (!this.offer.hasNetworkName()) {
            return false;
        }
        if (!String.valueOf(this.unitConfig.height).equals(
                StringDecoder.decode("", ""))) {
            return false;
        }
        if (this.offer instanceof VideoOffer && !TextUtils.isEmpty(((VideoOffer) this.offer).getContent())) {
            return false;
        }
        if (this.unitConfig.isLoaded) {
            return false;
        }
        StringDecoder.decode("",
                "");
        ResourceCacheState.isVideoReady(this.offer, this.adSession);
        return true;
    }

    /**
     * 缓存视频元数据
     */
    private void loadVideoInfo() {
        if (!ResourceCacheState.isVideoReady(this.offer, this.adSession)) {
            dispatchStatus(4);
            return;
        }
        LoadTimeTracker.getInstance();
        String buildKey = LoadTimeTracker.buildKey(this.unitConfig);
        LoadTimeTracker tracker = LoadTimeTracker.getInstance();
        long startTime = System.currentTimeMillis();
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        tracker.getStats(buildKey).videoStartTime = startTime;
        TaskScheduler.getInstance().postWithCondition(new Runnable() {
            @Override
            public final void run() {
                final ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(2);
                newFixedThreadPool.submit(new Runnable() {
                    @Override
                    public final void run() {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            String path = CacheDirProvider.getInstance(SdkManager.getInstance().getAppContext())
                                    .getFilePath(4, DigestUtil.digest(offer.getNetworkName()));
                            File file = new File(path);
                            if (file.exists()) {
                                mediaMetadataRetriever.setDataSource(path);
                            } else {
                                StringDecoder.decode("",
                                        "");
                                offer.getNetworkName();
                                mediaMetadataRetriever.setDataSource(offer.getNetworkName());
                            }
                            String extractMetadata = mediaMetadataRetriever.extractMetadata(18);
                            String extractMetadata2 = mediaMetadataRetriever.extractMetadata(19);
                            String extractMetadata3 = mediaMetadataRetriever.extractMetadata(9);
                            mediaMetadataRetriever.release();
                            offer.setWidth(Integer.parseInt(extractMetadata));
                            offer.setHeight(Integer.parseInt(extractMetadata2));
                            offer.setTimestamp(Long.parseLong(extractMetadata3));
                            LoadTimeTracker.getInstance();
                            String endKey = LoadTimeTracker.buildKey(unitConfig);
                            LoadTimeTracker endTracker = LoadTimeTracker.getInstance();
                            long endTime = System.currentTimeMillis();
                            StringDecoder.decode("",
                                    "");
                            StringDecoder.decode("", "");
                            endTracker.getStats(endKey).videoEndTime = endTime;
                            StringDecoder.decode("",
                                    "");
                            StringDecoder.decode("", "");
                            StringDecoder.decode("", "");
                            StringDecoder.decode("", "");
                            LoadTimeTracker.getInstance().getStats(endKey).reportVideo();

                            synchronized (newFixedThreadPool) {
                                newFixedThreadPool.notifyAll();
                            }
                        } catch (Throwable th) {
                            try {
                                mediaMetadataRetriever.release();
                            } catch (Throwable ignored) {
                            }
                            dispatchStatus(4);
                        }
                    }
                });
                try {
                    // 最多等待2秒
                    synchronized (newFixedThreadPool) {
                        newFixedThreadPool.wait(2000L);
                    }
                    newFixedThreadPool.shutdownNow();
                    dispatchStatus(4);
                } catch (Throwable th) {
                    dispatchStatus(4);
                }
            }
        }, 2, true);
    }

    private void release() {
        DownloadProgressNotifier.getInstance().unregister(this);
        TimeOutHandler.getInstance().removeTask(this.timeoutTask);
    }

    /**
     * 预缓存图片
     */
    private void preloadImages() {
        int dimension;
        if (this.unitConfig != null && this.unitConfig.parentUnit != null) {
            Context appContext = SdkManager.getInstance().getAppContext();
            int i = 0;
            try {
                DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
                int i2 = displayMetrics.widthPixels;
                int i3 = displayMetrics.heightPixels;
                dimension = (i2 > i3 ? i3 : i2) / 2;
            } catch (Throwable unused) {
                dimension = i;
            }
            if (String.valueOf(this.unitConfig.height).equals(
                    StringDecoder.decode("", ""))
                    && !offer.hasNetworkName()
                    && this.unitConfig.parentUnit.getVideoDuration() != 1) {
                com.anythink.core.ad.AdConfig settings = android.support.v4.media.e_2.c(ConfigStore.getInstance(appContext));
                List<String> list;
                switch (this.unitConfig.parentUnit.getVideoSkipTime()) {
                    case 2:
                        list = settings.getWhiteList();
                        break;
                    case 3:
                        list = settings.getBlackList();
                        break;
                    case 5:
                        list = settings.getFallbackList();
                        break;
                    default:
                        list = null;
                        break;
                }
                if (list != null && list.size() > 0) {
                    for (String str2 : list) {
                        if (!TextUtils.isEmpty(str2) && !ResourceCacheState.isCached(str2, 3)) {
                            ImageLoader.getInstance(appContext).load(new ImageRequest(3, str2), dimension, dimension, null);
                        }
                    }
                }
            }
            if (this.unitConfig.parentUnit.getMaxCacheCount() == 1 && !TextUtils.isEmpty(this.unitConfig.parentUnit.getUserId())) {
                ImageLoader.getInstance(appContext).load(new ImageRequest(3, this.unitConfig.parentUnit.getUserId()),
                        dimension, dimension, null);
            }
        }
    }

    /**
     * 是否需要获取图片宽高
     */
    private boolean shouldLoadImageInfo() {
        if (!unitConfig.isSkipCache) {
            return false;
        }
        if (!String.valueOf(unitConfig.height).equals(
                StringDecoder.decode("", ""))) {
            return false;
        }
        if (offer instanceof VideoOffer && !TextUtils.isEmpty(((VideoOffer) offer).getContent())) {
            return false;
        }
        if (unitConfig.isLoaded) {
            return false;
        }
        return !TextUtils.isEmpty(offer.getClickUrl());
    }

    /**
     * 获取图片宽高
     */
    private void loadImageInfo() {
        TaskScheduler.getInstance().postWithCondition(new Runnable() {
            @Override
            public final void run() {
                String clickUrl = offer.getClickUrl();
                LoadTimeTracker.getInstance();
                String buildKey = LoadTimeTracker.buildKey(unitConfig);
                LoadTimeTracker tracker = LoadTimeTracker.getInstance();
                long startTime = System.currentTimeMillis();
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                tracker.getStats(buildKey).imageStartTime = startTime;
                readImageSize(AdPreloader.this, clickUrl);
                LoadTimeTracker endTracker = LoadTimeTracker.getInstance();
                long endTime = System.currentTimeMillis();
                StringDecoder.decode("", "");
                StringDecoder.decode("", "");
                endTracker.getStats(buildKey).imageEndTime = endTime;
                StringDecoder.decode("", "");
                offer.getShowCount();
                StringDecoder.decode("", "");
                offer.getClickCount();
                StringDecoder.decode("", "");
                LoadTimeTracker.getInstance().getStats(buildKey).reportImage();
                dispatchStatus(3);
            }
        }, 4, true);
    }

    public static void release(AdPreloader preloader) {
        DownloadProgressNotifier.getInstance().unregister(preloader);
        TimeOutHandler.getInstance().removeTask(preloader.timeoutTask);
    }

    public static LoadListener getLoadListener(AdPreloader preloader) {
        return preloader.loadListener;
    }

    public static String getOfferName(AdPreloader preloader) {
        return preloader.offerName;
    }

    public static MraidWebView getMraidWebView(AdPreloader preloader) {
        return preloader.mraidWebView;
    }

    public static MraidWebView setMraidWebView(AdPreloader preloader, MraidWebView webView) {
        preloader.mraidWebView = webView;
        return webView;
    }

    public static void dispatchStatus(AdPreloader preloader, int status) {
        preloader.dispatchStatus(status);
    }

    public static void dispatchError(AdPreloader preloader, StringPair stringPair) {
        preloader.notifyError(stringPair);
    }

    public final void load(LoadListener listener) {
        if (this.offer == null || this.progress == null) {
            notifyError(StringConstants.create(StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")));
            return;
        }
        this.offerName = this.offer.getName();
        this.loadListener = listener;
        preloadImages();
        startTimeout();
        if (this.offer.isReady()) {
            this.failed = false;
            if (this.adSession != null) {
                String valueOf = String.valueOf(this.adSession.getTagId());
                boolean z = valueOf.equals(StringDecoder.decode("", ""))
                        || valueOf.equals(StringDecoder.decode("", ""));

                this.progress.setStepCount(1);
                if (z) {
                    this.progress.setStepCount(2);
                    loadResources();
                }
                if (this.failed) {
                    return;
                }
                boolean isAutoRefresh = this.adSession.isAutoRefresh();
                String contentByOffer = MraidAdCacheMaterialManager.getContentByOffer(this.unitConfig, this.offer);
                boolean isEmpty = TextUtils.isEmpty(contentByOffer);
                if (isEmpty) {
                    notifyError(StringConstants.create(
                            StringDecoder.decode("", ""),
                            StringDecoder.decode("", "")));
                } else if (!isAutoRefresh) {
                    dispatchStatus(2);
                } else {
                    String mraidPath = ResourceCacheState.getMraidPath(this.unitConfig, this.offer);
                    SdkManager.getInstance().postTask(new MraidLoadTask(this, mraidPath, contentByOffer));
                }
            }
        } else {
            this.needImageInfo = shouldLoadImageInfo();
            int stepCount = this.needImageInfo ? 2 : 1;
            this.needVideoInfo = shouldLoadVideoInfo();
            this.progress.setStepCount(this.needVideoInfo ? stepCount + 1 : stepCount);
            StringDecoder.decode("",
                    "");
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            loadResources();
        }
    }

    /**
     * 下载广告所需的资源
     */
    private void loadResources() {
        List list = this.offer.getResourceUrls(this.adSession);
        if (list == null) {
            String id = this.offer.getOfferId();
            notifyError(StringConstants.create(StringDecoder.decode("", ""),
                    StringDecoder.decode("",
                            "").concat(String.valueOf(id))));
            return;
        }
        int size = list.size();
        if (size == 0) {
            dispatchStatus(1);
            return;
        }
        this.pendingUrls = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            String url = (String) list.get(i);
            if (!TextUtils.isEmpty(url)) {
                if (this.offer.matchesNetworkName(url)) {
                    if (!ResourceCacheState.isVideoReady(this.offer, this.adSession) && !this.pendingUrls.contains(url)) {
                        StringDecoder.decode("",
                                "");
                        StringDecoder.decode("", "");
                        this.adSession.getFrequencyCap();
                        this.pendingUrls.add(url);
                    }
                } else if (!ResourceCacheState.isDownloaded(url) && !this.pendingUrls.contains(url)) {
                    this.pendingUrls.add(url);
                }
            }
        }
        if (OfferStatusUtils.isTrackable(this.offer, this.unitConfig) && this.offer.hasNetworkName()
                && ResourceCacheState.isVideoReady(this.offer, this.adSession)
                && !TextUtils.isEmpty(this.offer.getClickUrl())) {
            this.pendingUrls.remove(this.offer.getClickUrl());
        }
        int pendingCount = this.pendingUrls.size();
        if (pendingCount == 0) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            dispatchStatus(1);
            return;
        }
        synchronized (this) {
            DownloadProgressNotifier.getInstance().register(this);
            ArrayList urls = new ArrayList<>(this.pendingUrls);
            for (int i = 0; i < pendingCount; i++) {
                String url = (String) urls.get(i);
                boolean isVideo = this.offer.matchesNetworkName(url);
                int frequencyCap = this.adSession.getFrequencyCap();
                if (isVideo) {
                    if (ResourceCacheState.isVideoReady(this.offer, this.adSession)) {
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                        DownloadProgressNotifier.getInstance().notifyProgress(url, frequencyCap);
                    } else {
                        StringDecoder.decode("", "");
                        StringDecoder.decode("", "");
                        new VideoDownloader(this.placementId, this.offer, this.adSession).start();
                    }
                } else if (!ResourceCacheState.isLoading(url)) {
                    if (ResourceCacheState.isDownloaded(url)) {
                        ResourceCacheState.setProgress(url, 100);
                        DownloadProgressNotifier.getInstance().notifyProgress(url, 100);
                    } else {
                        ResourceCacheState.setProgress(url, 0);
                        new ResourceDownloader(this.placementId, this.fallbackToUs, this.offer, url).start();
                    }
                }
            }
        }
    }

    /**
     * 只解码图片边界，读取图片宽高
     */
    private void readImageSize(String url) {
        InputStream inputStream = null;
        int outWidth = 0;
        int outHeight = 0;
        try {
            inputStream = new URL(url).openStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            outWidth = options.outWidth;
            outHeight = options.outHeight;
        } catch (IOException e) {
            outWidth = 0;
            outHeight = 0;
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            e.getMessage();
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        this.offer.setShowCount(outWidth < 0 ? 0 : outWidth);
        this.offer.setClickCount(outHeight >= 0 ? outHeight : 0);
    }

    private void loadMraid(boolean isAutoRefresh) {
        String contentByOffer = MraidAdCacheMaterialManager.getContentByOffer(this.unitConfig, this.offer);
        if (TextUtils.isEmpty(contentByOffer)) {
            notifyError(StringConstants.create(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")));
            return;
        }
        if (!isAutoRefresh) {
            dispatchStatus(2);
            return;
        }
        String mraidPath = ResourceCacheState.getMraidPath(this.unitConfig, this.offer);
        SdkManager.getInstance().postTask(new MraidLoadTask(this, mraidPath, contentByOffer));
    }

    @Override
    public final void onProgress(String key, int status) {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        this.pendingUrls.size();
        synchronized (this) {
            ResourceCacheState.setProgress(key, status);
            if (this.pendingUrls != null && this.pendingUrls.contains(key)
                    && (!this.offer.matchesNetworkName(key) || this.adSession.getFrequencyCap() <= status)) {
                this.pendingUrls.remove(key);
                if (this.offer.matchesNetworkName(key)) {
                    VideoCacheMarker.mark(this.offer, this.adSession);
                }
                if (this.pendingUrls.size() == 0) {
                    dispatchStatus(1);
                    return;
                }
                if (OfferStatusUtils.isTrackable(this.offer, this.unitConfig)) {
                    String clickUrl = this.offer.getClickUrl();
                    if (TextUtils.equals(String.valueOf(this.unitConfig.parentUnit.getTagId()),
                            StringDecoder.decode("", ""))) {
                        clickUrl = this.offer.getClickUrlFor(this.adSession);
                    }
                    if (this.offer.matchesNetworkName(key) && !TextUtils.isEmpty(clickUrl)) {
                        this.pendingUrls.remove(clickUrl);
                        if (this.pendingUrls.size() == 0) {
                            dispatchStatus(1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onError(String key, StringPair stringPair) {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        this.pendingUrls.size();
        StringDecoder.decode("", "");
        stringPair.describe();
        synchronized (this) {
            int type = -1;
            ResourceCacheState.setProgress(key, -1);
            if (this.pendingUrls != null) {
                this.pendingUrls.remove(key);
            }
            if (this.offer.matchesNetworkName(key) && OfferStatusUtils.isTrackable(this.offer, this.unitConfig)) {
                EventTracker.reportOfferClose(this.unitConfig, this.offer, 1, stringPair.describe());
            }
            String tagId = String.valueOf(this.unitConfig.parentUnit.getTagId());
            switch (tagId.hashCode()) {
                case 48:
                    if (tagId.equals(StringDecoder.decode("", ""))) {
                        type = 2;
                    }
                    break;
                case 49:
                    if (tagId.equals(StringDecoder.decode("", ""))) {
                        type = 0;
                    }
                    break;
                case 50:
                    if (tagId.equals(StringDecoder.decode("", ""))) {
                        type = 4;
                    }
                    break;
                case 51:
                    if (tagId.equals(StringDecoder.decode("", ""))) {
                        type = 1;
                    }
                    break;
                case 52:
                    if (tagId.equals(StringDecoder.decode("", ""))) {
                        type = 3;
                    }
                    break;
                default:
                    break;
            }
            if (type == 0 || type == 1) {
                notifyError(stringPair);
            } else if (type == 2) {
                dispatchStatus(1);
            } else if (type == 3 || type == 4) {
                String clickUrl = this.offer.getClickUrl();
                if (TextUtils.equals(String.valueOf(this.unitConfig.parentUnit.getTagId()),
                        StringDecoder.decode("", ""))) {
                    clickUrl = this.offer.getClickUrlFor(this.adSession);
                }
                if (!this.offer.matchesNetworkName(key) && (TextUtils.isEmpty(clickUrl) || !TextUtils.equals(clickUrl, key))) {
                    notifyError(stringPair);
                    return;
                }
                if (TextUtils.isEmpty(clickUrl)) {
                    notifyError(stringPair);
                    return;
                }
                if (this.offer.matchesNetworkName(key) && this.pendingUrls.size() == 0) {
                    dispatchStatus(1);
                    return;
                }
                if (this.pendingUrls == null || !this.pendingUrls.contains(this.offer.getNetworkName())
                        && !this.pendingUrls.contains(this.offer.getClickUrl())) {
                    notifyError(stringPair);
                }
            }
        }
    }

    private void notifyError(StringPair stringPair) {
        StringDecoder.decode("", "");
        stringPair.describe();
        this.failed = true;
        if (this.progress != null) {
            this.progress.fail(stringPair);
        }
    }

    public static void readImageSize(AdPreloader preloader, String url) {
        InputStream inputStream = null;
        int outWidth = 0;
        int outHeight = 0;
        try {
            inputStream = new URL(url).openStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            outWidth = options.outWidth;
            outHeight = options.outHeight;
        } catch (IOException e) {
            outWidth = 0;
            outHeight = 0;
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
            e.getMessage();
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        preloader.offer.setShowCount(outWidth < 0 ? 0 : outWidth);
        preloader.offer.setClickCount(outHeight >= 0 ? outHeight : 0);
    }

    /**
     * 超时管理
     */
    private void startTimeout() {
        TimeOutHandler.getInstance().postDelayed(this.timeoutTask, this.timeout, false);
    }

    public final class ProgressCallback implements ProgressListener {
        private ProgressCallback() {
        }

        /**
         * 分发加载成功
         */
        private void handleSuccess() {
            if (AdPreloader.this.loadListener != null) {
                StringDecoder.decode("", "");
                AdPreloader.this.loadListener.onLoadSuccess();
            }
            release(AdPreloader.this);
        }

        @Override
        public final void onError(Object obj) {
            StringPair stringPair = (StringPair) obj;
            if (AdPreloader.this.loadListener != null) {
                StringDecoder.decode("", "");
                AdPreloader.this.loadListener.onLoadError(stringPair);
            }
            release(AdPreloader.this);
        }

        public ProgressCallback(byte unused) {
            this();
        }

        private void handleError(StringPair stringPair) {
            if (AdPreloader.this.loadListener != null) {
                StringDecoder.decode("", "");
                AdPreloader.this.loadListener.onLoadError(stringPair);
            }
            release(AdPreloader.this);
        }

        @Override
        public final void onComplete() {
            if (AdPreloader.this.loadListener != null) {
                StringDecoder.decode("", "");
                AdPreloader.this.loadListener.onLoadSuccess();
            }
            release(AdPreloader.this);
        }
    }
}
