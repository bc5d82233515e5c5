/*
 * Finds the latest visit made today to one store or one retailer. It picks the entity from
 * userActivity, loads today's visits of that entity from the DAO and keeps the one with the
 * highest id. For a retailer it also copies the resource row's current customer state onto that
 * visit. The listener gets the visit, or null when there was none today, or an error with code 2
 * when anything throws.
 */
package com.alnotro.travellingsalesman.asynctask.visit;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Today's latest visit of a retailer (userActivity 1) or a distributor store (userActivity 2), null when not visited today
 */
public class RetrieveVisitStatusAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<VisitHistoryData> listener;
    /**
     * This starts out null and is filled only by the loop, so a task that is run a second time
     * would begin from the visit found the first time.
     */
    private VisitHistoryData mVisit;
    private int userActivity;
    private Resource mResource;
    private Stores mStore;

    public RetrieveVisitStatusAsynctask(Context context, int userActivity, Resource resource, Stores store,
                                        ResponseListener<VisitHistoryData> listener) {
        super("RetrieveVisitStatusAsynctask");
        this.userActivity = userActivity;
        this.mResource = resource;
        this.mStore = store;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
            Resource resource = null;
            Integer entityId;
            int entityType;
            // userActivity 2 maps to entity type 1 (a store) and any other value maps to entity
            // type 2 (a resource), so the two numberings are crossed.
            if (userActivity == 2) {
                entityType = 1;
                // The store must be non-null on this branch and the resource on the other; a null
                // one throws, which gives result 2.
                entityId = mStore.getStoreId();
            } else {
                entityType = 2;
                entityId = mResource.getResourceId();
                // The resource row is read again so that the state copied below is the stored one,
                // not the one on the object passed in.
                resource = mDatabaseHelper.getResourceDaoController().getResourceDetail(entityId);
            }
            for (VisitHistoryData visit : mDatabaseHelper.getVisitHistoryDao().getVisitedEntityDataUsingDate(entityType, entityId, today)) {
                // Keeps the visit with the highest id. Today's ids 4, 9 and 7 leave 9, taken as
                // the latest.
                if (mVisit == null || visit.getId() > mVisit.getId()) {
                    mVisit = visit;
                }
            }
            // A visit to a retailer whose row is missing is returned without the present-state
            // fields being set.
            if (mVisit != null && resource != null) {
                mVisit.setPresentCustomerStateId(resource.getCustomerStateId());
                mVisit.setPresentCustomerState(resource.getCustomerState());
            }
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveVisitStatusAsynctask exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == 1) {
            listener.onResponseReceive(mVisit);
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
