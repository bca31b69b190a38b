package androidx.lifecycle;

import android.content.Context;

/** The app's lambda group; the case used (23) tells the measurement SDK's server of the install. */
public final class b_2 implements Runnable {
    public final int n;
    public final Object t;
    public final Object u;

    public b_2(int n, Object t, Object u) {
        this.n = n;
        this.t = t;
        this.u = u;
    }

    @Override
    public void run() {
        deviceinfo.AppEventsStarter.publishInstall((Context) this.t, (String) this.u);
    }
}
