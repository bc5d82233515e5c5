/*
 * Loads in the background the stored locations of the current user (user_id preference) recorded
 * from midnight today up to the moment the task runs. doInBackground fills unSyncLocationList and
 * returns 1, or 2 after an exception. onPostExecute reads that field, so it depends on
 * doInBackground having run first. On success the list goes to the listener; on failure the
 * listener gets error 2 and the exception is logged to Crashlytics and logcat.
 */
package com.alnotro.travellingsalesman.asynctask.location;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.locationdata.UserLocation;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The user's live-tracking locations of today not yet sent to the server (at most 100 a run)
 */
public class RetrieveUnsyncedLocationAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<List<UserLocation>> listener;
    private List<UserLocation> unSyncLocationList;

    public RetrieveUnsyncedLocationAsynctask(Context context, ResponseListener<List<UserLocation>> listener) {
        super("RetrieveUnsyncedLocationAsynctask");
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // now is taken before the calendar is moved back. The range therefore ends at the run
            // time and starts at the same day with hour, minute and second zeroed. For example, a
            // run at 14:25:10 queries from 00:00:00 to 14:25:10 today.
            Calendar calendar = Calendar.getInstance();
            Date now = calendar.getTime();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // The DAO result is copied into a new ArrayList, so the listener gets its own list
            // instance. The user is picked by the int user_id preference.
            unSyncLocationList = new ArrayList<>(mDatabaseHelper.getmLocationDao()
                    .getLocationsBetweenDateWithLimit(mPreference.getInt("user_id"), calendar.getTime(), now));
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveUnsyncedLocationAsynctask exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // On failure unSyncLocationList is not delivered; the listener gets only error code 2 and
        // its message.
        if (result == 1) {
            listener.onResponseReceive(unSyncLocationList);
        } else {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        }
    }

    /**
     * Adds the stored url, device_id and USERID preferences to the Crashlytics log line, or logs
     * only the exception when preferences are null.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            String msg = "subdomain--->" + mPreference.getString("url") + "---@device--->" + mPreference.getString("device_id")
                    + "----@user--->" + mPreference.getString("USERID") + "-----exception--->" + e;
            FirebaseCrashlytics.getInstance().log(msg);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
