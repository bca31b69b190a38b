package com.applovin.exoplayer2.l;

/** Stand-in for the listener set of the AppLovin SDK's bundled media player: its event types. */
public class p {
    /** An event told to one listener. */
    public interface a_2 {
        void invoke(Object listener);
    }

    /** Told to each listener once a round of events is over, with the events' flags. */
    public interface b_2 {
        void invoke(Object listener, m_2 flags);
    }
}
