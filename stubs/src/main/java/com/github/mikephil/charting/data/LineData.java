/*
 * Stand-in for the MPAndroidChart chart library (a renderer): the x labels and the line of a
 * chart, with value text settings. getYMax and getXValCount are computed from them.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
    private final List<String> xValues;
    private final LineDataSet dataSet;
    private float valueTextSize;
    private int valueTextColor;

    public LineData(List<String> xValues, LineDataSet dataSet) {
        this.xValues = xValues;
        this.dataSet = dataSet;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    /** The largest entry value, or 0 when there are no entries. */
    public float getYMax() {
        float max = 0f;
        boolean first = true;
        for (Entry entry : dataSet.entries) {
            if (first || entry.value > max) {
                max = entry.value;
                first = false;
            }
        }
        return max;
    }

    public int getXValCount() {
        return xValues.size();
    }
}
