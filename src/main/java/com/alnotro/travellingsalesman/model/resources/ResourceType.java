/*
 * Gson model of one resource type: an id and a name, with the name read from the "name" key or, as
 * an alternate, from "resource_type".
 */
package com.alnotro.travellingsalesman.model.resources;

import com.google.gson.annotations.SerializedName;

public class ResourceType {
    @SerializedName("id")
    private Integer id;
    @SerializedName(value = "name", alternate = {"resource_type"})
    private String resourceType;

    public Integer getId() {
        return id;
    }

    public String getResourceType() {
        return resourceType;
    }
}
