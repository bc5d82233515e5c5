package com.alnotro.travellingsalesman.model.resources;

import com.alnotro.travellingsalesman.model.customers.Customers;
import com.alnotro.travellingsalesman.model.outletdetails.Sections;

public class ResourceResponseData {
    private Resource resource;

    public Resource getResource() {
        return resource;
    }

    /**
     * @return a copy of the resource the server created, tied to the local customer and section
     * (and to the customer's beat when the server did not send one back).
     */
    public Resource getSyncedResourceData(Customers customer, Sections section) {
        Resource syncedResource = new Resource().getResource(resource);
        if (syncedResource.getBeatId() == null && customer != null) {
            syncedResource.setBeatId(customer.getBeatId());
            syncedResource.setBeatName(customer.getBeatName());
        }
        syncedResource.setmCustomer(customer);
        syncedResource.setmSections(section);
        return syncedResource;
    }

    @Override
    public String toString() {
        return "ResourceResponseData{" +
                "resource=" + resource +
                '}';
    }
}
