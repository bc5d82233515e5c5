package com.alnotro.travellingsalesman.util.deviceidprovider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Gives a stable id of this device, used for its registration from Android 10 on
 */
public interface Fingerprinter {

    void getDeviceId(Function1<DeviceIdResult, Unit> listener);
}
