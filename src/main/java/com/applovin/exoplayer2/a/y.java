package com.applovin.exoplayer2.a;

import action.PositionedItem;

import download.DownloadManager;

import downloads.DownloadListFragment;
import downloads.DownloadListViewModel;

import event.ItemEvent;

import java.util.Collections;
import java.util.List;

import model.DownloadItem;

import popup.BasePopup;

import task.TaskEngine;

/**
 * The app's lambda group (cases 4, 6 and 9): files deleted from the video list, a download's menu choice,
 * a confirmed delete of a downloaded file.
 */
public final class y implements BasePopup.Listener, n5.c_2, m7.d_2.Callback {
    public final int n;
    public final Object t;
    public final Object u;

    public y(int n, Object t, Object u) {
        this.n = n;
        this.t = t;
        this.u = u;
    }

    /** Case 4: the item's file is gone; the video list drops it. */
    @Override
    public void onDeleted(List<j2.a_2> deleted) {
        if (deleted.contains((j2.a_2) u)) {
            ((n3.c_2) t).remove((j2.a_2) u);
        }
    }

    /** Case 6: open, download again or delete the download. */
    @Override
    public void onMenuItem(int index) {
        DownloadListFragment fragment = (DownloadListFragment) t;
        DownloadItem item = (DownloadItem) ((PositionedItem) u).item;
        if (index == 0) {
            ((DownloadListViewModel) fragment.viewModel).events.setValue(new ItemEvent(ItemEvent.OPEN, item));
        } else if (index == 1) {
            TaskEngine.get().dispatcher.enqueue(DownloadManager.createTask(item));
        } else if (index == 2) {
            DownloadManager.Holder.instance.remove(Collections.singletonList(item));
        }
    }

    /** Case 9: the delete of a downloaded file was confirmed. */
    @Override
    public void dispatch() {
        DownloadManager.Holder.instance.remove(Collections.singletonList((DownloadItem) u));
    }
}
