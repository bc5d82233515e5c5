/*
 * Counts the requisitions recorded in the current calendar month and passes the number to the
 * listener. doInBackground builds the month's first and last moments in the device's default time
 * zone, asks the requisition DAO for the count between them and stores it in a field.
 * onPostExecute then delivers the count on code 1 or reports an error on codes 2 and 3. Errors are
 * also logged to Crashlytics with user and device details.
 */
package com.alnotro.travellingsalesman.asynctask.requisition;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

public class RequisitionCountAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    /**
     * Set only by doInBackground and read by onPostExecute after a successful run.
     */
    private int count;
    private ResponseListener<Integer> listener;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;

    public RequisitionCountAsynctask(Context context, ResponseListener<Integer> listener) {
        super("RequisitionCountAsynctask");
        this.listener = listener;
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
            Date startDate = getStartDate();
            Date endDate = getEndDate();
            // The DAO result is narrowed to int with a cast before it is stored.
            count = (int) mDatabaseHelper.getRequisitionDao().getDataCountBetweenDate(startDate, endDate);
            return 1;
        } catch (SQLException e) {
            buildAndPostException(e);
            Log.e(TAG, "VisitedStoreOrderCountAsynctask SQLException: ", e);
            return 2;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "VisitedStoreOrderCountAsynctask Exception: ", e);
            return 3;
        }
    }

    @Override
    protected void onPostExecute(Integer response) {
        // Code 1 hands over the stored count. Codes 2 and 3 send the same message under the
        // matching error code.
        if (response == 1) {
            listener.onResponseReceive(count);
        } else if (response == 2) {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        } else if (response == 3) {
            listener.onError(3, "oops!something went wrong..please try after sometime");
        }
    }

    // get start date of the current month
    private Date getStartDate() {
        Calendar calendar = Calendar.getInstance();
        // Moving to day 1 and zeroing hours, minutes and seconds keeps the current month and year.
        // On any day in March this gives March 1 at 00:00:00.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Log.i(TAG, "getStartDate: " + calendar.getTime());
        return calendar.getTime();
    }

    //get end date of the current month
    private Date getEndDate() {
        Calendar calendar = Calendar.getInstance();
        // getActualMaximum follows the month's length: 30 in April, 31 in May and 29 in a
        // leap-year February. The end bound is that day at 23:59:59.
        int lastDate = calendar.getActualMaximum(Calendar.DATE);
        calendar.set(Calendar.DAY_OF_MONTH, lastDate);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        Log.i(TAG, "getEndDate: " + calendar.getTime());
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
