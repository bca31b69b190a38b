package base;

import android.content.pm.PackageManager;

/** A page that needs runtime permissions before it can do its work; its requester asks for them. */
public abstract class BasePage extends BaseFragment {
    public static final int stable = 8;
    public int request;
    public PermissionRequester requester;

    /** The permissions that the page needs. */
    protected abstract String[] permissions();

    public abstract void onGranted(int request);

    public abstract void onDenied(int request);

    public boolean isGranted() {
        for (String permission : permissions()) {
            if (requireContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions (once set up in onCreate), then goes on with the request. */
    public void requestAccess(int request) {
        this.request = request;
        requester.request(request);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requester = new PermissionRequester(this);
    }
}
