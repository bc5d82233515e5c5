// Stand-in for MPAndroidChart (not served by any registry here): written from the app's calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {

    private final List<BarEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private String[] stackLabels = new String[0];
    private boolean drawIcons = true;

    public BarDataSet(List<BarEntry> entries, String label) {
        // A null entries list stays null here; MPAndroidChart replaces it with an empty list.
        this.entries = entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    /** Entries carry no icons in this stand-in, so the flag only records the choice. */
    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setStackLabels(String[] labels) {
        stackLabels = labels;
    }

    @Override
    public List<BarEntry> getEntries() {
        return entries;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    @Override
    public int getColorCount() {
        return colors.size();
    }

    @Override
    public String[] getStackLabels() {
        return stackLabels;
    }
}
