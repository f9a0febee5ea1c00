/*
 * Holds one subject row of the tracking charts: the name, the LineData to plot and an index into
 * the activity's subjectColors. A negative index skips coloring.
 */
package com.taldelor.zuoye.ui;

class TrackingChartItem {
	final TrackingActivity activity;

	int colorIndex;
	String subjectName;
	com.github.mikephil.charting.data.LineData chartData;

	public TrackingChartItem(final TrackingActivity activity, int colorIndex, String subjectName, com.github.mikephil.charting.data.LineData chartData) {
		this.activity = activity;
		this.colorIndex = colorIndex;
		this.subjectName = subjectName;
		this.chartData = chartData;
	}
}
