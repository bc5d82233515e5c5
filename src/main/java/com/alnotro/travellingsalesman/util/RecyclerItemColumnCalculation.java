package com.alnotro.travellingsalesman.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** Number of grid columns that fit the screen width, one per 180dp (at least one). */
public class RecyclerItemColumnCalculation {

    private static final int COLUMN_WIDTH_DP = 180;
    private final Context mContext;

    public RecyclerItemColumnCalculation(Context context) {
        this.mContext = context;
    }

    public int calculateNoOfColumns() {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        float widthDp = displayMetrics.widthPixels / displayMetrics.density;
        return Math.max(1, (int) (widthDp / COLUMN_WIDTH_DP));
    }
}
