package option;

/** A row of the page menu: its title and, for a switch, whether it is on. */
public final class OptionItem {
    public final int titleRes;
    public final boolean checked;

    public OptionItem(int titleRes, boolean checked) {
        this.titleRes = titleRes;
        this.checked = checked;
    }
}
