/*
 * Counts one entity type's visits in the range FilterDateRange gives for filter 3 with no start
 * day, which the class comment calls this month. The count is read on the background step and
 * handed to the listener as an Integer, or an error with code 2 on failure.
 */
package com.alnotro.travellingsalesman.asynctask.visit;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.util.FilterDateRange;

import java.util.Date;

/**
 * Counts this month's visits of one entity type (1 stores, 2 resources)
 */
public class VisitCountAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<Integer> listener;
    private int entityType;
    /**
     * Stays 0 unless the query succeeds, and it is passed on only when the result is 1.
     */
    private int visitCount;

    public VisitCountAsynctask(Context context, int entityType, ResponseListener<Integer> listener) {
        super("VisitCountAsynctask");
        this.entityType = entityType;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // A null start day is passed, so this range does not use the start_day preference that
            // the history task passes for its filters.
            Date[] month = FilterDateRange.getRange(3, null);
            // The DAO count is cast to int, so a count above Integer.MAX_VALUE would wrap.
            visitCount = (int) mDatabaseHelper.getVisitHistoryDao().getDataCountBetweenDate(entityType, month[0], month[1]);
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "VisitCountAsynctask exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == 1) {
            listener.onResponseReceive(visitCount);
        } else {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        }
    }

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
