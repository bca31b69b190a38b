package menuitem;

/** A row of the settings menu: its group and title. */
public final class MenuEntry {
    /** The groups of the settings menu, in order. */
    public enum Group {
        HEADER, ACCOUNT, GENERAL, APP, MORE
    }

    public final Group group;
    public final int titleRes;

    public MenuEntry(Group group, int titleRes) {
        this.group = group;
        this.titleRes = titleRes;
    }
}
