/*
 * Read-only name and value pair that Gson fills from the JSON keys "name" and "value"; there are
 * no setters.
 */
package com.alnotro.travellingsalesman.model;

import com.google.gson.annotations.SerializedName;

public class AppConfigurationData {
    @SerializedName("name")
    private String configurationName;
    @SerializedName("value")
    private String configurationValue;

    public String getConfigurationName() {
        return configurationName;
    }

    public String getConfigurationValue() {
        return configurationValue;
    }
}
