// Stand-in for a class of a library the app carries (known only under this renamed name): loads pages by
// address, in order.
package pages;

import java.util.ArrayList;
import java.util.List;

public class PageLoader {
    public final List<String> loaded = new ArrayList<>();

    /** The posted load. */
    public static void load(PageLoader loader, String url) {
        loader.loaded.add(url);
    }
}
