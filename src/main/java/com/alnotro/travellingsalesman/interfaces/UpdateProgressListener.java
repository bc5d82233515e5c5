package com.alnotro.travellingsalesman.interfaces;

public interface UpdateProgressListener {

    /**
     * Called after the operation has finished
     * @param isCompleted :Specifies if the operation was successful
     * @param errorMessage : Specifies the reason for failure
     */
    void onUpdate(boolean isCompleted, String errorMessage);

}
