/*
 * Labels chart values in groups of three consecutive calls, relying on the call order: the first
 * two return an empty label and accumulate, and the third returns the grouped running sum.
 */
package com.alnotro.travellingsalesman.util;

import android.content.Context;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class DataSetValueFormatter extends ValueFormatter {

    /**
     * Call counter; its value modulo 3 picks the step, and totalVal carries the sum from one call
     * to the next.
     */
    int toggle = 0;
    float totalVal = 0;
    private Context context;
    private DecimalFormat mFormat;

    public DataSetValueFormatter(Context context) {
        this.context = context;
        mFormat = new DecimalFormat("###,###,###,##0");
    }

    @Override
    public String getFormattedValue(float value) {
       if(toggle % 3 == 0){
           this.toggle += 1;
           totalVal = value;
           return "";
       } else if(toggle % 3 == 1){
           this.toggle += 1;
           totalVal += value;
           return "";
       } else {
           this.toggle += 1;
           totalVal += value;
           // Appends a literal "000" to the rounded sum; for example, the values 1, 2 and 1234
           // give "1,237000".
           return mFormat.format(totalVal) + "000";
       }
    }
}
