/*
 * Keeps the notification records for one requisition in step with it, synchronously inside
 * updateNotificationStatus. Each stored notification matching the requisition id with type
 * "Requisition" is set to sync status 1 and saved back. If none exist, a notification built from
 * the requisition, its store product count and its store name is saved instead. Success calls the
 * listener with "ok". An SQLException gives error code 2 and any other exception code 3, after
 * logging to Crashlytics and logcat.
 */
package com.alnotro.travellingsalesman.asynctask.notification;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.notifications.Notification;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RequisitionNotificationStatusUpdatetask {
    private Requisitions mRequisition;
    private ResponseListener<String> listener;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private final String TAG = this.getClass().getSimpleName();


    public RequisitionNotificationStatusUpdatetask(Context context, Requisitions requisition, ResponseListener<String> listener) {
        this.mRequisition = requisition;
        this.listener = listener;
        // Without a context the helpers remain null, so the first DAO access throws and the
        // listener receives code 3.
        if (context != null) {
            mDatabaseHelper = DatabaseHelper.getInstance(context);
            mPreference = SharedPreferenceController.getInstance(context);
        }
    }

    public void updateNotificationStatus() {
        try {
            List<Notification> notifications;
            // Looked up twice with the same id and type: here only to check for matches, and again
            // to copy them into a list.
            if (!mDatabaseHelper.getNotificationDao().getNotificationByEntityId(mRequisition.getId(),"Requisition").isEmpty()) {
                notifications = new ArrayList<>(mDatabaseHelper.getNotificationDao().getNotificationByEntityId(mRequisition.getId(),"Requisition"));
                for (Notification notification : notifications) {
                    // Saving row by row means a failure partway through leaves the earlier rows
                    // already updated before onError is called.
                    notification.setSyncStatus(1);
                    mDatabaseHelper.getNotificationDao().saveNotificationData(notification);
                }
            } else {
                int quantity = 0;
                // Quantity counts the store product entries and is 0 when the list is null; for
                // example, two products give 2.
                if (mRequisition.getStoreProducts() != null) {
                    quantity = mRequisition.getStoreProducts().size();
                }
                Notification notification = new Notification();
                // getRequisitionNotificationUpdatedData builds the record to save from the
                // requisition, and the receiver created above serves only to make the call.
                Notification updatedData = notification.getRequisitionNotificationUpdatedData(mRequisition,
                        quantity,
                        "Requisition",
                        mRequisition.getStoreName());
                mDatabaseHelper.getNotificationDao().saveNotificationData(updatedData);
            }
            listener.onResponseReceive("ok");
        } catch (SQLException e) {
            buildAndPostException(e);
            Log.e(TAG, "RequisitionNotificationStatusUpdatetask SQLException: ",e );
            listener.onError(2, "oops!something went wrong..please try after sometime");
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "RequisitionNotificationStatusUpdatetask Exception: ",e );
            listener.onError(3, "oops!something went wrong..please try after sometime");
        }
    }


    /**
     * Uses the same Crashlytics message format as the order task, built from the "url",
     * "device_id" and "USERID" preferences.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String msg = "subdomain--->" + mPreference.getString("url") + "---@device--->" + deviceId + "----@user--->" + userId + "-----exception--->" + e;
            FirebaseCrashlytics.getInstance().log(msg);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
