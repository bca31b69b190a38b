/*
 * Records impression, show and click events for video offers into two local DAOs that share one
 * cache database. The singleton gets the DAOs only if the SDK had an app context when it was first
 * created. Each write is posted as a background task through SdkManager, while the queries run on
 * the caller's thread and return the DAO results directly.
 */
package com.anythink.core.common.cache;

import com.anythink.core.common.cache2.CacheDatabase;
import com.anythink.core.common.cache2.ImpressionDao;
import com.anythink.core.common.cache2.TrackDao;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.VideoOffer;

import java.util.List;

public class ImpressionEventReporter {
    public final String className = ImpressionEventReporter.class.getName();
    private static volatile ImpressionEventReporter instance;
    private ImpressionDao impressionDao;
    private TrackDao trackDao;

    /**
     * Without an app context at this moment both DAOs stay null; nothing here fetches them again
     * later.
     */
    private ImpressionEventReporter() {
        if (SdkManager.getInstance().getAppContext() != null) {
            this.impressionDao = ImpressionDao.getInstance(CacheDatabase.getInstance(SdkManager.getInstance().getAppContext()));
            this.trackDao = TrackDao.getInstance(CacheDatabase.getInstance(SdkManager.getInstance().getAppContext()));
        }
    }

    public static ImpressionEventReporter getInstance() {
        if (instance == null) {
            synchronized (ImpressionEventReporter.class) {
                if (instance == null) {
                    instance = new ImpressionEventReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Writes a track record only when the ad source type is 1 and the window width is 1 or 4; any
     * other offer is skipped after a couple of reads.
     */
    public final void saveImpression(final VideoOffer offer) {
        if (offer.getAdSourceType() == 1) {
            if (offer.getWindowWidth() == 1 || offer.getWindowWidth() == 4) {
                SdkManager.getInstance();
                // The offer is captured by the task, so its cost time, extra info and placement ID
                // are read when the task runs, not at call time.
                SdkManager.postBackgroundTask(new Runnable() {
                    @Override
                    public final void run() {
                        codec.StringDecoder.decode("", "");
                        offer.getExtraInfo();
                        ImpressionRecord record = new ImpressionRecord();
                        record.costTime = offer.getCostTime();
                        record.extraInfo = offer.getExtraInfo();
                        record.placementId = offer.getPlacementId3();
                        trackDao.insert(record);
                    }
                });
            } else {
                codec.StringDecoder.decode("", "");
                offer.getWindowWidth();
                codec.StringDecoder.decode("", "");
            }
        } else {
            codec.StringDecoder.decode("", "");
            offer.getAdSourceType();
            codec.StringDecoder.decode("", "");
        }
    }

    /**
     * The flush runs on a background task, so it may finish after this method returns.
     */
    public final void flushImpressions() {
        SdkManager.getInstance();
        SdkManager.postBackgroundTask(new Runnable() {
            @Override
            public final void run() {
                impressionDao.flush();
            }
        });
    }

    /**
     * Show events carry event type 1 and the offer's rank and go through insertShow; click events
     * below use type 0 and insertClick.
     */
    public final void reportShowEvent(final VideoOffer offer) {
        codec.StringDecoder.decode("", "");
        offer.getExtraInfo();
        SdkManager.getInstance();
        SdkManager.postBackgroundTask(new Runnable() {
            @Override
            public final void run() {
                ImpressionRecord record = new ImpressionRecord();
                record.costTime = offer.getCostTime();
                record.extraInfo = offer.getExtraInfo();
                record.rank = offer.getRank();
                record.eventType = 1;
                impressionDao.insertShow(record);
            }
        });
    }

    public final void reportClickEvent(final VideoOffer offer) {
        codec.StringDecoder.decode("", "");
        offer.getExtraInfo();
        SdkManager.getInstance();
        SdkManager.postBackgroundTask(new Runnable() {
            @Override
            public final void run() {
                ImpressionRecord record = new ImpressionRecord();
                record.costTime = offer.getCostTime();
                record.extraInfo = offer.getExtraInfo();
                record.rank = offer.getRank();
                record.eventType = 0;
                impressionDao.insertClick(record);
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread, unlike the writes above, so pending background
     * inserts may not be visible yet.
     */
    public final List<ImpressionRecord> queryTracks(int filter) {
        return this.trackDao.query(filter);
    }

    public final List<ImpressionRecord> queryImpressions(int filter) {
        return this.impressionDao.query(filter);
    }
}
