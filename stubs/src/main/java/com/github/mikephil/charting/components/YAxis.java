/*
 * Stand-in for the MPAndroidChart chart library (a renderer): a y axis and its settings.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Stores axis settings only; unlike MPAndroidChart, nothing here uses them to lay out labels.
 */
public class YAxis extends AxisBase {
    private ValueFormatter valueFormatter;
    private int labelCount;
    private boolean forceLabels;
    private boolean startAtZero = true;
    private float axisMinValue;
    private float axisMaxValue;

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabels = force;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public void setAxisMinValue(float min) {
        this.axisMinValue = min;
    }

    public void setAxisMaxValue(float max) {
        this.axisMaxValue = max;
    }
}
