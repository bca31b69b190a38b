// Stand-in for the Vungle ad SDK's impression tracker (renamed rf.d_2): its listener is told of an ad view's
// impression.
package rf;

import android.view.View;

public final class d_2 {
    private d_2() {
    }

    public interface b_2 {
        void onImpression(View view);
    }
}
