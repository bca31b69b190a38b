package com.ironsource.sdk.controller;

import android.app.Activity;

/** Stand-in for the ironSource SDK's full-screen controller activity. */
public class ControllerActivity extends Activity {
}
