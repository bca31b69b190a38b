package com.applovin.exoplayer2.h;

import com.download.center.goodtool.view.db.TabDatabase;

import menu.MenuFragment;

import util.TaskRunner;

/** The app's lambda group (case 11): closing all tabs was confirmed; one new tab is left. */
public final class l0 implements n5.c_2 {
    public final int n;
    public final Object t;

    public l0(Object t, int n) {
        this.n = n;
        this.t = t;
    }

    @Override
    public void dispatch() {
        MenuFragment fragment = (MenuFragment) t;
        TaskRunner.Holder.INSTANCE.run(new androidx.room.d_2(TabDatabase.Holder.INSTANCE, null, fragment, 3));
    }
}
