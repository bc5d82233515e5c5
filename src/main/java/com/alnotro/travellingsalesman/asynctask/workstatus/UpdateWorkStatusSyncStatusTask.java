/*
 * Marks one WorkStatus as synced and writes it back through the work-status DAO, then tells the
 * listener. The class has no base class, so updateSyncStatus runs wholly on the caller's thread
 * and returns after the listener has been called.
 */
package com.alnotro.travellingsalesman.asynctask.workstatus;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.workstatus.WorkStatus;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;

public class UpdateWorkStatusSyncStatusTask {
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private WorkStatus data;
    private ResponseListener<String> listener;

    public UpdateWorkStatusSyncStatusTask(Context context, WorkStatus data, ResponseListener<String> listener) {
        this.data = data;
        this.listener = listener;
        mDatabaseHelper= DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    public void updateSyncStatus() {
        try {
            // A null record skips the flag but is still passed to updateWorkStatusData.
            if (data != null) {
                // The flag is set in memory before the write, so the object stays at 1 even if the
                // update throws.
                data.setSyncStatus(1);
            }
            mDatabaseHelper.getWorkStatusDao().updateWorkStatusData(data);
            // This call is inside the try, so an exception thrown from onResponseReceive reaches
            // the generic catch and also triggers onError(2, "error").
            listener.onResponseReceive("ok");
        } catch (SQLException e) {
            buildAndPostException(e);
            e.printStackTrace();
            listener.onError(2,"error");
        } catch (Exception e) {
            buildAndPostException(e);
            e.printStackTrace();
            listener.onError(2,"error");
        }
    }

    /**
     * Same log format as the save tasks, with the plain exception text when mPreference is null.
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
