/*
 * Dialog that asks the user to spend credits on a commit. It holds the cost, the user's credits
 * and the listener, and the OK listener reads these fields to decide whether to pay. The cancel
 * listener only dismisses. The text shown depends on whether credits cover the cost.
 */
package com.taldelor.zuoye.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.taldelor.zuoye.R;

public class CommitConfirmDialog extends Dialog {
    private final String TAG = CommitConfirmDialog.class.getSimpleName();
    CommitCompleteListener listener;
    int cost;
    private Button okButton;
    private Button cancelButton;
    private TextView infoText1;
    private TextView infoText2;
    int credits;

    /**
     * Field initialisers run after the Dialog constructor, so getContext already returns the
     * context passed in.
     */
    private String commitMessage1 = getContext().getResources().getString(R.string.notification_commit1);
    private String commitMessage2 = getContext().getResources().getString(R.string.notification_commit2);
    private String notEnoughMessage1 = getContext().getResources().getString(R.string.notification_credit_not_enough1);
    private String notEnoughMessage2 = getContext().getResources().getString(R.string.notification_credit_not_enough2);

    public CommitConfirmDialog(Context context, CommitCompleteListener listener, int cost, int credits) {
        super(context, R.style.customer_dialog);
        this.listener = listener;
        // Back and outside touches do not close the dialog, so only OK or cancel ends it.
        this.setCancelable(false);
        this.cost = cost;
        this.credits = credits;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_cancel_no_title);
        okButton = (Button) findViewById(R.id.ok_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        infoText1 = (TextView) findViewById(R.id.commit_info1);
        infoText2 = (TextView) findViewById(R.id.commit_info2);

        // Each "$" in a message becomes a number. With cost 5 and credits 8, both lines show 5.
        // With cost 5 and credits 3, the first line is shown as written and the second shows 3.
        if (credits >= cost) {
            infoText1.setText(commitMessage1.replace("$", String.valueOf(cost)));
            infoText2.setText(commitMessage2.replace("$", String.valueOf(cost)));
        } else {
            infoText1.setText(notEnoughMessage1);
            infoText2.setText(notEnoughMessage2.replace("$", String.valueOf(credits)));
        }

        okButton.setOnClickListener(new CommitConfirmOkClickListener(this));
        cancelButton.setOnClickListener(new CommitCancelClickListener(this));
    }
}
