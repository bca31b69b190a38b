package wb;

import android.os.Bundle;

/** Takes analytics events for the crash reporter. */
public interface a_2 {
    void c(Bundle event);
}
