// Stand-in for MPAndroidChart (not served by any registry here): written from the app's calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {

    List<BarEntry> getEntries();

    String getLabel();

    /** Color of stack segment (or bar) index, cycling through the set's colors. */
    int getColor(int index);

    int getColorCount();

    String[] getStackLabels();
}
