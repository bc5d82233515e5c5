/*
 * Pairs an OutletDetailOptions with an updated_at string; the constructor creates empty options,
 * so getOptions returns an object unless setOptions is given null.
 */
package com.alnotro.travellingsalesman.model.outletdetails;

public class UnitOtherDetails {
    private OutletDetailOptions options;
    private String updated_at;

    public UnitOtherDetails() {
        options = new OutletDetailOptions();
    }

    public OutletDetailOptions getOptions() {
        return options;
    }

    public void setOptions(OutletDetailOptions options) {
        this.options = options;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
