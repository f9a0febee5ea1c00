/*
 * Closes the grade dialog without reporting any choice, so the caller's listener is never called.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class GradeCancelListener implements View.OnClickListener {
	final GradeSelectDialog dialog;

	GradeCancelListener(GradeSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
