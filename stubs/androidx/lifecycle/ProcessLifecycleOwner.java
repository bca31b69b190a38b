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

    public void activityStarted() {
        if (++startedCounter == 1 && stopSent) {
            lifecycle.moveTo(Lifecycle.State.STARTED);
            stopSent = false;
        }
    }

    public void activityResumed() {
        if (++resumedCounter == 1) {
            if (pauseSent) {
                lifecycle.moveTo(Lifecycle.State.RESUMED);
                pauseSent = false;
            }
        }
    }

    public void activityPaused() {
        resumedCounter = Math.max(0, resumedCounter - 1);
    }

    public void activityStopped() {
        startedCounter = Math.max(0, startedCounter - 1);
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
