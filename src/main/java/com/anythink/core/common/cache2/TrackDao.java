package com.anythink.core.common.cache2;

/** The local log of own-offer tracking events (same row shape as {@link ImpressionDao}, own table). */
public class TrackDao extends ImpressionDao {
    private static volatile TrackDao instance;

    private TrackDao(DatabaseHolder holder) {
        super(holder, a3.a_2.o("", ""));
    }

    public static TrackDao getInstance(DatabaseHolder holder) {
        if (instance == null) {
            synchronized (TrackDao.class) {
                if (instance == null) {
                    instance = new TrackDao(holder);
                }
            }
        }
        return instance;
    }
}
