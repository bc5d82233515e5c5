/*
 * Loads the work-status records that the DAO reports as unsynced and hands them to a
 * ResponseListener. doInBackground fills unSyncStatusList and returns 1, or on any exception logs
 * it to Crashlytics and Logcat and returns 2. onPostExecute branches on that code and reads the
 * list, so it relies on doInBackground having run first on the same instance.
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

import java.util.ArrayList;
import java.util.List;

public class RetrieveUnsyncedWorkStatusAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<List<WorkStatus>> listener;
    /**
     * Written only by doInBackground and read by onPostExecute; it stays null when loading fails.
     */
    private List<WorkStatus> unSyncStatusList;

    public RetrieveUnsyncedWorkStatusAsynctask(Context context, ResponseListener<List<WorkStatus>> listener) {
        super("RetrieveUnsyncedWorkStatusAsynctask");
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // Copies the DAO result into a new ArrayList; a null result makes the constructor
            // throw NullPointerException, which the catch turns into result 2.
            unSyncStatusList = new ArrayList<>(mDatabaseHelper.getWorkStatusDao().getUnsyncStatusData());
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveUnsyncedWorkStatusAsynctask exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Result 1 delivers the list; any other value reports error code 2 with a fixed message.
        if (result == 1) {
            listener.onResponseReceive(unSyncStatusList);
        } else {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        }
    }

    /**
     * Joins the stored url, device_id and USERID preferences with the exception text into one
     * Crashlytics log line, or logs only the exception text when mPreference is null.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            String msg = "subdomain--->" + mPreference.getString("url") + "---@device--->" + mPreference.getString("device_id")
                    + "----@user--->" + mPreference.getString("USERID") + "-----exception--->" + e;
            FirebaseCrashlytics.getInstance().log(msg);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
