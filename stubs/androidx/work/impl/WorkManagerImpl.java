// Stand-in for androidx.work.impl.WorkManagerImpl (androidx.work): the enqueued work by id.
package androidx.work.impl;

import androidx.work.WorkRequest;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WorkManagerImpl {
    final Map<UUID, WorkRequest> work = new ConcurrentHashMap<>();
}
