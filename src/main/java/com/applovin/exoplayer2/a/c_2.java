package com.applovin.exoplayer2.a;

import action.PositionedItem;

import download.DownloadManager;

import event.ItemEvent;

import files.FileListFragment;

import java.util.Collections;

import model.DownloadItem;

import popup.BasePopup;

/** The app's lambda group (cases 8 and 11): a confirmed delete in the history, a file menu choice. */
public final class c_2 implements n5.c_2, BasePopup.Listener {
    public final int n;
    public final Object t;
    public final Object u;

    public c_2(int n, Object t, Object u) {
        this.n = n;
        this.t = t;
        this.u = u;
    }

    /** Case 8: the history's delete was confirmed. */
    @Override
    public void dispatch() {
        DownloadManager.Holder.instance.remove(Collections.singletonList((DownloadItem) u));
    }

    /** Case 11: a choice in a file's menu: open, select, delete. */
    @Override
    public void onMenuItem(int index) {
        FileListFragment fragment = (FileListFragment) t;
        PositionedItem positioned = (PositionedItem) u;
        DownloadItem item = (DownloadItem) positioned.item;
        if (index == 0) {
            fragment.postEvent(new ItemEvent(ItemEvent.OPEN, item));
        } else if (index == 1) {
            fragment.selectionState.toggle(item.key);
            fragment.listener.onActionSelected(positioned.position, item, 3);
        } else if (index == 2) {
            DownloadManager.Holder.instance.remove(Collections.singletonList(item));
        }
    }
}
