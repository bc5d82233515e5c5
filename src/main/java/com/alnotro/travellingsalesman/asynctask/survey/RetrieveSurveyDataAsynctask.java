/*
 * Loads every survey record not yet synced for one entity type and hands the list to the listener.
 * The constructor stores entityType and resolves the database and preference singletons.
 * doInBackground copies the DAO result into unSyncSurveyDataList and returns status 1, or 2 for an
 * SQLException, or 3 for any other exception. onPostExecute delivers the list on 1, or otherwise
 * calls onError with the matching code.
 */
package com.alnotro.travellingsalesman.asynctask.survey;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.survey.SurveyData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RetrieveSurveyDataAsynctask extends
        CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = this.getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<List<SurveyData>> listener;
    private List<SurveyData> unSyncSurveyDataList;
    private int entityType;
    private SharedPreferenceController mPreference;

    public RetrieveSurveyDataAsynctask(Context mContext, int entityType, ResponseListener<List<SurveyData>> listener) {
        super("RetrieveSurveyDataAsynctask");
        this.entityType = entityType;
        this.listener = listener;

        // With a null context both helpers stay null. doInBackground then throws on
        // mDatabaseHelper and reports status 3, and buildAndPostException falls to its
        // context-free branch.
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
        Integer success = 1;
        try {
            // The DAO result is copied into a new ArrayList, so the listener receives a separate
            // list object from the one the DAO returned. A null result throws here and ends as
            // status 3.
            unSyncSurveyDataList = new ArrayList<>(mDatabaseHelper.getSurveyDao().getallUnsyncSurvey(entityType));
        } catch (SQLException ex) {
            success = 2;
            buildAndPostException(ex);
            Log.e(TAG, "RetrieveInspectionDataAsynctask SQLException: ", ex);
        } catch (Exception ex) {
            // Status 3 separates non-SQL failures from status 2, and onPostExecute passes that
            // distinction on as the onError code.
            success = 3;
            buildAndPostException(ex);
            Log.e(TAG, "RetrieveInspectionDataAsynctask Exception: ", ex);
        }
        return success;
    }

    @Override
    protected void onPostExecute(Integer success) {
        if (success == 1) {
            // On status 1 the list may be empty but is never null, since it was built by the
            // ArrayList constructor.
            listener.onResponseReceive(unSyncSurveyDataList);
        } else if (success == 2) {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        } else if (success == 3) {
            listener.onError(3, "oops!something went wrong..please try after sometime");
        }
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
