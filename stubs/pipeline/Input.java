// Stand-in for a class of a library the app carries (known only under this renamed name): a pipeline's input.
package pipeline;

public class Input {
    public final Object value;

    public Input(Object value) {
        this.value = value;
    }
}
