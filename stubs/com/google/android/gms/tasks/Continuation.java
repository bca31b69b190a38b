package com.google.android.gms.tasks;

/** Stand-in for the task library's continuation: makes the next result from a finished task. */
public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
