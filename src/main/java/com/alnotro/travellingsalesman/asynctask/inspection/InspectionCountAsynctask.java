/*
 * Counts inspections of one entity type dated within the current calendar month. The month's
 * bounds come from the device's current time and default time zone and are passed to the
 * inspection DAO. The resulting count is stored in a field that onPostExecute hands to the
 * listener. doInBackground returns 1 on success, 2 for SQLException and 3 for any other exception,
 * and onPostExecute maps 2 and 3 to onError with the matching code and the same message. Both
 * error paths log to Crashlytics and to Logcat.
 */
package com.alnotro.travellingsalesman.asynctask.inspection;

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

public class InspectionCountAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;

    private SharedPreferenceController mPreference;

    private ResponseListener<Integer> listener;

    private int inspectionCount;
    private int entityType;

    /**
     * Context may be null; then the database helper and preferences stay null. The count query
     * then throws inside the generic catch, the task reports code 3, and crash logging falls back
     * to the bare exception text.
     */
    public InspectionCountAsynctask(Context context,int entityType, ResponseListener<Integer> listener) {
        super("InspectionCountAsynctask");
        this.entityType = entityType;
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
    protected Integer doInBackground(String... strings) {
        try {
            Date mStartDate = getStartDate();
            Date mEndDate = getEndDate();
            // The DAO count is narrowed to int before it is stored for the listener.
            inspectionCount = (int) mDatabaseHelper.getInspectionDao().getDataCountBetweenDate(entityType,mStartDate, mEndDate);
            return 1;
        } catch (SQLException e) {
            buildAndPostException(e);
            Log.e(TAG, "InspectionCountAsynctask SQLException: ", e);
            return 2;

        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "InspectionCountAsynctask Exception: ", e);
            return 3;

        }
    }

    @Override
    protected void onPostExecute(Integer integer) {

        if (integer == 1) {
            listener.onResponseReceive(inspectionCount);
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

        Calendar start = Calendar.getInstance();
        // Only day, hour, minute and second are reset; milliseconds keep their current value.
        // Example: a call at 14:25:10 on day 17 yields day 1 of the same month at 00:00:00.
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
        // getActualMaximum gives the month's real length, such as 28 or 29 for February and 30 for
        // a 30-day month. This keeps the end bound on the last existing day instead of rolling
        // into the next month.
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        Log.i(TAG, "getEndDate: " + end.getTime());
        return end.getTime();
    }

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
