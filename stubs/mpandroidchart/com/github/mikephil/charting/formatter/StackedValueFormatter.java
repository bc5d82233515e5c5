// Stand-in for MPAndroidChart (not served by any registry here): written from the app's calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.BarEntry;

import java.text.DecimalFormat;

/** Labels every segment of a stacked bar, or only the top segment with the bar's total. */
public class StackedValueFormatter extends ValueFormatter {

    private final boolean drawEverySingleValue;
    private final String suffix;
    private final DecimalFormat format;

    public StackedValueFormatter(boolean drawEverySingleValue, String suffix, int decimals) {
        this.drawEverySingleValue = drawEverySingleValue;
        this.suffix = suffix;
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) pattern.append('0');
        }
        format = new DecimalFormat(pattern.toString());
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + suffix;
    }

    @Override
    public String getBarStackedLabel(float value, BarEntry entry, int stackIndex) {
        if (drawEverySingleValue) return getFormattedValue(value);
        return stackIndex == entry.getYVals().length - 1 ? getFormattedValue(entry.getY()) : "";
    }
}
