package b3;

import java.util.List;

/** Told the items of a list once they are loaded. */
public interface f_2 {
    void onLoaded(List<?> items);
}
