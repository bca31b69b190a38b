package com.download.center.goodtool.ad.callback;

import android.view.View;

import lifecycle.DisposeAction;

/** Listeners for views that show ads or other content that must be freed. */
public final class ListenerImpl {
    private ListenerImpl() {
    }

    /** Frees what a view holds once it leaves the window. */
    public static final class DetachListener implements View.OnAttachStateChangeListener {
        private final View view;
        private final DisposeAction action;

        public DetachListener(View view, DisposeAction action) {
            this.view = view;
            this.action = action;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            view.removeOnAttachStateChangeListener(this);
            action.dispose();
        }
    }
}
