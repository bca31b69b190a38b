package input;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.SwitchRunnable;
import androidx.activity.a_2;

import base.BindingFragment;

import databinding.InputBinding;

/**
 * A text input: shown as a dialog (mode 1) it takes the focus and opens the keyboard; placed in a page
 * (mode 0) it takes the focus. OK hands the text to the listener.
 */
public final class InputDialog extends BindingFragment {
    /** The request that the input answers (the last one opened). */
    public static int requestCode;
    /** How the last input was opened: 0 in a page, 1 as a dialog. */
    public static int mode;
    public a6.a_2 listener;
    String initial;

    public static InputDialog newInstance(int request, int shownAs, String initialText, a6.a_2 listener) {
        InputDialog dialog = new InputDialog();
        requestCode = request;
        mode = shownAs;
        dialog.initial = initialText;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InputBinding views = InputBinding.inflate(inflater, container);
        binding = views;
        views.input.setText(initial);
        views.ok.setOnClickListener(v -> {
            String text = views.input.getText().toString();
            if (mode == 1) {
                dismiss();
            }
            if (listener != null) {
                listener.onResult(text);
            }
        });
        return views.root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        new Handler(Looper.getMainLooper()).post(mode == 1 ? new a_2(this, 21) : new SwitchRunnable(this, 15));
    }
}
