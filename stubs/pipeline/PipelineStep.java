// Stand-in for a class of a library the app carries (known only under this renamed name): one step of a
// pipeline and its outcome.
package pipeline;

public interface PipelineStep {
    Outcome apply(Object value);

    final class Outcome {
        public final Object value;
        public final Throwable error;

        public Outcome(Object value, Throwable error) {
            this.value = value;
            this.error = error;
        }
    }
}
