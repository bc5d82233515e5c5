package com.alnotro.travellingsalesman.interfaces;

public interface InitialSync {

    /**
     * Method to start the initial sync.
     * @param isSync : decides whether the initial sync needs to be run or not.
     */
    void  initiate(boolean isSync);


}
