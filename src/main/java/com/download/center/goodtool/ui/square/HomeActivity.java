package com.download.center.goodtool.ui.square;

import android.app.Activity;

/** The home screen that the launcher hands on to. */
public class HomeActivity extends Activity {
}
