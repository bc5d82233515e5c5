/*
 * Marks one survey record as synced by setting its sync status to 1 and writing it back through
 * the survey DAO. It then reports ok to the listener. On failure it logs to Crashlytics and
 * reports error code 2 with the text error. It has no background step: updateSurveyStatus does the
 * database write and calls the listener on whatever thread calls it.
 */
package com.alnotro.travellingsalesman.asynctask.survey;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.survey.SurveyData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;

public class UpdateSurveySyncStatusTask {

    private SurveyData surveyData;
    private SharedPreferenceController mPreference;
    private ResponseListener<String> listener;
    private DatabaseHelper mDatabaseHelper;

    public UpdateSurveySyncStatusTask(Context context, SurveyData surveyData, ResponseListener<String> listener){
        this.surveyData = surveyData;
        this.listener = listener;
        this.mDatabaseHelper = DatabaseHelper.getInstance(context);
        this.mPreference = SharedPreferenceController.getInstance(context);
    }

    public void updateSurveyStatus(){
        try{
            // A null survey skips the status change but is still passed to updateData; anything
            // that throws is caught below.
            if(surveyData != null){
                surveyData.setSyncStatus(1);
            }

            mDatabaseHelper.getSurveyDao().updateData(surveyData);
            // The listener hears ok only after updateData returns without throwing.
            listener.onResponseReceive("ok");
        }
        catch (SQLException sqlException){
            buildAndPostException(sqlException);
            sqlException.printStackTrace();
            listener.onError(2, "error");
        }
        catch (Exception e){
            buildAndPostException(e);
            e.printStackTrace();
            listener.onError(2, "error");
        }
    }

    /**
     * Logs the stored url, device id and user id with the exception, or the exception alone when
     * no preference controller is present.
     */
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
