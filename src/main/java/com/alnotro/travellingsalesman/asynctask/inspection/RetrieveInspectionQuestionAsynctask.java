/*
 * Reads the inspection question list from the local database for a listener, choosing between two
 * DAO queries by the stored question count. The list is kept in a field until onPostExecute, which
 * calls onResponseReceive on code 1 and onError on code 2. Both SQLException and any other
 * exception produce code 2 after being logged to Crashlytics with preference-based identifiers, so
 * callers cannot tell the two apart.
 */
package com.alnotro.travellingsalesman.asynctask.inspection;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.questions.InspectionQuestions;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;

public class RetrieveInspectionQuestionAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private DatabaseHelper mDatabaseHelper;

    private ArrayList<InspectionQuestions> mQuestionList;

    private ResponseListener<ArrayList<InspectionQuestions>> listener;
    private SharedPreferenceController mPreference;

    public RetrieveInspectionQuestionAsynctask(Context context, ResponseListener<ArrayList<InspectionQuestions>> listener) {
        super("RetrieveInspectionQuestionAsynctask");
        this.listener = listener;
        this.mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {


            long count = mDatabaseHelper.getQuestionDao().getcount();

            // With more than one stored question, getallDataExculdeDefault is used; with zero or
            // one, getallData is used. Example: count 5 takes the first branch, and count 1 takes
            // the second.
            if (count > 1) {
                mQuestionList = new ArrayList<>(mDatabaseHelper.getQuestionDao().getallDataExculdeDefault());
            } else {
                mQuestionList = new ArrayList<>(mDatabaseHelper.getQuestionDao().getallData());
            }
            return 1;
        } catch (SQLException e) {
            buildAndPostException(e);
            return 2;

        } catch (Exception e) {
            buildAndPostException(e);
            return 2;

        }
    }

    @Override
    protected void onPostExecute(Integer value) {
        // Any code other than 1 or 2 would reach neither callback; doInBackground returns only
        // these two.
        if (value == 1) {
            listener.onResponseReceive(mQuestionList);
        } else if (value == 2) {
            listener.onError(2, "error");
        }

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
