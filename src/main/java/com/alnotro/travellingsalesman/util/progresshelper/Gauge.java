package com.alnotro.travellingsalesman.util.progresshelper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.alnotro.travellingsalesman.interfaces.OnPrintTickLabel;
import com.alnotro.travellingsalesman.interfaces.OnSectionChangeListener;
import com.alnotro.travellingsalesman.interfaces.OnSpeedChangeListener;

/**
 * A gauge showing a speed between a min and a max speed, split into SECTIONS equal sections; speedTo animates it.
 * Subclasses draw it.
 */
public abstract class Gauge extends View {

    public static final byte SECTIONS = 3;
    /** Near max/min: within this fraction of the range from the end. */
    private static final float NEAR_FRACTION = 0.1f;

    private float minSpeed = 0f;
    private float maxSpeed = 100f;
    private float speed = 0f;
    private float speedTextSize;
    private byte section = 0;
    private ValueAnimator speedAnimator;
    private OnSpeedChangeListener onSpeedChangeListener;
    private OnSectionChangeListener onSectionChangeListener;
    private OnPrintTickLabel onPrintTickLabel;

    public Gauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        speedTextSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public void setMinSpeed(float minSpeed) {
        this.minSpeed = minSpeed;
        setSpeed(speed);
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        setSpeed(speed);
    }

    public float getMinSpeed() {
        return minSpeed;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public float getSpeed() {
        return speed;
    }

    /** Speed as a fraction 0..1 of the range. */
    public float getPercentSpeed() {
        return maxSpeed > minSpeed ? (speed - minSpeed) / (maxSpeed - minSpeed) : 0f;
    }

    /** In pixels; 0 hides the speed text. */
    public void setSpeedTextSize(float speedTextSize) {
        this.speedTextSize = speedTextSize;
        invalidate();
    }

    public float getSpeedTextSize() {
        return speedTextSize;
    }

    /** Moves the needle to speed (kept within min..max) over moveDuration milliseconds. */
    public void speedTo(float speed, long moveDuration) {
        float target = Math.max(minSpeed, Math.min(maxSpeed, speed));
        if (speedAnimator != null) speedAnimator.cancel();
        speedAnimator = ValueAnimator.ofFloat(this.speed, target);
        speedAnimator.setDuration(moveDuration);
        speedAnimator.setInterpolator(new DecelerateInterpolator());
        speedAnimator.addUpdateListener(a -> setSpeed((float) a.getAnimatedValue()));
        speedAnimator.start();
    }

    private void setSpeed(float newSpeed) {
        speed = Math.max(minSpeed, Math.min(maxSpeed, newSpeed));
        float percent = getPercentSpeed();
        byte newSection = (byte) Math.min(SECTIONS - 1, (int) (percent * SECTIONS));
        if (newSection != section) {
            section = newSection;
            if (onSectionChangeListener != null) onSectionChangeListener.onSectionChangeListener(section, SECTIONS);
        }
        if (onSpeedChangeListener != null) {
            onSpeedChangeListener.onSpeedChange(this, percent >= 1 - NEAR_FRACTION, percent <= NEAR_FRACTION);
        }
        invalidate();
    }

    public byte getCurrentSection() {
        return section;
    }

    public void setOnSpeedChangeListener(OnSpeedChangeListener listener) {
        onSpeedChangeListener = listener;
    }

    public void setOnSectionChangeListener(OnSectionChangeListener listener) {
        onSectionChangeListener = listener;
    }

    public void setOnPrintTickLabel(OnPrintTickLabel onPrintTickLabel) {
        this.onPrintTickLabel = onPrintTickLabel;
        invalidate();
    }

    /** Label of tick tickNum at tickValue: from the OnPrintTickLabel if set, else the whole number. */
    protected CharSequence getTickLabel(int tickNum, float tickValue) {
        return onPrintTickLabel != null ? onPrintTickLabel.getTickLabel(tickNum, tickValue)
                : String.valueOf(Math.round(tickValue));
    }
}
