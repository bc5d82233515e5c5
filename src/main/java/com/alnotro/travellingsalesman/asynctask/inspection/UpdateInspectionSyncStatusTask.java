/*
 * Marks one inspection as synced by setting its sync status to 1 and writing it back through the
 * inspection DAO. Everything runs synchronously on the calling thread, with no background step.
 * The listener gets "ok", or error code 2 after any exception, which is first logged to
 * Crashlytics.
 */
package com.alnotro.travellingsalesman.asynctask.inspection;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

public class UpdateInspectionSyncStatusTask {

    private InspectionData inspectionData;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<String> listener;

    public UpdateInspectionSyncStatusTask(Context context, InspectionData inspectionData, ResponseListener<String> listener) {
        this.inspectionData = inspectionData;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    /**
     * The status is changed on the caller's object before the update, so that object shows 1 even
     * if the write then throws. Because onResponseReceive is called inside the try, an exception
     * thrown by the listener itself is also caught and followed by onError.
     */
    public void updateInspectionStatus() {
        try {
            inspectionData.setSyncStatus(1);
            mDatabaseHelper.getInspectionDao().updateData(inspectionData);
            listener.onResponseReceive("ok");
        } catch (Exception e) {
            buildAndPostException(e);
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
