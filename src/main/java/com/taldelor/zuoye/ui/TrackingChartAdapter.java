/*
 * Renders one line chart per subject in a list. Each row is inflated once and its views are cached
 * in a TrackingChartViewHolder kept as the row tag. Every getView call then reconfigures the chart
 * from the TrackingChartItem at that position: axis styling, the item's LineData and a shared Y
 * maximum. It also sets a visible window of two to six X values scrolled toward the end, the
 * subject name in its color, the legend and an X animation.
 */
package com.taldelor.zuoye.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.util.IntegerAxisFormatter;

class TrackingChartAdapter extends ArrayAdapter {
	final TrackingActivity activity;

	public TrackingChartAdapter(final TrackingActivity activity, Context context) {
		// Resource id 0 is passed because getView inflates its own layout, so no default layout is
		// used.
		super(context, 0);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrackingChartViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.tracking_chart_item, null);
			holder = new TrackingChartViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (TrackingChartViewHolder) convertView.getTag();
		}

		TrackingChartItem item = (TrackingChartItem) getItem(position);

		holder.chart.setDescription("");
		holder.chart.setDrawGridBackground(false);

		com.github.mikephil.charting.components.XAxis xAxis = holder.chart.getXAxis();
		xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
		xAxis.setEnabled(true);
		xAxis.setGridColor(activity.getResources().getColor(R.color.divider_line_background));
		xAxis.setDrawGridLines(true);
		xAxis.setSpaceBetweenLabels(2);
		xAxis.setAxisLineColor(activity.getResources().getColor(R.color.divider_line_background));
		xAxis.setAvoidFirstLastClipping(false);
		xAxis.setTextColor(activity.getResources().getColor(R.color.main_tab_text_unselected));

		com.github.mikephil.charting.components.YAxis yAxis = holder.chart.getAxisLeft();
		yAxis.setValueFormatter(new IntegerAxisFormatter());
		yAxis.setLabelCount(5, false);
		yAxis.setDrawGridLines(true);
		// A minimum of -0.5 places the value 0 half a unit above the bottom of the axis.
		yAxis.setAxisMinValue(-0.5f);
		yAxis.setStartAtZero(false);
		yAxis.setGridColor(activity.getResources().getColor(R.color.divider_line_background));
		yAxis.setAxisLineColor(activity.getResources().getColor(R.color.divider_line_background));
		yAxis.setTextColor(activity.getResources().getColor(R.color.main_tab_text_unselected));

		com.github.mikephil.charting.components.YAxis y2Axis = holder.chart.getAxisRight();
		y2Axis.setValueFormatter(new IntegerAxisFormatter());
		y2Axis.setLabelCount(5, false);
		y2Axis.setEnabled(false);
		y2Axis.setDrawGridLines(true);
		y2Axis.setAxisMinValue(-0.5f);
		y2Axis.setStartAtZero(false);
		y2Axis.setAxisLineColor(activity.getResources().getColor(R.color.divider_line_background));
		y2Axis.setTextColor(activity.getResources().getColor(R.color.main_tab_text_unselected));

		holder.chart.setData(item.chartData);

		// Both axes share one top value. It stays 5 unless getYMax() exceeds 5, then getYMax()+1. For
		// example, getYMax() of 8 gives 9.
		float maxY = 5.0f;
		if (item.chartData.getYMax() - 5.0f > 0) {
			maxY = item.chartData.getYMax() + 1.0f;
		}

		yAxis.setAxisMaxValue(maxY);
		y2Axis.setAxisMaxValue(maxY);

		holder.chart.setScaleYEnabled(false);
		// At least 2 and at most 6 X values are visible at once, and with Y scaling off, zooming
		// changes only the X range.
		holder.chart.setVisibleXRange(2.0f, 6.0f);

		// Only when getXValCount() exceeds 6. For example, getXValCount() of 10 passes 4.
		if (item.chartData.getXValCount() > 6) {
			holder.chart.moveViewToX(item.chartData.getXValCount() - 6);
		}

		holder.subjectNameView.setText(item.subjectName);
		// A negative colorIndex keeps the text color the row already has, which on a recycled row
		// is the previous subject's color.
		if (item.colorIndex >= 0) {
			// colorIndex must be below the length of activity.subjectColors.
			holder.subjectNameView.setTextColor(activity.subjectColors[item.colorIndex]);
		}

		com.github.mikephil.charting.components.Legend l = holder.chart.getLegend();
		l.setForm(com.github.mikephil.charting.components.Legend.LegendForm.LINE);
		l.setFormSize(15f);
		l.setPosition(com.github.mikephil.charting.components.Legend.LegendPosition.BELOW_CHART_LEFT);
		l.setTextColor(activity.getResources().getColor(R.color.main_tab_text_unselected));

		holder.chart.setDoubleTapToZoomEnabled(false);
		// The animation replays on every getView, including when a recycled row is rebound.
		holder.chart.animateX(750);

		return convertView;
	}
}
