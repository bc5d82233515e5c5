/*
 * Holds the capacity, table shape and table type read from JSON by Gson, which matches each key to
 * the field named in its @SerializedName. A key missing from the JSON leaves its field null,
 * including the boxed Long capacity.
 */
package com.alnotro.travellingsalesman.model.resources;

import com.google.gson.annotations.SerializedName;

public class Properties {

    @SerializedName("capacity")
    private Long mCapacity;
    @SerializedName("table_shape")
    private String mTableShape;
    @SerializedName("table_type")
    private String mTableType;

    public Long getCapacity() {
        return mCapacity;
    }

    public void setCapacity(Long mCapacity) {
        this.mCapacity = mCapacity;
    }

    public String getTableShape() {
        return mTableShape;
    }

    public void setTableShape(String mTableShape) {
        this.mTableShape = mTableShape;
    }

    public String getTableType() {
        return mTableType;
    }

    public void setTableType(String mTableType) {
        this.mTableType = mTableType;
    }

}
