package header;

/** What a header probe found: a number (the size) and a text (the type). */
public final class HeaderValues {
    public long number;
    public String text;
}
