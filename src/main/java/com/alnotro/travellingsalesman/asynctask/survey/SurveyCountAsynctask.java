/*
 * Counts the surveys of one entity type recorded in the current calendar month, from day 1 at
 * 00:00:00 to the month's last day at 23:59:59 in the device's time zone. doInBackground stores
 * the count in a field and returns 1. It returns 2 for a database error and 3 for any other
 * exception. onPostExecute hands the count to the listener for status 1, and for 2 or 3 calls
 * onError with that code.
 */
package com.alnotro.travellingsalesman.asynctask.survey;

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

public class SurveyCountAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private ResponseListener<Integer> listener;
    private int entityType;
    /**
     * Written by doInBackground and read by onPostExecute only when the status is 1.
     */
    private int surveyCount;
    private SharedPreferenceController mPreference;
    private DatabaseHelper mDatabaseHelper;
    private final String TAG = this.getClass().getSimpleName();

    public SurveyCountAsynctask(Context context, int entityType, ResponseListener<Integer> listener){
        super("SurveyCountAsynctask");
        this.entityType = entityType;
        this.listener = listener;
        // With a null context both helpers stay null, so doInBackground fails with a
        // NullPointerException that the general catch turns into status 3.
        if(context != null){
            mDatabaseHelper = DatabaseHelper.getInstance(context);
            mPreference = SharedPreferenceController.getInstance(context);
        }
    }

    @Override
    protected void onPreExecute(){

    }

    @Override
    protected Integer doInBackground(String... strings) {
        try{
            // The range is rebuilt from the current time on each run, so a task run just after
            // midnight on the first of a month counts only the new month.
            Date startDate = getStartDate();
            Date endDate = getEndDate();
            surveyCount = (int) mDatabaseHelper.getSurveyDao().getDataCountBetweenDate(entityType, startDate, endDate);
            return 1;
        }
        catch(SQLException sqlException){
            buildAndPostException(sqlException);
            Log.e(TAG, "SurveyCountAsynctask SQLException: " ,sqlException );
            return 2;
        }
        catch(Exception e){
            buildAndPostException(e);
            Log.e(TAG, "SurveyCountAsynctask Exception: " ,e );
            return 3;
        }
    }

    @Override
    protected void onPostExecute(Integer integer){

        if(integer == 1){
            listener.onResponseReceive(surveyCount);
        }
        else if(integer == 2){
            listener.onError(2,"oops!something went wrong..please try after sometime");
        }
        else if(integer == 3){
            listener.onError(3,"oops!something went wrong..please try after sometime");
        }
    }

    /**
     * Keeps the current month and year and moves to day 1 at 00:00:00; called on day 14 at 15:30
     * it yields day 1 of the same month at midnight.
     */
    private Date getStartDate(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Log.i(TAG,"getStartDate: "+ calendar.getTime());
        return calendar.getTime();
    }

    private Date getEndDate(){
        Calendar calendar = Calendar.getInstance();
        // getActualMaximum follows the current month's length, so February of a leap year ends on
        // day 29 at 23:59:59 and April ends on day 30.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        Log.i(TAG,"getEndDate: "+ calendar.getTime());
        return calendar.getTime();
    }

    private void buildAndPostException(Exception e){
        if(mPreference != null){
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            StringBuilder exceptionData = new StringBuilder().append("subdomain--->")
                    .append(mPreference.getString("url"))
                    .append("---@device--->")
                    .append(deviceId)
                    .append("----@user--->")
                    .append(userId)
                    .append("-----exception--->")
                    .append(e);
            FirebaseCrashlytics.getInstance().log(exceptionData.toString());
        }
        else{
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
