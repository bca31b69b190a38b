/*
 * Runs each answer's delivery as a task on the given executor. A canceled request is only
 * finished; otherwise the success or error callback runs and, unless the answer is intermediate,
 * the request is finished. The optional follow-up runnable runs in the same task right after
 * delivery, canceled or not.
 */
package com.mbridge.msdk.e.network;

import java.util.concurrent.Executor;

/** Delivers answers on the given executor; a final answer finishes the request. */
public final class ExecutorDelivery implements ResponseDelivery {
    private final Executor executor;

    public ExecutorDelivery(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void postResponse(Request<?> request, RequestCallbacks<?> response) {
        postResponse(request, response, null);
    }

    @Override
    public void postResponse(final Request<?> request, final RequestCallbacks<?> response, final Runnable then) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(request, response);
                if (then != null) then.run();
            }
        });
    }

    @Override
    public void postError(Request<?> request, RequestError error) {
        postResponse(request, RequestCallbacks.error(error), null);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(Request request, RequestCallbacks response) {
        // Cancellation is checked on the executor at delivery time, so a request canceled after
        // its fetch gets no callback.
        if (request.isCanceled()) {
            request.finish("canceled-at-delivery");
            return;
        }
        if (response.isSuccess()) request.deliverResponse(response.result);
        else request.deliverError(response.error);
        if (!response.intermediate) request.finish("done");
    }
}
