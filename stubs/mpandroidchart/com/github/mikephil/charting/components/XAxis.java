// Stand-in for MPAndroidChart (not served by any registry here): written from the app's calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis {

    public enum XAxisPosition { TOP, BOTTOM }

    /** Set by the chart from its data (after setData/setFitBars/groupBars). */
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;

    private XAxisPosition position = XAxisPosition.TOP;
    private float granularity = 1f;
    private ValueFormatter valueFormatter;
    private boolean drawGridLines = true;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setGranularity(float granularity) {
        // Only the value is kept here, whereas MPAndroidChart's setGranularity also turns
        // granularity on for the axis.
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }
}
