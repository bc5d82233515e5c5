/*
 * Stores one location fix as a new local record through a task whose doInBackground returns a
 * result code that onPostExecute turns into a listener call. The constructor captures the fix, the
 * listener and the shared database and preference instances. doInBackground converts the fix into
 * a UserLocation and saves it through the location DAO. It returns 1 on success and 2 on any
 * exception, after logging that exception to Crashlytics along with preference values.
 */
package com.alnotro.travellingsalesman.asynctask.location;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.LocationServiceData;
import com.alnotro.travellingsalesman.model.locationdata.UserLocation;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.Calendar;

public class SaveLocationAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {
    private ResponseListener<String> listener;
    private LocationServiceData mLocation;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;

    public SaveLocationAsynctask(Context context, LocationServiceData location, ResponseListener<String> listener) {
        super("SaveLocationAsynctask");
        mLocation = location;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // A null fix skips the save but still falls through to return 1, so the listener hears
            // "ok" with nothing written.
            if (mLocation != null){
                UserLocation location = buildUserLocation(mLocation);
                mDatabaseHelper.getmLocationDao().saveLocationData(location);
            }
            return 1;
        } catch (SQLException e) {
            buildAndPostException(e);
            return 2;
        } catch (Exception e) {
            buildAndPostException(e);
            return 2;
        }

    }

    @Override
    protected void onPostExecute(Integer integer) {
        // Codes other than 1 and 2 produce no listener call, and doInBackground only ever returns
        // those two.
        if (integer == 1) {
            listener.onResponseReceive("ok");
        } else if (integer == 2) {
            listener.onError(2, "error");
        }
    }

    @Override
    protected void onPreExecute() {

    }


    private UserLocation buildUserLocation(LocationServiceData locationData) {
        UserLocation location = new UserLocation();
        location.setmLatitude(locationData.getmLatitude());
        location.setmLongitude(locationData.getmLongitude());
        // The status starts at 0, and UpdateLocationSyncStatusTask is the code here that later
        // sets it to 1.
        location.setSyncStatus(0);
        // The user id is read from the "user_id" int preference when the record is built, not when
        // the task is constructed.
        location.setUserId(mPreference.getInt("user_id"));
        // The timestamp is the device clock at the moment doInBackground runs.
        location.setRecordedDate(Calendar.getInstance().getTime());
        location.setRetrieveRemarks("Location retrieved");
        return location;
    }

    /**
     * Sends one Crashlytics log line joining the "url", "device_id" and "USERID" preferences with
     * the exception text. Without a preference controller, only the exception text is logged.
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
