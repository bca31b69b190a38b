/*
 * Shows a toast for a string resource on behalf of a fragment, long or short as the caller asks.
 */
package system;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

/** Shows short notices for a fragment. */
public final class Notices {
    private final Fragment owner;

    public Notices(Fragment owner) {
        this.owner = owner;
    }

    public void show(int messageRes, boolean longDuration) {
        // A fragment that is not attached has no context, so the notice is skipped instead of
        // failing.
        if (owner.getContext() != null) {
            Toast.makeText(owner.getContext(), messageRes, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
