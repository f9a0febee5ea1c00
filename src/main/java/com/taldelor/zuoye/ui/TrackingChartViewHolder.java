/*
 * Caches the line chart and subject name views of one tracking_chart_item row. They are looked up
 * once when the row is inflated and kept as the row's tag by TrackingChartAdapter.
 */
package com.taldelor.zuoye.ui;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.taldelor.zuoye.R;

class TrackingChartViewHolder {
	final TrackingChartAdapter adapter;

	LineChart chart;
	TextView subjectNameView;

	public TrackingChartViewHolder(final TrackingChartAdapter adapter, View view) {
		this.adapter = adapter;
		this.chart = (LineChart) view.findViewById(R.id.tracking_line_chart);
		this.subjectNameView = (TextView) view.findViewById(R.id.tracking_subject_name);
	}
}
