package deviceinfo;

/** The SDK's device-info part; the app events it starts are set going by {@link AppEventsStarter}. */
public final class DeviceInfoProvider {
    public static final DeviceInfoProvider instance = new DeviceInfoProvider();
}
