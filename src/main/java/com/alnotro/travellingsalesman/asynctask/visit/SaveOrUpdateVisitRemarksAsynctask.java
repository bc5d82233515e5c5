/*
 * Writes a visit to the visit DAO; action 1 saves it and any other action updates it. After an
 * update of a retailer visit (entity type 2) that carries a customer state, the state id and name
 * are also copied onto the retailer's resource row. This is the row the reminder and status tasks
 * read as the present state. Success sends "ok" to the listener; any exception sends an error with
 * code 2.
 */
package com.alnotro.travellingsalesman.asynctask.visit;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

/**
 * Stores a visit of a store (entityType 1) or a retailer (entityType 2): action 1 saves the new visit (in time),
 * action 2 updates it (out time, remarks, and the retailer's shop status picked at out time)
 */
public class SaveOrUpdateVisitRemarksAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<String> listener;
    private VisitHistoryData visitHistoryData;
    private int entityType;
    private int action;

    public SaveOrUpdateVisitRemarksAsynctask(Context context, int entityType, VisitHistoryData visitHistoryData, int action,
                                             ResponseListener<String> listener) {
        super("SaveOrUpdateVisitRemarksAsynctask");
        this.entityType = entityType;
        this.visitHistoryData = visitHistoryData;
        this.action = action;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // Only 1 means save; every other action value takes the update path.
            if (action == 1) {
                mDatabaseHelper.getVisitHistoryDao().saveVisitHistoryData(visitHistoryData);
            } else {
                mDatabaseHelper.getVisitHistoryDao().updateVisitHistoryData(visitHistoryData);
                // The retailer's state is changed only when a state id was picked; a visit with no
                // state leaves the resource as it is.
                if (entityType == 2 && visitHistoryData.getCustomerStateId() != null) {
                    // The visit is updated before the resource. If this lookup or the update below
                    // fails, the visit change is kept but the result is still 2.
                    Resource resource = mDatabaseHelper.getResourceDaoController().getResourceDetail(visitHistoryData.getVisitedEntityId());
                    if (resource != null) {
                        resource.setCustomerStateId(visitHistoryData.getCustomerStateId());
                        resource.setCustomerState(visitHistoryData.getCustomerStateName());
                        mDatabaseHelper.getResourceDaoController().updateData(resource);
                    }
                }
            }
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "SaveOrUpdateVisitRemarksAsynctask exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == 1) {
            listener.onResponseReceive("ok");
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
