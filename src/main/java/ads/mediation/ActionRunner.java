/*
 * Wraps a z so that running this Runnable calls a() on that z's field b.
 */
package ads.mediation;

import com.ironsource.z;

public final class ActionRunner implements Runnable {
    public final z action;

    @Override
    public void run() {
        this.action.b.a();
    }

    public ActionRunner(z action) {
        this.action = action;
    }
}
