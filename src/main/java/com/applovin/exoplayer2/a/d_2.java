package com.applovin.exoplayer2.a;

import folders.FolderViewModel;

import model.DownloadItem;

import operations.ItemActions;

/** The app's lambda group (case 1): a downloaded file was moved to the picked folder. */
public final class d_2 implements ItemActions.Callback {
    public final int n;
    public final Object t;
    public final Object u;
    public final Object v;

    public d_2(Object t, Object u, Object v, int n) {
        this.n = n;
        this.t = t;
        this.u = u;
        this.v = v;
    }

    @Override
    public void onDone(boolean moved) {
        ((FolderViewModel) t).onMoved((DownloadItem) u, (String) v, moved);
    }
}
