/*
 * Holds one of three deferred calls as a Runnable, chosen by id; requestId is passed through as
 * the integer argument.
 */
package androidx.profileinstaller;

import com.applovin.impl.sdk.utils.l;
import com.applovin.sdk.AppLovinPostbackListener;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ProfileInstallRunnable implements Runnable {
    public final int id;
    public final Object owner;
    public final Object payload;
    public final int requestId;

    /**
     * Parameters arrive as requestId, payload, owner and id2, unlike the field order, so the
     * branch selector is the last argument.
     */
    public ProfileInstallRunnable(int requestId, Object payload, Object owner, int id2) {
        this.id = id2;
        this.payload = payload;
        this.requestId = requestId;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Id 0 calls DeviceProfileWriter.a and id 1 calls l.y with owner as a String. Any other id
        // calls ListenerSet.a with payload as a CopyOnWriteArraySet and owner as the event.
        switch (this.id) {
            case 0:
                DeviceProfileWriter.a((DeviceProfileWriter) this.payload, this.requestId, this.owner);
                return;
            case 1:
                l.y((AppLovinPostbackListener) this.payload, (String) this.owner, this.requestId);
                return;
            default:
                ListenerSet.a((CopyOnWriteArraySet) this.payload, this.requestId, (ListenerSet.Event) this.owner);
                return;
        }
    }

    /**
     * Always sets id to 1, so run goes to l.y with this listener, text and code.
     */
    public ProfileInstallRunnable(AppLovinPostbackListener appLovinPostbackListener, String text, int code) {
        this.id = 1;
        this.payload = appLovinPostbackListener;
        this.owner = text;
        this.requestId = code;
    }
}
