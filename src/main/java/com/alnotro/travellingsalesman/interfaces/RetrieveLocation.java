package com.alnotro.travellingsalesman.interfaces;

import com.alnotro.travellingsalesman.model.LocationServiceData;

/**
 * Callback receiving location data together with an alert message about the location.
 */
public interface RetrieveLocation {

    /**
     * Method to send back retrieved location data
     * @param locationServiceData : retrieved location data.
     * @param alertMessage : the location alert message.
     */
    void locationRetrieved(LocationServiceData locationServiceData, String alertMessage);

}
