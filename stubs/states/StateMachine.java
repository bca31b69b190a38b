// Stand-in for a class of a library the app carries (known only under this renamed name): moves between
// states on events by its transitions; an event without one leaves the state.
package states;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StateMachine {
    public Serializable state;
    public final Map<String, Serializable> transitions = new HashMap<>();

    public StateMachine(Serializable initial) {
        state = initial;
    }

    /** The posted event. */
    public static void dispatch(StateMachine machine, Serializable event) {
        Serializable next = machine.transitions.get(machine.state + "|" + event);
        if (next != null) {
            machine.state = next;
        }
    }
}
