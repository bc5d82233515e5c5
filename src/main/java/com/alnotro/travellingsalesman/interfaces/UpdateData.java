package com.alnotro.travellingsalesman.interfaces;

public interface UpdateData {

    /**
     * method used to update the notification data
     */
    void updateNotification();
}
