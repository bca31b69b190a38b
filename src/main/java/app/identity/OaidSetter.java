/*
 * Listener that writes the received id into DeviceInfo.oaid and ignores the flag.
 */
package app.identity;

public final class OaidSetter implements DeviceInfo.IdListener {

    public final DeviceInfo device;

    public OaidSetter(final DeviceInfo device) {
        this.device = device;
    }

    public void onIdLoaded(final String s, final boolean b) {
        this.device.oaid = s;
    }
}
