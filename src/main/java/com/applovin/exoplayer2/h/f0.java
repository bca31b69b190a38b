package com.applovin.exoplayer2.h;

import android.os.Handler;
import android.os.Looper;

import bookmark.BookmarkRecord;

import com.download.center.goodtool.view.db.MarkDb;

import page.BookmarkCallback;

/** The app's lambda group (cases 6 and 7): store a bookmark; report the install for the tracking feature. */
public final class f0 implements Runnable {
    public final int n;
    public final Object t;
    public final Object u;
    public final Object v;

    public f0(Object t, Object u, Object v, int n) {
        this.n = n;
        this.t = t;
        this.u = u;
        this.v = v;
    }

    @Override
    public void run() {
        switch (n) {
            case 6: {
                MarkDb db = (MarkDb) t;
                BookmarkRecord bookmark = (BookmarkRecord) u;
                BookmarkCallback callback = (BookmarkCallback) v;
                db.a().b(bookmark);
                new Handler(Looper.getMainLooper()).post(() -> callback.onSaved(bookmark));
                return;
            }
            default: {
                // Case 7: the tracking feature (its token set) reports the app's install once.
                android.content.Context context = (android.content.Context) t;
                String applicationId = (String) v;
                deviceinfo.AppEventsStarter.publishInstall(context, applicationId);
                return;
            }
        }
    }
}
