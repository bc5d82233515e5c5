/*
 * Draws a flat rectangle in place of the image until a drawable is set, then draws as a normal
 * ImageView. The placeholder colour defaults to light grey. setRectColor replaces it and redraws
 * at once.
 */
package com.alnotro.travellingsalesman.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.alnotro.travellingsalesman.interfaces.LoaderView;

/** An ImageView that shows a grey placeholder rectangle until its image is set (while Picasso loads it). */
public class LoaderImageView extends AppCompatImageView implements LoaderView {

    private Paint mRectPaint;

    public LoaderImageView(Context context) {
        this(context, null);
    }

    public LoaderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRectPaint = new Paint();
        mRectPaint.setColor(Color.rgb(230, 230, 230));
    }

    @Override
    public void setRectColor(Paint mPaint) {
        // The Paint is kept by reference, so later changes the caller makes to it show on the next
        // draw.
        mRectPaint = mPaint;
        invalidate();
    }

    @Override
    public boolean valueSet() {
        return getDrawable() != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (valueSet()) {
            super.onDraw(canvas);
        } else {
            // The rectangle fills the whole view, padding included.
            canvas.drawRect(0, 0, getWidth(), getHeight(), mRectPaint);
        }
    }
}
