package com.mbridge.msdk.cache2;

import java.util.List;

/** One upload: the batch of queued tasks it carries. */
final class EventRequest {
    private final List<PendingTask> tasks;

    EventRequest(List<PendingTask> tasks) {
        this.tasks = tasks;
    }

    public List<PendingTask> getTasks() {
        return tasks;
    }
}
