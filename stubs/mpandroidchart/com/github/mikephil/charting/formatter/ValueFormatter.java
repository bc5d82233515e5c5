// Stand-in for MPAndroidChart (not served by any registry here): written from the app's calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.BarEntry;

public abstract class ValueFormatter {

    public ValueFormatter() {
    }

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    /** Label drawn on one segment of a (stacked) bar; stackIndex is the segment's index in entry.getYVals(). */
    public String getBarStackedLabel(float value, BarEntry entry, int stackIndex) {
        return getFormattedValue(value);
    }
}
