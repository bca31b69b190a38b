package com.applovin.exoplayer2.a;

import analytics.EventSource;

import download.DownloadManager;

import downloaded.DownloadedScreen;

import entry.DownloadedEntry;

import java.util.Collections;
import java.util.List;

import popup.BasePopup;

import util.IntentUtils;

/** The app's lambda group (cases 3 and 4): a downloaded entry's menu choice, files deleted from a list. */
public final class u implements BasePopup.Listener, m7.d_2.Callback {
    public final int n;
    public final Object t;
    public final Object v;

    public u(int n, Object t, Object v) {
        this.n = n;
        this.t = t;
        this.v = v;
    }

    /** Case 3: open or delete the downloaded entry. */
    @Override
    public void onMenuItem(int index) {
        DownloadedScreen screen = (DownloadedScreen) t;
        DownloadedEntry entry = (DownloadedEntry) v;
        if (index == 0) {
            screen.startActivity(IntentUtils.create(entry.item, EventSource.LIST.name()));
        } else if (index == 1) {
            DownloadManager.Holder.instance.remove(Collections.singletonList(entry.item));
            screen.reload();
        }
    }

    /** Case 4: the item's file is gone; the list drops it. */
    @Override
    public void onDeleted(List<j2.a_2> deleted) {
        if (deleted.contains((j2.a_2) v)) {
            ((l4.b_2) t).remove((j2.a_2) v);
        }
    }
}
