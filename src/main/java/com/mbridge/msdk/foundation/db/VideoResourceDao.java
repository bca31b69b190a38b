/*
 * Removes the stored video_resource row for a URL. The URL is the table's primary key, so a call
 * deletes at most one row.
 */
package com.mbridge.msdk.foundation.db;

/** Downloaded video resources by URL. */
public final class VideoResourceDao extends BaseDao {
    private static volatile VideoResourceDao instance;

    private VideoResourceDao(DbHelper helper) {
        super(helper, "video_resource");
    }

    public static VideoResourceDao getInstance(DbHelper helper) {
        if (instance == null) {
            synchronized (VideoResourceDao.class) {
                if (instance == null) instance = new VideoResourceDao(helper);
            }
        }
        return instance;
    }

    public void deleteByUrl(String url) {
        deleteRows("url = ?", url);
    }
}
