// Stand-in for androidx.activity.result.contract.ActivityResultContract (androidx.activity).
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {
    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);

    /** The runtime permissions that the input asks for, or null when the request is an intent. */
    public String[] permissions(I input) {
        return null;
    }
}
