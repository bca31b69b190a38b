/*
 * Forwards events to an EventTracker delegate. enqueue records an event. process runs the event's
 * optional transformer on it and then submits it. getTimestamps returns the delegate's event
 * stats. Each method does nothing, or returns {0, 0}, when the delegate is null.
 */
package com.mbridge.msdk.cache2;

import static com.mbridge.msdk.cache2.DbUtils.isNotNull;

import codec.StringDecoder;

final class ProcessingDispatcher implements EventDispatcher {
    private final EventTracker delegate;

    public ProcessingDispatcher(EventTracker delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void enqueue(Event event) {
        if (DbUtils.isNull(this.delegate)) {
            return;
        }
        delegate.recordEvent(event);
    }

    @Override
    public final void process(Event event) {
        if (DbUtils.isNull(this.delegate)) {
            return;
        }
        // A throw from the transformer or from submitEvent is caught here, so that event is not
        // submitted and the caller sees no error.
        try {
            EventTransformer transformer = event.getTransformer();
            if (isNotNull(transformer)) {
                event.setData(transformer.transform(event));
            }
            this.delegate.submitEvent(event);
        } catch (Exception e) {
            if (DebugConfig.enabled) {
                String s1 = "";
                String s2 = "";
                StringDecoder.decode(s1, s2);
                StringDecoder.decode("", s2);
            }
        }
    }

    @Override
    public final long[] getTimestamps() {
        if (DbUtils.isNull(this.delegate)) {
            return new long[]{0, 0};
        }
        return this.delegate.getEventStats();
    }
}
