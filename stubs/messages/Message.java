// Stand-in for a class of a library the app carries (known only under this renamed name): a message.
package messages;

public class Message {
    public final String what;
    public final Object body;

    public Message(String what, Object body) {
        this.what = what;
        this.body = body;
    }
}
