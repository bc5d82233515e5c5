/*
 * Loads one page of survey records of a given entity type that are dated within the current
 * calendar month, plus the total count of such records, on a background thread, and hands the
 * result to a listener. The constructor keeps the page number, page size and listener, and gets
 * the database and preference singletons. doInBackground turns the page number into a row offset,
 * builds the month's start and end dates, runs the count and page queries, and stores both in
 * mSurveyData. onPostExecute uses the status code returned by doInBackground to either deliver
 * mSurveyData or report an error, and failures are also logged to Crashlytics.
 */
package com.alnotro.travellingsalesman.asynctask.survey;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.survey.DbSurveyResponse;
import com.alnotro.travellingsalesman.model.survey.SurveyData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RetrieveSurveyHistoryDataAsynctask extends
        CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = this.getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<DbSurveyResponse> listener;
    private SharedPreferenceController mPreference;
    /**
     * Written in doInBackground and passed to the listener only when the status is 1.
     */
    private DbSurveyResponse mSurveyData;
    private int entityType;
    /**
     * Holds the page number as passed in until doInBackground overwrites it with the row offset.
     */
    private int mOffset;
    private int mLimit;

    public RetrieveSurveyHistoryDataAsynctask(Context mContext, int entityType, int offset, int limit, ResponseListener<DbSurveyResponse> listener) {
        super("RetrieveSurveyHistoryDataAsynctask");
        this.entityType = entityType;
        this.mOffset = offset;
        this.mLimit = limit;
        this.listener = listener;
        // With a null context the helper stays null, so the query in doInBackground throws, which
        // is caught as status 3, and the Crashlytics log takes the branch without preference data.
        if (mContext != null) {
            this.mDatabaseHelper = DatabaseHelper.getInstance(mContext);
            this.mPreference = SharedPreferenceController.getInstance(mContext);
        }
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... params) {
        // Status codes are 1 for success, 2 for an SQLException and 3 for any other exception, and
        // onPostExecute maps each one to a listener call.
        Integer success = 1;
        try {
            mSurveyData = new DbSurveyResponse();
            /*
             * convert the page number into the row offset for the query
             */
            if (mOffset == 1) {
                this.mOffset = mOffset - 1;
            } else if (mOffset > 1) {
                // For example, page 1 gives offset 0, and page 3 with a limit of 20 gives (3 - 1)
                // * 20 = 40; a value of 0 or below is used unchanged as the offset.
                this.mOffset = (mOffset - 1) * mLimit;
            }

            Date startDate = getStartDate();
            Date endDate = getEndDate();
            // The count covers every matching row in the month, whatever the offset and limit are.
            int dataCount = (int) mDatabaseHelper.getSurveyDao().getDataCountBetweenDate(entityType,startDate,endDate);
            List<SurveyData> surveyDataList = new ArrayList<>(mDatabaseHelper.getSurveyDao().
                    getSurveysBetweenDateWithLimit(entityType,startDate,endDate,mOffset,mLimit));

            mSurveyData.setCount(dataCount);
            mSurveyData.setSurveyDataList(surveyDataList);
        } catch (SQLException ex) {
            success = 2;
            buildAndPostException(ex);
            Log.e(TAG, "RetrieveSurveyHistoryDataAsynctask SQLException: ", ex);
        } catch (Exception ex) {
            success = 3;
            buildAndPostException(ex);
            Log.e(TAG, "RetrieveSurveyHistoryDataAsynctask Exception: ", ex);
        }
        return success;
    }

    @Override
    protected void onPostExecute(Integer success) {
        // Any other value gets no callback, but doInBackground only returns 1, 2 or 3.
        if (success == 1) {
            listener.onResponseReceive(mSurveyData);
        } else if (success == 2) {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        } else if (success == 3) {
            listener.onError(3, "oops!something went wrong..please try after sometime");
        }
    }

    /**
     * @return current month first date with time.
     */
    private Date getStartDate() {
        Calendar cal = Calendar.getInstance();
        // Milliseconds are not reset, so a call at 14:05:33.250 on the 17th gives the 1st at
        // 00:00:00.250.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date d = cal.getTime();
        Log.i(TAG, "getStartDate: " + d);
        return d;
    }

    /**
     * @return current month last date with time.
     */
    private Date getEndDate() {
        Calendar cal = Calendar.getInstance();
        // getActualMaximum follows the current month and year, for example 29 for February in a
        // leap year.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        Date d = cal.getTime();
        Log.i(TAG, "getEndDate: " + d);
        return d;
    }

    /**
     * @param e the caught exception.
     *          Builds a message for the caught exception along with the subdomain,
     *          device and user, and posts it into Crashlytics to allow the developers
     *          to analyse the exceptions.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            FirebaseCrashlytics mCrashlytics = FirebaseCrashlytics.getInstance();
            String currentUserId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String domain = mPreference.getString("url");
            String message = "subdomain--->" + domain + "---@device--->" + deviceId + "----@user--->" + currentUserId + "-----exception--->" + e;
            mCrashlytics.log(message);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
