package com.ironsource.mediationsdk.testSuite;

import android.app.Activity;
import android.view.ViewGroup;

/** Stand-in for the ironSource SDK's test-suite screen: its container is the content view. */
public class TestSuiteActivity extends Activity {
    public ViewGroup getContainer() {
        return findViewById(android.R.id.content);
    }
}
