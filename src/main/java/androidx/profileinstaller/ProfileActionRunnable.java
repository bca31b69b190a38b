/*
 * Holds one of three deferred calls as a Runnable, chosen by id, with two objects and an integer
 * that run passes through.
 */
package androidx.profileinstaller;

import com.applovin.exoplayer2.d.g_2;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;

import java.util.Collection;

public final class ProfileActionRunnable implements Runnable {
    public final int id;
    public final Object owner;
    public final Object payload;
    public final int requestId;

    /**
     * Parameters arrive as requestId, payload, owner and id2, unlike the field order, so the
     * branch selector is the fourth argument.
     */
    public ProfileActionRunnable(int requestId, Object payload, Object owner, int id2) {
        this.id = id2;
        this.payload = payload;
        this.requestId = requestId;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Id 0 calls ProfileInstaller.a and id 1 calls g_2.a_2.b; any other id calls MaxAdPlacer.c
        // with owner cast to a Collection.
        switch (this.id) {
            case 0:
                ProfileInstaller.a((ProfileInstaller.DiagnosticsCallback) this.payload, this.requestId, this.owner);
                return;
            case 1:
                g_2.a_2.b((g_2.a_2) this.payload, (g_2) this.owner, this.requestId);
                return;
            default:
                MaxAdPlacer.c((MaxAdPlacer) this.payload, this.requestId, (Collection) this.owner);
                return;
        }
    }

    /**
     * Always sets id to 1, so run takes the g_2.a_2.b branch.
     */
    public ProfileActionRunnable(g_2.a_2 dispatcher, g_2 listener, int code) {
        this.id = 1;
        this.payload = dispatcher;
        this.owner = listener;
        this.requestId = code;
    }
}
