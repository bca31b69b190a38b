package j6;

/** A pending download as the exit check sees it: its name and state {@code t}. */
public final class a_2 {
    public final String name;
    public final String t;

    public a_2(String name, String state) {
        this.name = name;
        this.t = state;
    }
}
