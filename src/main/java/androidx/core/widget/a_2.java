package androidx.core.widget;

import com.download.center.goodtool.view.db.TabDatabase;

/** The app's lambda group (case 20): the tabs were saved; the listener hears on the main thread. */
public final class a_2 implements Runnable {
    public final int n;
    public final Object t;

    public a_2(Object t, int n) {
        this.n = n;
        this.t = t;
    }

    @Override
    public void run() {
        ((TabDatabase.SaveListener) t).onSaved();
    }
}
