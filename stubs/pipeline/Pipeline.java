// Stand-in for a class of a library the app carries (known only under this renamed name): steps run in
// order on an input, the first failure ending the run.
package pipeline;

import java.util.ArrayList;
import java.util.List;

import stage.Stage;

public class Pipeline {
    public final List<PipelineStep> steps = new ArrayList<>();
    public final List<Stage> completed = new ArrayList<>();

    /** The posted run: the input goes through every step into the output. */
    public static void process(Pipeline pipeline, Input input, Output output) {
        Object value = input.value;
        for (PipelineStep step : pipeline.steps) {
            PipelineStep.Outcome outcome = step.apply(value);
            if (outcome.error != null) {
                output.error = outcome.error;
                output.done = true;
                return;
            }
            value = outcome.value;
        }
        output.value = value;
        output.done = true;
    }
}
