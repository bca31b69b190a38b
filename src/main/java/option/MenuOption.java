package option;

/** A row of the downloads' more-menu. */
public final class MenuOption {
    public final int titleRes;

    public MenuOption(int titleRes) {
        this.titleRes = titleRes;
    }
}
