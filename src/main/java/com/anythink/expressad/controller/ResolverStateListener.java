/*
 * Delivers the outcome of a finished redirect-resolving network task to the UrlRedirectResolver's
 * listener. When the task reports FINISHED and the resolver is still running, it posts a Runnable
 * to the resolver's handler. That Runnable reads the resolver's RedirectResult and URL and calls
 * either onSuccess or onFailure.
 */
package com.anythink.expressad.controller;

import com.anythink.expressad.foundation.tools.task.NetworkTask;

final class ResolverStateListener implements NetworkTask.TaskListener {
    private final UrlRedirectResolver resolver;

    public final void onStateChanged(NetworkTask.TaskState taskState) {
        if (taskState == NetworkTask.TaskState.FINISHED) {
            // If markFinished has already cleared the running flag, nothing is posted and the
            // listener never hears about this run.
            if (!UrlRedirectResolver.isActive(this.resolver)) {
                return;
            }
            // The handler is built on the main looper, so the listener is called on the main
            // thread.
            UrlRedirectResolver.getHandler(this.resolver).post(new Runnable() {
                @Override
                public final void run() {
                    if (UrlRedirectResolver.getListener(ResolverStateListener.this.resolver) != null) {
                        // The result is read when the Runnable runs, not when the state changed,
                        // so it reflects the resolver at that later moment.
                        if (ResolverStateListener.this.resolver.result.isSuccess()) {
                            UrlRedirectResolver.getListener(ResolverStateListener.this.resolver).onSuccess(UrlRedirectResolver.getUrl(ResolverStateListener.this.resolver));
                            return;
                        }
                        UrlRedirectResolver.getListener(ResolverStateListener.this.resolver).onFailure(UrlRedirectResolver.getUrl(ResolverStateListener.this.resolver),
                                ResolverStateListener.this.resolver.result.getErrorMessage());
                    }
                }
            });
        }
    }

    private ResolverStateListener(UrlRedirectResolver urlRedirectResolver) {
        this.resolver = urlRedirectResolver;
    }
}
