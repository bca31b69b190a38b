/*
 * Holds one event with the scheduling data stored for it: a retry count, an integer state, an
 * execute time in milliseconds and sent and finished flags. The task id is read from the event
 * once, when the task is built, and cannot change afterwards. The other fields stay at 0 or false
 * until their setters run, so callers such as EventTracker set them before the task is inserted.
 */
package com.mbridge.msdk.cache2;

import codec.StringDecoder;

import java.io.Serializable;

public final class PendingTask implements Serializable {
    public static String PRIMARY_TEXT;
    public static String SECONDARY_TEXT;

    static {
        PRIMARY_TEXT = StringDecoder.decode("", "");
        SECONDARY_TEXT =
                StringDecoder.decode(
                        "",
                        "");
    }

    private final Event info;
    private final String taskId;
    private int retryCount;
    private int state;
    private long executeTime;
    private boolean sent = false;
    private boolean finished = false;

    public PendingTask(Event info) {
        this.info = info;
        // The event must be non-null here, because its id is read during construction.
        this.taskId = info.getId();
    }

    public final void setSent(boolean sent) {
        this.sent = sent;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final boolean isSent() {
        return sent;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }

    public final Event getInfo() {
        return info;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final int getState() {
        return state;
    }

    public final String getTaskId() {
        return taskId;
    }

    public final long getExecuteTime() {
        return executeTime;
    }
}
