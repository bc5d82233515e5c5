/*
 * Loads the finished visits of one entity type that are not yet synced and passes them to the
 * listener on the completion callback. The list is copied into a new ArrayList. An exception sends
 * the listener an error with code 2 instead.
 */
package com.alnotro.travellingsalesman.asynctask.visit;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.ArrayList;
import java.util.List;

/**
 * The finished (in and out time given) visits of one entity type (1 stores, 2 resources) not yet sent to the server
 */
public class RetrieveUnsyncVisitDataAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<List<VisitHistoryData>> listener;
    private List<VisitHistoryData> unSyncVisitList;
    private int entityType;

    public RetrieveUnsyncVisitDataAsynctask(Context context, int entityType, ResponseListener<List<VisitHistoryData>> listener) {
        super("RetrieveUnsyncVisitDataAsynctask");
        this.entityType = entityType;
        this.listener = listener;
        // With a null context both helpers stay null. doInBackground then throws a
        // NullPointerException, which is caught and gives result 2, and the Crashlytics line falls
        // back to the plain exception text.
        if (context != null) {
            mDatabaseHelper = DatabaseHelper.getInstance(context);
            mPreference = SharedPreferenceController.getInstance(context);
        }
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // entityType goes to the DAO unchanged; the class comment's convention is 1 for stores
            // and 2 for resources.
            unSyncVisitList = new ArrayList<>(mDatabaseHelper.getVisitHistoryDao().getUnsyncVisitData(entityType));
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveUnsyncVisitDataAsynctask exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == 1) {
            // On success the listener gets the copied list, which is empty when nothing is
            // pending.
            listener.onResponseReceive(unSyncVisitList);
        } else {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        }
    }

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
