package engine;

/** A unit of work for the task engine that can be canceled while it waits or runs. */
public abstract class BaseTask implements Runnable {
    protected volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Told that the task was canceled before it ran. */
    public abstract void onCanceled();
}
