// Stand-in for a class of a library the app carries (known only under this renamed name): a named stage of
// a pipeline that is told its outcome.
package stage;

import pipeline.Pipeline;
import pipeline.PipelineStep;

public class Stage {
    public final String name;
    public PipelineStep.Outcome outcome;

    public Stage(String name) {
        this.name = name;
    }

    public static final class Completion {
        private Completion() {
        }

        /** The posted completion: the stage keeps its outcome and counts as completed in the pipeline. */
        public static void deliver(Pipeline pipeline, Stage stage, PipelineStep.Outcome outcome) {
            stage.outcome = outcome;
            pipeline.completed.add(stage);
        }
    }
}
