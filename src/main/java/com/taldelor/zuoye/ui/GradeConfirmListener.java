/*
 * Confirms the grade dialog, reporting the picked grade to the dialog's listener only when both
 * exist.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class GradeConfirmListener implements View.OnClickListener {
	final GradeSelectDialog dialog;

	GradeConfirmListener(GradeSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (this.dialog.listener != null && this.dialog.selectedGrade != null)
			this.dialog.listener.onGradeSelected(this.dialog.selectedGrade);
		// Dismisses in every case, even when nothing was reported.
		this.dialog.dismiss();
	}
}
