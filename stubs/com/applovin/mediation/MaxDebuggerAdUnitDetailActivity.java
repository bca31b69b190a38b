package com.applovin.mediation;

import android.app.Activity;

/** Stand-in for the AppLovin SDK's debugger screen of an ad unit (plain: no ad logic). */
public class MaxDebuggerAdUnitDetailActivity extends Activity {
}
