/*
 * Loads today's open visits of one entity type, as the visit DAO selects them, and passes them to
 * the listener. Today is formatted as yyyy-MM-dd in the device's default time zone and given to
 * the DAO as a string. For entity type 2, each visit is then given the customer state currently
 * stored on its resource row. Any exception makes the result 2, and the listener gets an error
 * with code 2.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Today's open visits (in time given, out time not yet) of one entity type (1 stores, 2 resources):
 * the visits whose out time the salesman must give before visiting elsewhere
 */
public class RetrieveReminderDataAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<List<VisitHistoryData>> listener;
    private List<VisitHistoryData> openVisits;
    private int entityType;

    public RetrieveReminderDataAsynctask(Context context, int entityType, ResponseListener<List<VisitHistoryData>> listener) {
        super("RetrieveReminderDataAsynctask");
        this.entityType = entityType;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // The string form has to match how the DAO compares dates. Close to midnight, the
            // default time zone decides which day counts as today.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
            // The DAO result is copied into a new ArrayList, so the listener gets a list it can
            // change.
            openVisits = new ArrayList<>(mDatabaseHelper.getVisitHistoryDao().getOuttimeReminderData(entityType, today));
            // Only type 2 visits refer to resource rows, so store visits are passed on as loaded.
            if (entityType == 2) {
                for (VisitHistoryData visit : openVisits) {
                    Resource resource = mDatabaseHelper.getResourceDaoController().getResourceDetail(visit.getVisitedEntityId());
                    // A visit whose resource row is no longer found keeps whatever present-state
                    // values it was loaded with.
                    if (resource != null) {
                        visit.setPresentCustomerStateId(resource.getCustomerStateId());
                        visit.setPresentCustomerState(resource.getCustomerState());
                    }
                }
            }
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveReminderDataAsynctask exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == 1) {
            // openVisits is set only on the success path, so this branch never passes the listener
            // an unset list.
            listener.onResponseReceive(openVisits);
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
