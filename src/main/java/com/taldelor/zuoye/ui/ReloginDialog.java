/*
 * Non-cancelable dialog offering a return to login. Its layout supplies ok and cancel buttons,
 * which onCreate wires to ReloginOkClickListener and ReloginCancelClickListener.
 */
package com.taldelor.zuoye.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.taldelor.zuoye.R;

public class ReloginDialog extends Dialog {
	private final String TAG = ReloginDialog.class.getSimpleName();

	private Button okButton;
	private Button cancelButton;

	public ReloginDialog(Context context) {
		super(context, R.style.customer_dialog);
		// With cancelable off, Back and touches outside the window do not close the dialog; its
		// buttons dismiss it.
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_relogin);

		okButton = (Button) findViewById(R.id.ok_btn);
		cancelButton = (Button) findViewById(R.id.cancel_btn);

		okButton.setOnClickListener(new ReloginOkClickListener(this));
		cancelButton.setOnClickListener(new ReloginCancelClickListener(this));
	}
}
