/*
 * Callback that GradeConfirmListener calls with the grade the user confirmed.
 */
package com.taldelor.zuoye.ui;

public abstract interface GradeSelectListener {
	public abstract void onGradeSelected(Grade grade);
}
