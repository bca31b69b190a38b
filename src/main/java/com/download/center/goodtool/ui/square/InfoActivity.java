package com.download.center.goodtool.ui.square;

/** About the app: its name and its feature flag with reset. */
public class InfoActivity extends info.InfoScreen {
}
