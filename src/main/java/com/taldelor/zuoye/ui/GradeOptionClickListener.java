/*
 * Handles one grade radio button: it records its grade as the dialog's selection, enables the
 * confirm button and makes the clicked button the only checked one.
 */
package com.taldelor.zuoye.ui;

import android.view.View;
import android.widget.RadioButton;

import java.util.Iterator;

public class GradeOptionClickListener implements View.OnClickListener {
	private Grade grade;
	final GradeSelectDialog dialog;

	public GradeOptionClickListener(GradeSelectDialog dialog, Grade grade) {
		this.dialog = dialog;
		this.grade = grade;
	}

	@Override
	public void onClick(View v) {
		this.dialog.confirmButton.setEnabled(true);
		this.dialog.selectedGrade = this.grade;
		Iterator<RadioButton> buttonIterator = this.dialog.gradeButtons
				.iterator();
		// Unchecking every button before checking v leaves exactly one checked, whatever state the
		// buttons had before.
		while (buttonIterator.hasNext()) {
			RadioButton radioButton = buttonIterator.next();
			radioButton.setChecked(false);
		}
		((RadioButton) v).setChecked(true);
	}
}
