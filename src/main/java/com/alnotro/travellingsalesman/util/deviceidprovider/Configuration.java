package com.alnotro.travellingsalesman.util.deviceidprovider;

/**
 * Settings of the device fingerprint: the version of the algorithm that builds the id
 */
public class Configuration {

    private final int version;

    public Configuration(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
