/*
 * Registers a permission launcher on a fragment when constructed; request stores the callback,
 * then launches the request for the given permission.
 */
package util;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.b_2;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

/** Asks for one permission and hands whether it was granted to the callback. */
public final class PermissionRequester {
    public kotlin.jvm.functions.Function1 callback;
    final ActivityResultLauncher<String> launcher;

    public PermissionRequester(Fragment owner) {
        // Registration happens in the constructor, because the activity result API requires it
        // before the fragment is started.
        launcher = owner.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new b_2(this, 7));
    }

    public void request(String permission, kotlin.jvm.functions.Function1 callback) {
        this.callback = callback;
        launcher.launch(permission);
    }
}
