/*
 * Marks one visit as synced by setting its sync status to 1 and updating its row through the visit
 * DAO. Unlike the tasks around it, it has no background step: updateVisitStatus runs on the
 * caller's thread and calls the listener directly.
 */
package com.alnotro.travellingsalesman.asynctask.visit;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

public class UpdateVisitSyncStatusTask {

    private VisitHistoryData visitHistoryData;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<String> listener;

    public UpdateVisitSyncStatusTask(Context context, VisitHistoryData visitHistoryData, ResponseListener<String> listener) {
        this.visitHistoryData = visitHistoryData;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    public void updateVisitStatus() {
        try {
            // The status is set on the object passed in before the write, so the object keeps 1
            // even when the update fails.
            visitHistoryData.setSyncStatus(1);
            mDatabaseHelper.getVisitHistoryDao().updateVisitHistoryData(visitHistoryData);
            // An exception thrown by this callback is caught below, so the listener can get
            // onError after onResponseReceive.
            listener.onResponseReceive("ok");
        } catch (Exception e) {
            buildAndPostException(e);
            listener.onError(2, "error");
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
