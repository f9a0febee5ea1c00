/*
 * Builds the logout confirmation alert. The exit button runs LogoutClickListener and the cancel
 * button runs a no-op CancelClickListener; the alert dialog closes itself after either button.
 */
package com.taldelor.zuoye.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.taldelor.zuoye.R;

public class LogoutDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.exit_confirm_text)
               .setTitle(R.string.exit_dialog_title);
        builder.setPositiveButton(R.string.exit_dialog_exit, new LogoutClickListener(this));
        builder.setNegativeButton(R.string.exit_dialog_cancel, new CancelClickListener(this));

        return builder.create();
    }
}
