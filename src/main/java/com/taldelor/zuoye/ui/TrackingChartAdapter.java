package com.taldelor.zuoye.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.util.IntegerAxisFormatter;

/**
 * Binds each subject's line chart. Views are recycled, so every chart setting is reapplied on
 * every bind.
 */
class TrackingChartAdapter extends ArrayAdapter {
	final TrackingActivity activity;

	public TrackingChartAdapter(final TrackingActivity activity, Context context) {
		super(context, 0);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrackingChartViewHolder holder;

		if (convertView == null) {
			// Inflated with no parent, so the row layout's own root layout params are not applied.
			convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.tracking_chart_item, null);
			holder = new TrackingChartViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (TrackingChartViewHolder) convertView.getTag();
		}

		TrackingChartItem item = (TrackingChartItem) getItem(position);

		holder.chart.setDescription("");
		holder.chart.setDrawGridBackground(false);

		com.github.mikephil.charting.c.j xAxis = holder.chart.getXAxis();
		xAxis.a(com.github.mikephil.charting.c.k.BOTTOM);
		xAxis.a(true);
		xAxis.a(activity.getResources().getColor(R.color.divider_line_background));
		xAxis.b(true);
		xAxis.d(2);
		xAxis.b(activity.getResources().getColor(R.color.divider_line_background));
		xAxis.c(false);
		xAxis.c(activity.getResources().getColor(R.color.main_tab_text_unselected));

		com.github.mikephil.charting.c.l yAxis = holder.chart.getAxisLeft();
		yAxis.a(new IntegerAxisFormatter());
		yAxis.a(5, false);
		yAxis.c(true);
		yAxis.a(-0.5f);
		yAxis.d(false);
		yAxis.a(activity.getResources().getColor(R.color.divider_line_background));
		yAxis.b(activity.getResources().getColor(R.color.divider_line_background));
		yAxis.c(activity.getResources().getColor(R.color.main_tab_text_unselected));

		com.github.mikephil.charting.c.l y2Axis = holder.chart.getAxisRight();
		y2Axis.a(new IntegerAxisFormatter());
		y2Axis.a(5, false);
		y2Axis.a(false);
		y2Axis.c(true);
		y2Axis.a(-0.5f);
		y2Axis.d(false);
		y2Axis.b(activity.getResources().getColor(R.color.divider_line_background));
		y2Axis.c(activity.getResources().getColor(R.color.main_tab_text_unselected));

		holder.chart.setData(item.chartData);

		// Both axes share one top value. It stays 5 unless h() exceeds 5, then h()+1. For example,
		// h() of 8 gives 9.
		float maxY = 5.0f;
		if (item.chartData.h() - 5.0f > 0) {
			maxY = item.chartData.h() + 1.0f;
		}

		yAxis.b(maxY);
		y2Axis.b(maxY);

		holder.chart.setScaleYEnabled(false);
		holder.chart.b(2.0f, 6.0f);

		// Only when n() exceeds 6. For example, n() of 10 passes 4.
		if (item.chartData.n() > 6) {
			holder.chart.a((float) (item.chartData.n() - 6));
		}

		holder.subjectNameView.setText(item.subjectName);
		// A negative index skips this call, so a recycled row keeps the previous row's text color.
		if (item.colorIndex >= 0) {
			holder.subjectNameView.setTextColor(activity.subjectColors[item.colorIndex]);
		}

		com.github.mikephil.charting.c.c l = holder.chart.getLegend();
		l.a(com.github.mikephil.charting.c.e.LINE);
		l.a(15f);
		l.a(com.github.mikephil.charting.c.f.BELOW_CHART_LEFT);
		l.c(activity.getResources().getColor(R.color.main_tab_text_unselected));

		holder.chart.setDoubleTapToZoomEnabled(false);
		holder.chart.a(750);

		return convertView;
	}
}
