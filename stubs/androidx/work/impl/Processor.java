// Stand-in for androidx.work.impl.Processor (androidx.work): runs workers and tells listeners when each ends.
package androidx.work.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public final class Processor {
    final List<BiConsumer<String, Boolean>> listeners = new CopyOnWriteArrayList<>();

    /** The posted completion of a worker: listeners hear whether it must run again. */
    public static void c(Processor processor, Object id, WorkerWrapper wrapper) {
        boolean reschedule = wrapper.needsReschedule();
        for (BiConsumer<String, Boolean> listener : processor.listeners) {
            listener.accept(String.valueOf(id), reschedule);
        }
    }
}
