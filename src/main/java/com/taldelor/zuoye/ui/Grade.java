/*
 * Six school grades, each with a value from 0 to 5 that is stored and also used as an index into
 * the dialog's button list, plus a Chinese grade name as its display text.
 */
package com.taldelor.zuoye.ui;

public enum Grade {
	GRADE_ONE(0), GRADE_TWO(1), GRADE_THREE(2), GRADE_FOUR(3), GRADE_FIVE(4), GRADE_SIX(
			5);

	private int value;

	private Grade(int value) {
		this.value = value;
	}

	/**
	 * Any value outside 0..5, such as -1 or 6, maps to GRADE_ONE.
	 */
	public static Grade fromValue(int gradeValue) {
		switch (gradeValue) {
		case 0:
			return GRADE_ONE;
		case 1:
			return GRADE_TWO;
		case 2:
			return GRADE_THREE;
		case 3:
			return GRADE_FOUR;
		case 4:
			return GRADE_FIVE;
		case 5:
			return GRADE_SIX;
		default:
			return GRADE_ONE;
		}
	}

	public int getValue() {
		return value;
	}

	/**
	 * Switches on value, so every constant gets its own label and the default branch falls back to
	 * the first-grade label.
	 */
	public String toString() {
		switch (value) {
		case 0:
			return "一年级";
		case 1:
			return "二年级";
		case 2:
			return "三年级";
		case 3:
			return "四年级";
		case 4:
			return "五年级";
		case 5:
			return "六年级";
		default:
			return "一年级";
		}
	}
}
