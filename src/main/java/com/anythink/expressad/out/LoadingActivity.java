/*
 * Builds its layout in code: a full-screen, half-transparent black FrameLayout with a spinner
 * centered on it, and no layout resource.
 */
package com.anythink.expressad.out;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Shown while a campaign's click is being resolved. */
public class LoadingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // Alpha 128 out of 255 is about half opacity, so the app beneath shows through dimmed.
        root.setBackgroundColor(Color.argb(128, 0, 0, 0));
        // -2 by -2 is WRAP_CONTENT, so the spinner keeps its own size while the gravity centers
        // it.
        root.addView(new ProgressBar(this), new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        setContentView(root);
    }
}
