/*
 * Base for units of work handed to the task executor: run() renames whichever thread runs it to
 * the name stored through setThreadName, then calls the subclass's execute(). The name must be set
 * before the task is submitted, and it stays on the thread after the task returns.
 */
package com.anythink.core.common.task;

import codec.StringDecoder;

public abstract class Task2 implements Runnable {

    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;

    public TaskListener listener;
    public boolean active = true;
    public int priority = LEVEL_1;

    /**
     * Set by the scheduler to the dispatch time in whole seconds since the epoch; 0 until
     * setTimestamp is called.
     */
    private long timestamp = 0;
    private String threadName = StringDecoder.decode("", "");

    public final void setTimestamp(long timestamps) {
        this.timestamp = timestamps;
    }

    @Override
    public void run() {
        Thread.currentThread().setName(threadName);
        execute();
    }

    public abstract void execute();


    private void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public final void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    private String getThreadName() {
        return threadName;
    }

    public final long getTimestamp() {
        return timestamp;
    }
}
