/*
 * Fetches one page of the current month's requisitions plus the month's total count, and hands
 * both to the listener in a DbRequisitionResponse. The constructor takes a page number and a page
 * size. doInBackground turns the page into a row offset, computes the month bounds and runs a
 * count query and a limited query over the same range. It stores the result in a field, which
 * onPostExecute delivers on code 1; codes 2 and 3 report errors after logging to Crashlytics.
 */
package com.alnotro.travellingsalesman.asynctask.requisition;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.requisition.DbRequisitionResponse;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RetrieveRequisitionHistoryDataAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DbRequisitionResponse mRequisitionData;
    private ResponseListener<DbRequisitionResponse> listener;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    /**
     * Holds the page number until doInBackground runs, where it is overwritten with the row
     * offset. After a run it holds the offset, not the page.
     */
    private int mOffset;
    private int mLimit;

    public RetrieveRequisitionHistoryDataAsynctask(Context context, int offset,
                                                   int limit, ResponseListener<DbRequisitionResponse> listener) {
        super("RetrieveRequisitionHistoryDataAsynctask");
        this.listener = listener;
        this.mOffset = offset;
        this.mLimit = limit;
        if (context != null) {
            mDatabaseHelper = DatabaseHelper.getInstance(context);
            mPreference = SharedPreferenceController.getInstance(context);
        }
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // A new response is built on every run. Below, page 1 becomes row offset 0 and page 3
            // with limit 10 becomes 20, while 0 or negative values pass through unchanged.
            mRequisitionData = new DbRequisitionResponse();
            // turn the page number into a row offset
            if (mOffset == 1)
                mOffset = mOffset - 1;
            else if (mOffset > 1)
                mOffset = (mOffset - 1) * mLimit;
            // Both queries use the same month bounds, so the count and the page describe the same
            // set of rows.
            Date startDate = getStartDate();
            Date endDate = getEndDate();
            // The count covers the whole month rather than this page. For example, it can be 45
            // while the page holds at most mLimit rows.
            int count = mDatabaseHelper.getRequisitionDao().getDataCountUsingDate(startDate, endDate);
            List<Requisitions> dbRequisitionList = mDatabaseHelper.getRequisitionDao()
                    .getRequisitionsBetweenDateWithLimit(startDate, endDate, mOffset, mLimit);
            // The DAO list is copied into a new ArrayList before it is set on the response.
            ArrayList<Requisitions> requisitionsArrayList = new ArrayList<>(dbRequisitionList);
            mRequisitionData.setCount(count);
            mRequisitionData.setRequisitions(requisitionsArrayList);
            return 1;
        } catch (SQLException e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveOrderHistoryDataAsynctask SQLException: ", e);
            return 2;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveOrderHistoryDataAsynctask Exception: ", e);
            return 3;
        }
    }

    @Override
    protected void onPostExecute(Integer response) {
        // Code 1 delivers the response with its count and page. Codes 2 and 3 send the same
        // message under the matching error code.
        if (response == 1) {
            listener.onResponseReceive(mRequisitionData);
        } else if (response == 2) {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        } else if (response == 3) {
            listener.onError(3, "oops!something went wrong..please try after sometime");
        }
    }

    // get start date of the current month
    private Date getStartDate() {
        Calendar calendar = Calendar.getInstance();
        // Moving to day 1 at 00:00:00 keeps the current month and year. Any day in March yields
        // March 1.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    //get end date of the current month
    private Date getEndDate() {
        Calendar calendar = Calendar.getInstance();
        // The last day follows the month's length, for example 30 in April or 29 in a leap-year
        // February. The end bound is that day at 23:59:59.
        int lastDate = calendar.getActualMaximum(Calendar.DATE);
        calendar.set(Calendar.DAY_OF_MONTH, lastDate);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTime();
    }

    /**
     * Logs the stored url, device id and user id with the exception text to Crashlytics. Without a
     * preference controller it logs only the exception text.
     */
    private void buildAndPostException(Exception exception) {
        String exceptionDetails;
        if (mPreference != null) {
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            exceptionDetails = "subdomain--->" + mPreference.getString("url") + "---@device--->"
                    + deviceId + "----@user--->" + userId + "-----exception--->" + exception;
            FirebaseCrashlytics.getInstance().log(exceptionDetails);
        } else {
            FirebaseCrashlytics.getInstance().log(exception.toString());
        }
    }
}
