/*
 * Loads one resource's details by id in the background and passes them to the listener. An
 * exception is logged to Crashlytics and reported as error 2.
 */
package com.alnotro.travellingsalesman.asynctask.resource;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

public class RetrieveSingleResourceAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private ResponseListener<Resource> listener;
    private int resourceId;
    private Resource mResource;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;

    public RetrieveSingleResourceAsynctask(Context context, int resourceId, ResponseListener<Resource> listener) {
        super("RetrieveSingleResourceAsynctask");
        this.resourceId = resourceId;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // Whatever the DAO returns, including null, is stored and counts as success code 1, so
            // the listener may receive null.
            mResource = mDatabaseHelper.getResourceDaoController().getResourceDetail(resourceId);
            return 1;
        } catch (Exception e) {
            // Only Crashlytics gets the error here; nothing is written to logcat.
            buildAndPostException(e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer value) {
        // Code 2 is the only other value doInBackground produces, and it maps to onError(2,
        // "error").
        if (value == 1) {
            listener.onResponseReceive(mResource);
        } else {
            listener.onError(2, "error");
        }
    }

    /**
     * Adds the stored url, device_id and USERID preferences to the Crashlytics log line, or logs
     * only the exception when preferences are null.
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
