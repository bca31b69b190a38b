// Stand-in for androidx.profileinstaller.ProfileInstaller (androidx.profileinstaller): hands install results
// and diagnostics to a callback.
package androidx.profileinstaller;

public final class ProfileInstaller {
    private ProfileInstaller() {
    }

    public interface DiagnosticsCallback {
        void onResultReceived(int code, Object data);
    }

    /** The posted result. */
    public static void a(DiagnosticsCallback callback, int code, Object data) {
        callback.onResultReceived(code, data);
    }
}
