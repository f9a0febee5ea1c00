/*
 * Shows six grade radio buttons with a confirm and a cancel button, and shares its state with the
 * listener classes through package-private fields. GradeOptionClickListener writes selectedGrade
 * and enables confirm. GradeConfirmListener passes selectedGrade to listener and dismisses, while
 * GradeCancelListener only dismisses. A grade passed in at construction appears checked when the
 * dialog is created.
 */
package com.taldelor.zuoye.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;

import com.taldelor.zuoye.R;

import java.util.ArrayList;

public class GradeSelectDialog extends Dialog {
	/**
	 * Starts as the constructor's preset, may be null, and is replaced on each option click.
	 */
	Grade selectedGrade;
	GradeSelectListener listener;
	/**
	 * Filled in onCreate in Grade value order, index 0 for first grade up to 5 for sixth, so a
	 * grade's value selects its button.
	 */
	ArrayList gradeButtons = new ArrayList<RadioButton>();
	Button confirmButton;
	private Button cancelButton;

	public GradeSelectDialog(Context context, Grade selectedGrade,
			GradeSelectListener listener) {
		super(context, R.style.customer_dialog);
		this.selectedGrade = selectedGrade;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_grade_selector);

		RadioButton gradeOne = (RadioButton) findViewById(R.id.grade_one_btn);
		RadioButton gradeTwo = (RadioButton) findViewById(R.id.grade_two_btn);
		RadioButton gradeThree = (RadioButton) findViewById(R.id.grade_three_btn);
		RadioButton gradeFour = (RadioButton) findViewById(R.id.grade_four_btn);
		RadioButton gradeFive = (RadioButton) findViewById(R.id.grade_five_btn);
		RadioButton gradeSix = (RadioButton) findViewById(R.id.grade_six_btn);
		gradeButtons.add(gradeOne);
		gradeButtons.add(gradeTwo);
		gradeButtons.add(gradeThree);
		gradeButtons.add(gradeFour);
		gradeButtons.add(gradeFive);
		gradeButtons.add(gradeSix);
		gradeOne.setOnClickListener(new GradeOptionClickListener(this,
				Grade.GRADE_ONE));
		gradeTwo.setOnClickListener(new GradeOptionClickListener(this,
				Grade.GRADE_TWO));
		gradeThree.setOnClickListener(new GradeOptionClickListener(this,
				Grade.GRADE_THREE));
		gradeFour.setOnClickListener(new GradeOptionClickListener(this,
				Grade.GRADE_FOUR));
		gradeFive.setOnClickListener(new GradeOptionClickListener(this,
				Grade.GRADE_FIVE));
		gradeSix.setOnClickListener(new GradeOptionClickListener(this,
				Grade.GRADE_SIX));

		confirmButton = (Button) findViewById(R.id.select_grade_btn);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		// For example, a preset of GRADE_THREE has value 2 and checks gradeThree. Without a
		// preset, confirm keeps its layout state until an option is clicked.
		if (selectedGrade != null) {
			((RadioButton) gradeButtons.get(selectedGrade.getValue()))
					.setChecked(true);
			confirmButton.setEnabled(true);
		}

		confirmButton.setOnClickListener(new GradeConfirmListener(this));
		cancelButton.setOnClickListener(new GradeCancelListener(this));

	}
}
