package tb;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/** The future of work that was scheduled on a delegate executor; the work's completer sets it. */
public class h {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile Object value;
    private volatile Throwable failure;

    public void set(Object result) {
        if (done.getCount() > 0) {
            value = result;
            done.countDown();
        }
    }

    public void setException(Throwable error) {
        if (done.getCount() > 0) {
            failure = error;
            done.countDown();
        }
    }

    public Object get() throws InterruptedException, ExecutionException {
        done.await();
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return value;
    }

    /** Completes the future of scheduled work. */
    public interface b_2 {
    }

    /** The completer of one future. */
    public static final class a_2 implements b_2 {
        public final h outer;

        public a_2(h outer) {
            this.outer = outer;
        }
    }
}
