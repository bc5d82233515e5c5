package com.alnotro.travellingsalesman.activity;

import android.os.Bundle;

import com.alnotro.travellingsalesman.interfaces.JobCallback;
import com.alnotro.travellingsalesman.interfaces.Receiver;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.LocationServiceData;
import com.alnotro.travellingsalesman.model.UnsyncedData;

/**
 * The home screen that hosts the fragments of the salesman's jobs (being written)
 */
public class DashboardActivity extends BaseActivity implements Receiver, JobCallback {

    public boolean checkNetworkConfig() {
        return false;
    }

    public boolean isLocationTracked() {
        return false;
    }

    public LocationServiceData getLocationData() {
        return null;
    }

    public void setCurrentUserActivity(int userActivity) {
    }

    public void trackUnSyncedData(int type, ResponseListener<UnsyncedData> listener) {
    }

    public void updateNotificationCount() {
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    @Override
    public void onJobComplete(int jobID, Bundle bundle) {
    }
}
