/*
 * Loads one page of inspection records for one entity type, dated within the current calendar
 * month, along with the month's total count, and hands the result or an error code to a listener.
 * doInBackground turns the page number into a row offset, works out the month bounds, runs two DAO
 * queries and stores both results in mInspectionData. onPostExecute reads that field after the
 * background step has finished. Failures go to Crashlytics with the stored user and device details
 * and become result code 2 or 3.
 */
package com.alnotro.travellingsalesman.asynctask.inspection;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.inspections.DbInspectionResponse;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class RetrieveInspectionHistoryDataAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;

    private SharedPreferenceController mPreference;

    private ResponseListener<DbInspectionResponse> listener;
    private DbInspectionResponse mInspectionData;

    /**
     * mOffset arrives as a 1-based page number and is overwritten in doInBackground with a row
     * offset. mLimit is the page size.
     */
    private int mOffset, mLimit;
    private int entityType;

    /**
     * With a null context both helpers stay null. The first DAO call then throws inside
     * doInBackground, which reports result 3, and the crash log holds only the exception text.
     */
    public RetrieveInspectionHistoryDataAsynctask(Context context, int entityType, int mOffset, int mLimit, ResponseListener<DbInspectionResponse> listener) {
        super("RetrieveInspectionHistoryDataAsynctask");
        this.entityType = entityType;
        this.mOffset = mOffset;
        this.mLimit = mLimit;
        this.listener = listener;
        if (context != null) {
            this.mDatabaseHelper = DatabaseHelper.getInstance(context);
            mPreference = SharedPreferenceController.getInstance(context);
        }

    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(String... s) {
        try {
            mInspectionData = new DbInspectionResponse();
            // turn the page number into a row offset
            if (mOffset == 1) {
                mOffset = mOffset - 1;
            } else if (mOffset > 1) {
                mOffset = (mOffset - 1) * mLimit;
            }

            Date mStartDate = getStartDate();
            Date mEndDate = getEndDate();

            // The count covers the whole month and ignores paging, so the listener gets the full
            // total next to a single page.
            int count = (int) mDatabaseHelper.getInspectionDao().getDataCountBetweenDate(entityType, mStartDate, mEndDate);

            ArrayList<InspectionData> unSyncInspectionDataList = new ArrayList<>(mDatabaseHelper.getInspectionDao().
                    getInspectionsBetweenDateWithLimit(entityType, mStartDate, mEndDate, mOffset, mLimit));

            mInspectionData.setCount(count);
            mInspectionData.setInspections(unSyncInspectionDataList);

            // The result codes are 1 for success, 2 for an SQLException and 3 for any other
            // exception. onPostExecute maps each one to a listener call.
            return 1;
        } catch (SQLException e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveInspectionHistoryDataAsynctask SQLException: ", e);
            return 2;

        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveInspectionHistoryDataAsynctask Exception: ", e);
            return 3;

        }
    }

    @Override
    protected void onPostExecute(Integer integer) {

        // Codes 2 and 3 send the same message but keep their own error codes.
        if (integer == 1) {
            listener.onResponseReceive(mInspectionData);
        } else if (integer == 2) {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        } else if (integer == 3) {
            listener.onError(3, "oops!something went wrong..please try after sometime");
        }


    }

    /**
     * Returns the start of the first day of the current month
     */
    private Date getStartDate() {

        // Uses the default time zone. Milliseconds are not cleared, so the start keeps the current
        // millisecond value.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        Log.i(TAG, "getStartDate: " + start.getTime());
        return start.getTime();

    }


    /**
     * Returns the end of the last day of the current month
     */
    private Date getEndDate() {

        Calendar end = Calendar.getInstance();
        // getActualMaximum follows the month's length, for example 28 or 29 in February and 31 in
        // March.
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        Log.i(TAG, "getEndDate: " + end.getTime());
        return end.getTime();
    }


    /**
     * Builds one log line from the subdomain URL, device id and user id held in preferences.
     * Without preferences it logs the exception text alone.
     */
    private void buildAndPostException(Exception e) {

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        if (mPreference != null) {
            String mUserId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String mPath = mPreference.getString("url");

            String exception = "subdomain--->" + mPath + "---@device--->" + deviceId + "----@user--->" + mUserId + "-----exception--->" + e;

            crashlytics.log(exception);

        } else {
            crashlytics.log(e.toString());
        }

    }
}
