/*
 * Counts orders dated within the current calendar month on a background thread and passes the
 * count to a ResponseListener. doInBackground builds the month's bounds with getStartDate and
 * getEndDate, asks the order DAO for the count between them, stores it in the count field and
 * returns a status code. onPostExecute runs afterwards, reads that code, and either passes count
 * to onResponseReceive or reports onError. Failures are written to Logcat and, through
 * buildAndPostException, to Crashlytics.
 */
package com.alnotro.travellingsalesman.asynctask.order;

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

public class VisitedStoreOrderCountAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<Integer> listener;
    private SharedPreferenceController mPreference;
    /**
     * Written in doInBackground and read in onPostExecute; it holds a meaningful value only when
     * the status is 1.
     */
    private int count;

    public VisitedStoreOrderCountAsynctask(Context mActivity,ResponseListener<Integer> listener) {
        super("VisitedStoreOrderCountAsynctask");
        this.listener = listener;
        // With a null context both helpers stay null. doInBackground then throws on the DAO lookup
        // and the generic catch returns 3, and buildAndPostException falls back to logging only
        // the exception string.
        if (mActivity != null) {
            mDatabaseHelper = DatabaseHelper.getInstance(mActivity);
            mPreference = SharedPreferenceController.getInstance(mActivity);
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            Date firstDateOfTheMonth = getStartDate();
            Date lastDateOfTheMonth = getEndDate();

            // Both bounds come from the current clock, so the count covers the whole month no
            // matter which day the task runs; the DAO result is cast to int before it is stored.
            count = (int) mDatabaseHelper.getOrderDaoController().getDataCountBetweenDate(firstDateOfTheMonth,lastDateOfTheMonth);

            // Status codes are 1 for success, 2 for SQLException and 3 for any other exception;
            // onPostExecute turns them into listener calls.
            return 1;
        } catch (SQLException ex) {
            buildAndPostException(ex);
            Log.e(TAG, "VisitedStoreOrderCountAsynctask SQLException: ", ex);
            return 2;
        } catch (Exception ex) {
            buildAndPostException(ex);
            Log.e(TAG, "VisitedStoreOrderCountAsynctask Exception: ", ex);
            return 3;
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if (integer == 1)
            listener.onResponseReceive(count);
        else if (integer == 2) {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        }else if (integer == 3) {
            listener.onError(3, "oops!something went wrong..please try after sometime");
        }

    }

    private Date getStartDate(){
        Calendar calendar = Calendar.getInstance();
        // Moves today's date to the first of the month at midnight; run on 17 March at 14:25:10,
        // it gives 1 March 00:00:00 in the default time zone.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        Date date = calendar.getTime();
        Log.i(TAG, "getStartDate: "+ date);
        return date;
    }

    private Date getEndDate(){
        Calendar calendar = Calendar.getInstance();
        // getActualMaximum gives the month's real length, so April ends on the 30th and February
        // of a leap year on the 29th.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY,23);
        calendar.set(Calendar.MINUTE,59);
        calendar.set(Calendar.SECOND, 59);
        Date date = calendar.getTime();
        Log.i(TAG, "getEndDate: "+ date);
        return date;
    }

    /**
     * Prefixes the exception text with the subdomain, device id and user id read from preferences
     * and sends it as one Crashlytics log line; without preferences only the exception string is
     * logged.
     */
    private void buildAndPostException(Exception e){
        if(mPreference != null) {
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String domainName = mPreference.getString("url");
            StringBuilder sb = new StringBuilder();
            sb.append("subdomain--->");
            sb.append(domainName);
            sb.append("---@device--->");
            sb.append(deviceId);
            sb.append("----@user--->");
            sb.append(userId);
            sb.append("-----exception--->");
            sb.append(e);
            FirebaseCrashlytics.getInstance().log(sb.toString());
        }else
            FirebaseCrashlytics.getInstance().log(e.toString());
    }
}
