package com.alnotro.travellingsalesman.interfaces;

import android.graphics.Paint;

public interface LoaderView {

    /**
     * @param mPaint  : set the rect color.
     */
    void setRectColor(Paint mPaint);

    boolean valueSet();

    /**
     * redraw the view
     */
    void invalidate();
}
