package functions;

import androidx.activity.result.ActivityResult;

/** Handles an activity's result. */
public interface ResultHandler {
    void invoke(ActivityResult result);
}
