/*
 * Places a text input in the fragment's container and, once text is submitted, builds a mailto
 * intent with that text and the picker's files attached. Sending shows a progress dialog first.
 * Without a mail app, the notice callback shows the error. Otherwise the dialog closes, the mail
 * app starts, a clear action runs on the host screen, and the screen finishes.
 */
package crypto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.SwitchRunnable;
import androidx.activity.result.b_2;
import androidx.fragment.app.DialogFragment;

import base.BaseFragment;
import base.BindingActivity;

import com.download.center.goodtool.R;
import com.download.center.goodtool.ui.square.FeedbackPage;

import databinding.ContainerBinding;

import entries.MediaEntry;

import input.InputDialog;

import items.MediaPickerDialog;

import java.io.File;
import java.util.ArrayList;

import notice.NoticeCallback;

import ui.ClearAction;

/**
 * The feedback form: the text and the attached files go to a mail app. While that is looked for a progress
 * dialog shows; without a mail app an error shows and the dialog closes.
 */
public final class FeedbackFragment extends BaseFragment {
    static final int REQUEST_FEEDBACK = 7;
    /** The progress dialog while sending. */
    public DialogFragment dialog;
    public final NoticeCallback notice = new b_2(this, 0);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContainerBinding views = ContainerBinding.inflate(inflater, container);
        binding = views;
        return views.root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The input's result comes back through the send method reference, so send runs only after
        // the view exists.
        getChildFragmentManager().add(R.id.container, InputDialog.newInstance(REQUEST_FEEDBACK, 0, null, this::send), "input");
    }

    void send(String text) {
        dialog = new DialogFragment();
        dialog.show(getChildFragmentManager(), "sending");
        ArrayList<Uri> files = new ArrayList<>();
        // Casts the host activity, so attaching this fragment to any other activity throws
        // ClassCastException here.
        MediaPickerDialog picker = ((FeedbackPage) requireActivity()).picker;
        if (picker != null) {
            // Each picked item's path becomes a file Uri; with no picker, the mail carries an
            // empty attachment list.
            for (MediaEntry entry : picker.viewModel.items.getValue()) {
                files.add(Uri.fromFile(new File(entry.item.path)));
            }
        }
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_TEXT, text)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        // resolveActivity is null when no installed app handles mailto; the open dialog is then
        // left to the notice callback.
        if (mail.resolveActivity(requireContext().getPackageManager()) == null) {
            notice.showErrorAndDismiss();
            return;
        }
        dialog.dismiss();
        startActivity(mail);
        BindingActivity screen = (BindingActivity) requireActivity();
        // The clear action runs on the screen before finish is called on it.
        new SwitchRunnable(new ClearAction(screen), 14).run();
        screen.finish();
    }
}
