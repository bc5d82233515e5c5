package com.alnotro.travellingsalesman.interfaces;

import android.os.Bundle;

public interface JobCallback {

    /**
     * @param jobID : id of the completed job.
     * @param bundle  : data returned by the job
     */
    void onJobComplete(int jobID, Bundle bundle);
}
