/*
 * Forwards a click on the conduct view's button to its end-card handler, with a string from
 * StringDecoder as the argument; with no handler set the click does nothing.
 */
package listeners;

import android.view.View;

import com.tp.adx.sdk.ui.views.InnerConductView;

import codec.StringDecoder;

public final class ConductButtonListener implements View.OnClickListener {
    public final InnerConductView conductView;

    public ConductButtonListener(InnerConductView conductView) {
        this.conductView = conductView;
    }

    @Override
    public void onClick(View view) {
        if (conductView.conductHandler != null) {
            conductView.conductHandler.onEndCardClick(StringDecoder.decode("", ""));
        }
    }
}
