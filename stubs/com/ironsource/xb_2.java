package com.ironsource;

import android.view.View;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

import java.lang.ref.WeakReference;

/** Stand-in for the ironSource SDK's test-suite layout: the activity it lives in and its views. */
public class xb_2 {
    public WeakReference<TestSuiteActivity> a;
    public ViewGroup c;
    public View d;
}
