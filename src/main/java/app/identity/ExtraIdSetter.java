/*
 * Listener that copies an id and its limit flag into a DeviceInfo's oaidFromCallback and
 * oaidLimited.
 */
package app.identity;

public final class ExtraIdSetter implements DeviceInfo.IdListener {

    public final DeviceInfo device;

    public ExtraIdSetter(final DeviceInfo device) {
        this.device = device;
    }

    @Override
    public void onIdLoaded(final String oaid, final boolean limit) {
        this.device.oaidFromCallback = oaid;
        this.device.oaidLimited = limit;
    }
}
