/*
 * Marks one stored location as synced and reports the outcome to a listener, all on the calling
 * thread inside updateLocationSyncStatus. The caller's UserLocation object is modified and written
 * back through the location DAO. On any exception the failure is logged to Crashlytics and the
 * listener gets error code 1.
 */
package com.alnotro.travellingsalesman.asynctask.location;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.locationdata.UserLocation;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;

public class UpdateLocationSyncStatusTask  {
    private UserLocation mLocation;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<String> listener;

    public UpdateLocationSyncStatusTask(Context context, UserLocation location, ResponseListener<String> listener) {
        mLocation = location;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    public void updateLocationSyncStatus() {
        try {
            // The flag is set on the caller's object before the write, so it stays 1 even when
            // updateData throws.
            mLocation.setSyncStatus(1);
            mDatabaseHelper.getmLocationDao().updateData(mLocation);
            // The listener is called before updateLocationSyncStatus returns, so callers see the
            // result synchronously.
            listener.onResponseReceive("ok");
        } catch (SQLException e) {
            buildAndPostException(e);
            listener.onError(1, "error");
        } catch (Exception e) {
            buildAndPostException(e);
            listener.onError(1, "error");
        }

    }

    /**
     * Builds the same Crashlytics message format as the other tasks, and falls back to the bare
     * exception text when there are no preferences.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String msg = "subdomain--->" + mPreference.getString("url") + "---@device--->" + deviceId + "----@user--->" + userId + "-----exception--->" + e;
            FirebaseCrashlytics.getInstance().log(msg);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }

}
