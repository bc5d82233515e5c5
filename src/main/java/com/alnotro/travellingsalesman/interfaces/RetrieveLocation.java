package com.alnotro.travellingsalesman.interfaces;

import com.alnotro.travellingsalesman.model.LocationServiceData;

public interface RetrieveLocation {

    /**
     * Method to send back retrieved location data
     * @param locationServiceData : retrieved location data.
     * @param addressType : type of the retrieved address.
     */
    void locationRetrieved(LocationServiceData locationServiceData, String addressType);

}
