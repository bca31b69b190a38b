/*
 * Tracks a task's lifecycle as one int drawn from six power-of-two constants, starting at
 * STATE_IDLE. From outside, only markFinished and the public callback field can be reached.
 */
package com.anythink.expressad.controller;

public class StatefulTask {
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_FAILED = 4;
    public static final int STATE_FINISHED = 8;
    public static final int STATE_COMPLETED = 16;
    public static final int STATE_PAUSED = 32;

    public TaskCallback callback;
    private int state = 1;

    private int getState() {
        return this.state;
    }

    private void setState(int state) {
        this.state = state;
    }

    private void setCallback(TaskCallback taskCallback) {
        this.callback = taskCallback;
    }

    public void markFinished() {
        this.state = 8;
    }

    /**
     * FINISHED (8) and COMPLETED (16) both count as done.
     */
    private boolean isDone() {
        int state = this.state;
        return state == 8 || state == 16;
    }

    private boolean isLoading() {
        return this.state == 2;
    }

    private boolean isPaused() {
        return this.state == 32;
    }

    private boolean isFailed() {
        return this.state == 4;
    }
}
