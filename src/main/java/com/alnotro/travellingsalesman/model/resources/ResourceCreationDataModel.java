/*
 * Mutable holder that pairs a Sections value with a CustomerStates value through plain getters and
 * setters; both fields stay null until their setters are called.
 */
package com.alnotro.travellingsalesman.model.resources;

import com.alnotro.travellingsalesman.model.customers.CustomerStates;
import com.alnotro.travellingsalesman.model.outletdetails.Sections;

public class ResourceCreationDataModel {

    private Sections section;

    private CustomerStates customerState;

    public Sections getSection() {
        return section;
    }

    public void setSection(Sections section) {
        this.section = section;
    }

    public CustomerStates getCustomerState() {
        return customerState;
    }

    public void setCustomerState(CustomerStates customerState) {
        this.customerState = customerState;
    }

    /**
     * Each field is printed through string concatenation, so a field that was never set shows as
     * null.
     */
    @Override
    public String toString() {
        return "ResourceCreationDataModel{" +
                "section=" + section +
                ", customerState=" + customerState +
                '}';
    }
}
