package deviceinfo;

/** The SDK's app-events activation step; the app events it starts are set going by {@link AppEventsStarter}. */
public final class AppEventsActivation {
    public static final AppEventsActivation instance = new AppEventsActivation();
}
