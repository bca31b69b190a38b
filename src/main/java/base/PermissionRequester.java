package base;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.DispatchingCallback;
import androidx.activity.result.b_2;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Asks for a page's permissions. Granted: the page goes on. Denied for good: the app's settings open,
 * and on return the page looks again.
 */
public final class PermissionRequester {
    final BasePage page;
    public int pendingRequest;
    public boolean skipSettings;
    public final ActivityResultLauncher<String[]> permissionsLauncher;
    public final ActivityResultLauncher<Intent> settingsLauncher;

    public PermissionRequester(BasePage page) {
        this.page = page;
        permissionsLauncher = page.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new DispatchingCallback(this, 2));
        settingsLauncher = page.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new b_2(page, 6));
    }

    public void request(int request) {
        pendingRequest = request;
        if (page.isGranted()) {
            onPermissionsGranted(request);
        } else {
            permissionsLauncher.launch(page.permissions());
        }
    }

    /** Whether the system would still explain any of the permissions (so they are not denied for good). */
    public boolean shouldShowRationale() {
        for (String permission : page.permissions()) {
            if (page.requireActivity().shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public void onPermissionsGranted(int request) {
        page.onGranted(request);
    }

    public void onPermissionsDenied(int request) {
        page.onDenied(request);
    }
}
