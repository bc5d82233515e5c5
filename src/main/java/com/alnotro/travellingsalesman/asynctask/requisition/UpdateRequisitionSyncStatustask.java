/*
 * Runs synchronously on the calling thread. It sets the requisition's sync status to 1 and copies
 * in the server id when a server copy is given. It then marks every product stored under the
 * requisition's local id as synced, and finally updates the requisition row. The listener gets
 * "ok", or error 2 after any exception, which is first logged to Crashlytics.
 */
package com.alnotro.travellingsalesman.asynctask.requisition;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.requisition.RequisitionProduct;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

/**
 * Marks a requisition the server took (and its products) as synced, with the id the server gave it
 */
public class UpdateRequisitionSyncStatustask {

    private Requisitions requisition;
    private Requisitions serverRequisition;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<String> listener;

    public UpdateRequisitionSyncStatustask(Context context, Requisitions requisition, Requisitions serverRequisition,
                                           ResponseListener<String> listener) {
        this.requisition = requisition;
        this.serverRequisition = serverRequisition;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    public void updateRequisitionStatus() {
        try {
            requisition.setSyncStatus(1);
            // A null server copy still marks the requisition synced, keeping whatever server id it
            // already held.
            if (serverRequisition != null) {
                requisition.setServerRequisitionId(serverRequisition.getId());
            }
            // Products are found by the local requisition id, not the server id. Each product is
            // updated on its own before the parent row. An exception midway therefore leaves the
            // earlier products stored as synced, while the requisition row in the database keeps
            // its old status.
            for (RequisitionProduct product : mDatabaseHelper.getRequisitionProductDao().getsingleRequisitionData(requisition.getId())) {
                product.setSyncStatus(1);
                mDatabaseHelper.getRequisitionProductDao().updateRequisitionProduct(product);
            }
            // The parent row is written last, after all its products; the listener is called
            // inside the try, so a throwing listener also ends in onError.
            mDatabaseHelper.getRequisitionDao().updateRequisition(requisition);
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
