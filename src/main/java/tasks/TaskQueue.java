package tasks;

import java.util.ArrayDeque;

/** Work queued to run one at a time; {@link #process} runs what is queued. */
public final class TaskQueue {
    public static final Object LOCK = new Object();

    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();

    /** Runs the queued tasks; with once, only the first. */
    public void process(boolean once) {
        while (true) {
            Runnable next;
            synchronized (LOCK) {
                next = queue.poll();
            }
            if (next == null) {
                return;
            }
            next.run();
            if (once) {
                return;
            }
        }
    }
}
