/*
 * Carries the id that a Fingerprinter passes to its listener; the id may be null.
 */
package com.alnotro.travellingsalesman.util.deviceidprovider;

public class DeviceIdResult {

    private final String deviceId;

    public DeviceIdResult(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
