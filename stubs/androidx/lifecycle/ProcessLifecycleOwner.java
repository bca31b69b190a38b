// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (androidx.lifecycle-process): the app's lifecycle,
// moved by the count of started and resumed activities.
package androidx.lifecycle;

public class ProcessLifecycleOwner implements LifecycleOwner {
    final Lifecycle lifecycle = new Lifecycle();
    int startedCounter;
    int resumedCounter;
    boolean pauseSent = true;
    boolean stopSent = true;

    public ProcessLifecycleOwner() {
        lifecycle.moveTo(Lifecycle.State.CREATED);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** The delayed check after the last pause: the process pauses, and stops when nothing is started. */
    public static void a(ProcessLifecycleOwner owner) {
        if (owner.resumedCounter == 0) {
            owner.pauseSent = true;
            owner.lifecycle.moveTo(Lifecycle.State.STARTED);
        }
        if (owner.startedCounter == 0 && owner.pauseSent) {
            owner.lifecycle.moveTo(Lifecycle.State.CREATED);
            owner.stopSent = true;
        }
    }
}
