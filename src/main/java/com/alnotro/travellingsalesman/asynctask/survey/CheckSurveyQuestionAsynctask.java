/*
 * Counts the stored survey questions and reports to the listener whether any exist. doInBackground
 * records the answer in the shared hasSurveyData field and returns status code 1, or 2 after
 * logging a failure to Crashlytics. onPostExecute turns that code into either onResponseReceive or
 * onError.
 */
package com.alnotro.travellingsalesman.asynctask.survey;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;

public class CheckSurveyQuestionAsynctask extends
        CoroutineAsyncTask<String, Integer, Integer> {

    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<Boolean> listener;
    private SharedPreferenceController mPreference;
    private boolean hasSurveyData;

    /**
     * mContext must be non-null, because getApplicationContext is called on it directly. The
     * database helper is obtained from the application context, while the preferences use the
     * context as passed.
     */
    public CheckSurveyQuestionAsynctask(Context mContext, ResponseListener<Boolean> listener) {
        super("CheckSurveyQuestionAsynctask");
        this.listener = listener;
        this.mDatabaseHelper = DatabaseHelper.getInstance(mContext.getApplicationContext());
        this.mPreference = SharedPreferenceController.getInstance(mContext);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... params) {
        // Status 1 means success. Either catch block below overwrites it with 2, so any exception,
        // SQL or otherwise, reaches the listener as the same error.
        Integer success = 1;
        try {
            long rowCount = mDatabaseHelper.getSurveyQuestionDao().getcount();
            // Any non-zero count, for example 5 rows, sets hasSurveyData true; only an empty table
            // gives false.
            if(rowCount == 0)
                hasSurveyData = false;
            else
                hasSurveyData = true;
        } catch (SQLException ex) {
            success = 2;
            buildAndPostException(ex);
        } catch (Exception ex) {
            success = 2;
            buildAndPostException(ex);
        }
        return success;
    }

    @Override
    protected void onPostExecute(Integer success) {
        if (success == 1) {
            // hasSurveyData is read here after doInBackground set it, so its value only carries
            // meaning on status 1.
            listener.onResponseReceive(hasSurveyData);
        } else if(success == 2) {
            listener.onError(2, "something went wrong!please try again");
        } else if (success == 3) {
            listener.onError(2, "section is inactived");
        } else if (success == 4) {
            listener.onError(2,"Menu card is inactived");
        }
    }

    /**
     * @param e the caught exception.
     * Builds a message for the caught exception along with the subdomain, device
     * and user, and posts it into Crashlytics to allow the developers to analyse
     * the exceptions.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            FirebaseCrashlytics mCrashlytics = FirebaseCrashlytics.getInstance();
            String currentUserId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String domain = mPreference.getString("url");
            // The message joins the stored "url", "device_id" and "USERID" preference values with
            // the exception's toString, using the values exactly as getString returns them.
            String message = "subdomain--->" + domain + "---@device--->" + deviceId + "----@user--->" + currentUserId + "-----exception--->" + e;
            mCrashlytics.log(message);
        } else {
            // Without preferences, only the exception's toString is logged, with no user, device
            // or domain context.
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
