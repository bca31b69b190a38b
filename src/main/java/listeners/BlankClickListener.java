package listeners;

import android.view.View;

/** Takes clicks on an empty area so that they don't reach the views below. */
public final class BlankClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
