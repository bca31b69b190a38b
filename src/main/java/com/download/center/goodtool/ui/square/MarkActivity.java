/*
 * Inflates the container layout and adds the bookmark list fragment to it under the tag "marks".
 */
package com.download.center.goodtool.ui.square;

import android.os.Bundle;

import base.BaseScreen;

import com.download.center.goodtool.R;

import databinding.ContainerBinding;

/** The bookmarks; a picked one goes back to the browser. */
public class MarkActivity extends BaseScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContainerBinding views = ContainerBinding.inflate(getLayoutInflater(), null);
        binding = views;
        setContentView(views.root);
        getSupportFragmentManager().add(R.id.container, new g7.c_2(), "marks");
    }
}
