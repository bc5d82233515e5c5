/*
 * Saves one WorkStatus through the work-status DAO and reports the outcome to a
 * ResponseListener<String>. doInBackground returns 1 on success, 2 for SQLException and 3 for any
 * other exception, and logs failures to both Logcat and Crashlytics. onPostExecute sends "ok" on
 * 1, otherwise onError with the code as its first argument.
 */
package com.alnotro.travellingsalesman.asynctask.workstatus;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.workstatus.WorkStatus;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;

public class SaveWorkStatusAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();

    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<String> listener;
    private WorkStatus workStatusData;

    public SaveWorkStatusAsynctask(Context context,WorkStatus workStatusData, ResponseListener<String> listener) {
        super("SaveWorkStatusAsynctask");
        this.workStatusData = workStatusData;
        this.listener = listener;
        // With a null context both helpers stay null. doInBackground then throws
        // NullPointerException on mDatabaseHelper, which gives code 3, and buildAndPostException
        // logs only the exception text.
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
            // workStatusData is passed on as given, with no null check or field stamping here.
            mDatabaseHelper.getWorkStatusDao().saveWorkStatusData(workStatusData);
            return 1;
        } catch (SQLException e) {
            buildAndPostException(e);
            Log.e(TAG, "SaveWorkStatusAsynctask SQLException: ", e);
            return 2;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "SaveWorkStatusAsynctask Exception: ", e);
            return 3;
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {

        // Codes 2 and 3 give the listener the same message, so only the numeric code tells them
        // apart.
        if (integer == 1) {
            listener.onResponseReceive("ok");
        } else if (integer == 2) {
            listener.onError(2,"oops!something went wrong..please try after sometime");
        } else if (integer == 3) {
            listener.onError(3,"oops!something went wrong..please try after sometime");
        }
    }

    /**
     * Logs the "url", "device_id" and "USERID" preferences with the exception, or only the
     * exception text when mPreference is null.
     */
    private void buildAndPostException(Exception exception) {
        if (mPreference != null) {
            String userID = mPreference.getString("USERID");
            String deviceID = mPreference.getString("device_id");
            String expLog = "subdomain--->"+mPreference.getString("url")+"---@device--->" + deviceID + "----@user--->" + userID + "-----exception--->" + exception;
            FirebaseCrashlytics.getInstance().log(expLog);
        } else {
            FirebaseCrashlytics.getInstance().log(exception.toString());
        }
    }
}
