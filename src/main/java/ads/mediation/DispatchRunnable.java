/*
 * Runs one of four actions on a stored target, chosen by the type code given at construction, so
 * one Runnable class can carry several posted callbacks.
 */
package ads.mediation;

import codec.StringDecoder;
import com.ironsource.kc$b;
import com.ironsource.o9_2;
import com.vungle.ads.b_2$b;
import engine.AdEngine;
import util.Checks;

public final class DispatchRunnable
        implements Runnable {

    public DispatchRunnable(Object target, int i) {
        type = i;
        this.target = target;
    }

    @Override
    public final void run() {
        // Codes 0 and 1 pass the target through Checks.checkNotNull before calling it. Code 2 and
        // every other code hand the target on directly. A target of the wrong class for its code
        // fails the cast with ClassCastException.
        switch (type) {
            case 0: {
                kc$b listener = (kc$b) target;
                Checks.checkNotNull(listener, StringDecoder.decode("", ""));
                listener.onUIReady();
                break;
            }
            case 1: {
                o9_2 listener = (o9_2) target;
                Checks.checkNotNull(listener, StringDecoder.decode("", ""));
                listener.s();
                break;
            }
            case 2: {
                b_2$b.e((com.vungle.ads.b_2) target);
                break;
            }
            default: {
                AdEngine.dispatch((AdEngine) target);
                break;
            }
        }
    }

    public final Object target;
    public final int type;
}
