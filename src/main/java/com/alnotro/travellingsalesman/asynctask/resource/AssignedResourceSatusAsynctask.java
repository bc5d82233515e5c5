/*
 * Decides in the background whether any planned-day row for one resource has a date inside the
 * range that FilterDateRange gives for filterType and the stored start_day preference.
 * doInBackground sets isAssigned and returns 1, or 2 after an exception. onPostExecute passes
 * isAssigned to the listener, or error 2 on failure.
 */
package com.alnotro.travellingsalesman.asynctask.resource;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.resources.DayResourceData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.util.FilterDateRange;

import java.util.Date;

/**
 * Tells whether a retailer is planned (PJP) within today, this week or this month (filterType 1/2/3):
 * a retailer planned for today is visited from today's card, not as an unassigned visit
 */
public class AssignedResourceSatusAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<Boolean> listener;
    private Integer resourceId;
    private int filterType;
    /**
     * Defaults to false. It is set true by a matching row and never cleared.
     */
    private boolean isAssigned;

    public AssignedResourceSatusAsynctask(Context context, Integer resourceId, int filterType, ResponseListener<Boolean> listener) {
        super("AssignedResourceSatusAsynctask");
        this.resourceId = resourceId;
        this.filterType = filterType;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // range[0] is the start and range[1] the end of the window. Both are used inclusively
            // below.
            Date[] range = FilterDateRange.getRange(filterType, mPreference.getString("start_day"));
            for (DayResourceData data : mDatabaseHelper.getDayResourceDao().getDataUsingResource(resourceId)) {
                // Rows with a null date are skipped. Both bounds count because the tests are "not
                // before" and "not after": a row dated exactly at range[0] or range[1] matches.
                // The loop runs through every row, but one match is enough to make the answer
                // true.
                if (data.getDate() != null && !data.getDate().before(range[0]) && !data.getDate().after(range[1])) {
                    isAssigned = true;
                }
            }
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "AssignedResourceSatusAsynctask exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == 1) {
            // A resource with no planned rows, or none in range, yields false with success code 1,
            // not an error.
            listener.onResponseReceive(isAssigned);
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
