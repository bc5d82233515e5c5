package com.alnotro.travellingsalesman.util.progresshelper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A gauge showing a speed between a min and a max speed, split into SECTIONS equal sections; speedTo animates it.
 * Subclasses draw it.
 */
public abstract class Gauge extends View {

    public static final byte SECTIONS = 3;

    private float minSpeed = 0f;
    private float maxSpeed = 100f;
    private float speed = 0f;
    private float speedTextSize;
    private ValueAnimator speedAnimator;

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
        invalidate();
    }

    /** Label of tick tickNum at tickValue: the whole number. */
    protected CharSequence getTickLabel(int tickNum, float tickValue) {
        return String.valueOf(Math.round(tickValue));
    }
}
