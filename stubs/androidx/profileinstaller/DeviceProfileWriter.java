// Stand-in for androidx.profileinstaller.DeviceProfileWriter (androidx.profileinstaller): writes the profile
// and tells its callback of each outcome.
package androidx.profileinstaller;

public final class DeviceProfileWriter {
    final ProfileInstaller.DiagnosticsCallback diagnostics;

    public DeviceProfileWriter(ProfileInstaller.DiagnosticsCallback diagnostics) {
        this.diagnostics = diagnostics;
    }

    /** The posted outcome. */
    public static void a(DeviceProfileWriter writer, int code, Object data) {
        writer.diagnostics.onResultReceived(code, data);
    }
}
