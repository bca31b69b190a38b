package com.google.android.gms.tasks;

/** Stand-in for the task library's wrapper of a failure read as a result. */
public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
