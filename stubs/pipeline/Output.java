// Stand-in for a class of a library the app carries (known only under this renamed name): where a pipeline
// puts its result or its failure.
package pipeline;

public class Output {
    public Object value;
    public Throwable error;
    public boolean done;
}
