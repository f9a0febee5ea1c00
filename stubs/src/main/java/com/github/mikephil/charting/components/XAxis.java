/*
 * Stand-in for the MPAndroidChart chart library (a renderer): the x axis and its settings.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * Real library also has TOP, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE.
     */
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position;
    private boolean avoidFirstLastClipping;
    private int spaceBetweenLabels;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setAvoidFirstLastClipping(boolean avoid) {
        this.avoidFirstLastClipping = avoid;
    }

    public void setSpaceBetweenLabels(int space) {
        this.spaceBetweenLabels = space;
    }
}
