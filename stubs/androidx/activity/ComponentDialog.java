// Stand-in for androidx.activity.ComponentDialog (androidx.activity): a Dialog whose back press goes
// through its dispatcher to the Dialog's own handling.
package androidx.activity;

import android.app.Dialog;
import android.content.Context;

public class ComponentDialog extends Dialog {
    public ComponentDialog(Context context) {
        super(context);
    }

    /** The back-press fallback: the Dialog's own back handling. */
    public static void a(ComponentDialog dialog) {
        dialog.onBackPressed();
    }
}
