package com.google.android.exoplayer2.util;

import java.util.concurrent.CopyOnWriteArraySet;

/** Stand-in for the media player's listener set: events are told to every listener in the set. */
public class ListenerSet {
    /** An event told to one listener. */
    public interface Event {
        void invoke(Object listener);
    }

    /** Told to each listener once a round of events is over, with the events' flags. */
    public interface IterationFinishedEvent {
        void invoke(Object listener, FlagSet flags);
    }

    /** Tells the event to each listener of the set. */
    public static void a(CopyOnWriteArraySet listeners, int eventFlag, Event event) {
        for (Object listener : listeners) {
            event.invoke(listener);
        }
    }
}
