package b3;

import java.util.List;

/** Told the pending downloads when the screen is about to close. */
public interface c_2 {
    void onItems(List<j6.a_2> items);
}
