// Stand-in for androidx.constraintlayout.helper.widget.Carousel (androidx.constraintlayout): a row of views
// that shows a window of an adapter's items around the current index.
package androidx.constraintlayout.helper.widget;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Carousel {
    public interface Adapter {
        int count();

        void populate(View view, int index);
    }

    final List<View> views = new ArrayList<>();
    Adapter adapter;
    int index;

    /** The posted refresh: each view shows the item at its place around the index, or hides. */
    public static void a(Carousel carousel) {
        if (carousel.adapter == null) {
            return;
        }
        int count = carousel.adapter.count();
        int start = carousel.index - carousel.views.size() / 2;
        for (int i = 0; i < carousel.views.size(); i++) {
            View view = carousel.views.get(i);
            int item = start + i;
            if (item < 0 || item >= count) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
                carousel.adapter.populate(view, item);
            }
        }
    }
}
