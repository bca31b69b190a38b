package com.google.android.gms.tasks;

/** Stand-in for the task library's continuation that runs only after a success. */
public interface SuccessContinuation<TResult, TContinuationResult> {
    Task<TContinuationResult> then(TResult result) throws Exception;
}
