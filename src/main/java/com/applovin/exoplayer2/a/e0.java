/*
 * Menu listener for a browser tab: choice 0 deletes the tab's row from the tab database on the
 * background task runner, and any other index does nothing.
 */
package com.applovin.exoplayer2.a;

import com.download.center.goodtool.view.db.TabDatabase;

import popup.BasePopup;

import tabs.Tab;

import util.TaskRunner;

/** The app's lambda group (case 4): a tab's menu choice (close). */
public final class e0 implements BasePopup.Listener {
    public final int n;
    public final Object t;
    public final Object u;

    public e0(int n, Object t, Object u) {
        this.n = n;
        this.t = t;
        this.u = u;
    }

    @Override
    public void onMenuItem(int index) {
        Tab tab = (Tab) u;
        if (index == 0) {
            TabDatabase db = TabDatabase.Holder.INSTANCE;
            // The database call runs off the main thread; tab and db are captured before the task
            // is queued.
            TaskRunner.Holder.INSTANCE.run(() -> db.tabDao().remove(tab));
        }
    }
}
