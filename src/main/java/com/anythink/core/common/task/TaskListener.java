package com.anythink.core.common.task;

/** Listener that a {@link Task2} may carry. */
public interface TaskListener {
}
