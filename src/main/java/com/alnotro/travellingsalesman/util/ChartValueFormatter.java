package com.alnotro.travellingsalesman.util;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/** Axis labels of the target/commission charts: the whole amount with thousands separators and a suffix. */
public class ChartValueFormatter extends ValueFormatter {

    private final String suffix;
    private final DecimalFormat mFormat;

    public ChartValueFormatter(String suffix) {
        this.suffix = suffix;
        mFormat = new DecimalFormat("###,###,###,##0");
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + suffix;
    }
}
