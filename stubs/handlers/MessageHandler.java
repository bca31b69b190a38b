// Stand-in for a class of a library the app carries (known only under this renamed name): handles the
// messages delivered to it.
package handlers;

import java.util.ArrayList;
import java.util.List;

import messages.Message;

public class MessageHandler {
    public final List<Message> handled = new ArrayList<>();

    public void handle(Message message) {
        handled.add(message);
    }

    /** The posted delivery. */
    public static void deliver(Message message, MessageHandler handler) {
        handler.handle(message);
    }
}
