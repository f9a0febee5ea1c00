/*
 * Stand-in for the MPAndroidChart chart library (a renderer): one value at an x index, with an
 * attached object.
 */
package com.github.mikephil.charting.data;

public class Entry {
    final float value;
    final int xIndex;
    final Object data;

    public Entry(float value, int xIndex, Object data) {
        this.value = value;
        this.xIndex = xIndex;
        this.data = data;
    }
}
