/*
 * Stand-in for the MPAndroidChart chart library (a renderer): the entries of one line with its
 * label and drawing settings.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * Holds entries and settings only; unlike MPAndroidChart, it computes no min or max and draws
 * nothing.
 */
public class LineDataSet {
    final List<Entry> entries;
    final String label;
    private float lineWidth;
    private float circleSize;
    private int color;
    private int circleColor;
    private ValueFormatter valueFormatter;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setCircleSize(float circleSize) {
        this.circleSize = circleSize;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
