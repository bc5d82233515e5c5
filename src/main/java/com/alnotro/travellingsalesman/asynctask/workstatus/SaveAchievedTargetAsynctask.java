/*
 * Saves one AchievedTargets record through the achieved-target DAO and reports the outcome to a
 * ResponseListener. doInBackground stamps and saves the record and returns 1 on success or 2 on
 * any exception. onPostExecute turns that code into a listener callback, and failures also go to
 * the Crashlytics log.
 */
package com.alnotro.travellingsalesman.asynctask.workstatus;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.workstatus.AchievedTargets;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.Calendar;

public class SaveAchievedTargetAsynctask extends CoroutineAsyncTask<String,Integer, Integer> {
    private AchievedTargets mAchievedTarget;
    private SharedPreferenceController mPreference;
    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<AchievedTargets> listener;

    public SaveAchievedTargetAsynctask(Context context, AchievedTargets mAchievedTarget, ResponseListener<AchievedTargets> listener) {
        super("SaveAchievedTargetAsynctask");
        this.mAchievedTarget= mAchievedTarget;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(String... params) {
        try {
            // A null record skips the save but still returns 1, so the listener then receives null
            // through onResponseReceive.
            if (mAchievedTarget != null) {
                // setting current user id on entry..
                final int userId = mPreference.getInt("user_id");
                // The "user_id" preference goes in through setId and replaces any id the caller
                // set.
                mAchievedTarget.setId(userId);

                // The recorded date is the device's current time at save, not a value from the
                // caller.
                mAchievedTarget.setRecordedDate(Calendar.getInstance().getTime());

                mDatabaseHelper.getAchievedTargetDao().saveData(mAchievedTarget);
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
    protected void onPostExecute(Integer integer) {
        // Codes other than 1 and 2 produce no callback, and doInBackground returns only those two.
        if (integer == 1) {
            listener.onResponseReceive(mAchievedTarget);
        } else  if (integer == 2) {
            listener.onError(2,"error");
        }
    }

    /**
     * Builds one log line from the "url", "device_id" and "USERID" preferences plus the exception,
     * or logs just the exception text when there is no preference controller.
     */
    private void buildAndPostException(Exception exception) {
        if (mPreference != null) {
            String userID = mPreference.getString("USERID");
            String deviceID = mPreference.getString("device_id");
            String expLog = "subdomain--->"+mPreference.getString("url")+ "---@device--->" + deviceID + "----@user--->" + userID + "-----exception--->" + exception;
            FirebaseCrashlytics.getInstance().log(expLog);
        } else {
            FirebaseCrashlytics.getInstance().log(exception.toString());
        }
    }
}
