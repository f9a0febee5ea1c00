/*
 * Stand-in for the MPAndroidChart chart library (a renderer): the legend and its settings.
 */
package com.github.mikephil.charting.components;

public class Legend {
    /**
     * The real library also has SQUARE and CIRCLE forms.
     */
    public enum LegendForm {
        LINE
    }

    public enum LegendPosition {
        BELOW_CHART_LEFT
    }

    private LegendForm form;
    private float formSize;
    private LegendPosition position;
    private int textColor;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setFormSize(float size) {
        this.formSize = size;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }
}
