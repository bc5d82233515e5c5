/*
 * Callback that passes a Gauge plus two flags telling whether the speed is near its maximum or
 * near its minimum.
 */
package com.alnotro.travellingsalesman.interfaces;

import com.alnotro.travellingsalesman.util.progresshelper.Gauge;

public interface OnSpeedChangeListener {
    void onSpeedChange(Gauge gauge, boolean nearMaxSpeed, boolean nearMinSpeed);
}
