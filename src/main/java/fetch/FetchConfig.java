package fetch;

import java.io.File;

/** What a header probe reads. */
public final class FetchConfig {
    /** The header with the size in bytes. */
    public static String numericHeader = "Content-Length";
    /** The header with the content type. */
    public static String textHeader = "Content-Type";
    /** Where probed downloads go. */
    public static File file;

    private FetchConfig() {
    }
}
