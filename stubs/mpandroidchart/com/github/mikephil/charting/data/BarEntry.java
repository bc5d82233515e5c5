// Stand-in for MPAndroidChart (not served by any registry here): written from the app's calls.
package com.github.mikephil.charting.data;

/** One (stacked) bar at position x; its height is the sum of yVals. */
public class BarEntry {

    private float x;
    private final float[] yVals;

    public BarEntry(float x, float[] yVals) {
        this.x = x;
        this.yVals = yVals;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float[] getYVals() {
        return yVals;
    }

    public float getY() {
        float sum = 0;
        for (float v : yVals) sum += v;
        return sum;
    }
}
