/*
 * Shows a titleless dialog with two buttons. The ok button hands off to
 * DiscardConfirmClickListener, which clears the cached pictures and closes the screen; the cancel
 * button only dismisses the dialog.
 */
package com.taldelor.zuoye.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.taldelor.zuoye.R;

public class ConfirmCancelDialog extends Dialog {

    private final String TAG = ConfirmCancelDialog.class.getSimpleName();

    /**
     * DiscardConfirmClickListener reads this for analytics and then casts it to Activity to finish
     * it, so callers must pass an Activity.
     */
    Context context;

    private Button okButton;
    private Button cancelButton;

    public ConfirmCancelDialog(Context context) {
        super(context, R.style.customer_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_cancel_with_title);

        okButton = (Button) findViewById(R.id.ok_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        okButton.setOnClickListener(new DiscardConfirmClickListener(this));
        cancelButton.setOnClickListener(new DismissClickListener(this));
    }
}
