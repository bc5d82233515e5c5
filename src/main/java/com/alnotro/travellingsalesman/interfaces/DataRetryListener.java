package com.alnotro.travellingsalesman.interfaces;

public interface DataRetryListener {

    /**
     *
     * @param serviceType : type of service from which the method is called.
     */
    void onRetryInitiate(int serviceType);


}
