/*
 * Stand-in for the MPAndroidChart chart library (a renderer): the settings both axes share.
 */
package com.github.mikephil.charting.components;

/**
 * Stores settings only; unlike MPAndroidChart, nothing here draws from them.
 */
public abstract class AxisBase {
    private boolean enabled = true;
    private int gridColor;
    private boolean drawGridLines = true;
    private int axisLineColor;
    private int textColor;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public void setDrawGridLines(boolean draw) {
        this.drawGridLines = draw;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }
}
