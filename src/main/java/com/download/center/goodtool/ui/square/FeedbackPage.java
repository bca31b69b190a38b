/*
 * Shows the feedback form fragment below an attach button. Each tap builds a new
 * MediaPickerDialog. When the picker reports an added file, the button's label becomes the attach
 * text followed by the picker's current item count in parentheses.
 */
package com.download.center.goodtool.ui.square;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import base.BindingActivity;

import com.download.center.goodtool.R;

import databinding.ContainerBinding;

import items.MediaPickerDialog;

/** Feedback: a form for the text, and media files that can be attached. */
public class FeedbackPage extends BindingActivity {
    public MediaPickerDialog picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContainerBinding views = ContainerBinding.inflate(getLayoutInflater(), null);
        binding = views;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button attach = new Button(this);
        attach.setText(R.string.h_attach);
        root.addView(attach);
        // The button is added first, so it sits above the container that holds the form.
        root.addView(views.root);
        setContentView(root);
        getSupportFragmentManager().add(R.id.container, new crypto.FeedbackFragment(), "form");
        attach.setOnClickListener(v -> {
            // A new picker on every tap, so the field refers to the latest dialog and the count
            // reflects only that dialog's items.
            picker = new MediaPickerDialog();
            picker.onAdded = () -> {
                attach.setText(getString(R.string.h_attach) + " (" + picker.viewModel.items.getValue().size() + ")");
                // The callback has to return a value, so it returns null.
                return null;
            };
            picker.show(getSupportFragmentManager(), "attach");
        });
    }
}
