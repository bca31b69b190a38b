// Stand-in for androidx.lifecycle.LifecycleOwnerKt (androidx.lifecycle-runtime-ktx): the owner's scope,
// whose blocks run on the main thread while the owner is not destroyed.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class LifecycleOwnerKt {
    private LifecycleOwnerKt() {
    }

    public static ih.l0 getLifecycleScope(LifecycleOwner owner) {
        Handler main = new Handler(Looper.getMainLooper());
        Executor dispatcher = block -> main.post(() -> {
            if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                block.run();
            }
        });
        return () -> dispatcher;
    }
}
