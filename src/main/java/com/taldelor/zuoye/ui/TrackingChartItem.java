package com.taldelor.zuoye.ui;

/**
 * One chart row for a subject. A negative colorIndex leaves the name's color unset.
 */
class TrackingChartItem {
	final TrackingActivity activity;

	int colorIndex;
	String subjectName;
	com.github.mikephil.charting.d.i chartData;

	public TrackingChartItem(final TrackingActivity activity, int colorIndex, String subjectName, com.github.mikephil.charting.d.i chartData) {
		this.activity = activity;
		this.colorIndex = colorIndex;
		this.subjectName = subjectName;
		this.chartData = chartData;
	}
}
