/*
 * Collects in the background every resource the DAO reports as unsynced, attaches the customer row
 * each one refers to, and delivers the list to the listener. Resources with no customer id, or
 * whose customer lookup returns null, are left out. doInBackground returns 1, or 2 after an
 * exception. onPostExecute then delivers the list or error 2.
 */
package com.alnotro.travellingsalesman.asynctask.resource;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.customers.Customers;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.ArrayList;
import java.util.List;

/**
 * The retailers created offline (SaveCustomerAsynctask), each with the customer it was created from, ready to be sent
 */
public class RetrieveUnsyncResourceAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private ResponseListener<List<Resource>> listener;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private List<Resource> unSyncResourceList;

    public RetrieveUnsyncResourceAsynctask(Context context, ResponseListener<List<Resource>> listener) {
        super("RetrieveUnsyncResourceAsynctask");
        this.listener = listener;
        // With a null context both helpers stay null. doInBackground then throws on the first DAO
        // call and the task reports error 2, and buildAndPostException logs only the exception
        // text because mPreference is null.
        if (context != null) {
            mDatabaseHelper = DatabaseHelper.getInstance(context);
            mPreference = SharedPreferenceController.getInstance(context);
        }
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // The list is created fresh on each run. A run that fails partway is not delivered,
            // because onPostExecute only reads it on code 1.
            unSyncResourceList = new ArrayList<>();
            for (Resource resource : mDatabaseHelper.getResourceDaoController().getallUnsyncResource()) {
                // A null customer id skips the lookup and yields null, so the resource is filtered
                // out just like one whose customer is missing.
                Customers customer = resource.getCustomerId() == null ? null
                        : mDatabaseHelper.getCustomerDao().getCustomerDetail(resource.getCustomerId());
                if (customer != null) {
                    // The customer is attached before the resource is added, so every resource in
                    // the delivered list carries its customer.
                    resource.setmCustomer(customer);
                    unSyncResourceList.add(resource);
                }
            }
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveUnsyncResourceAsynctask exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // An empty list is still success: the listener gets an empty list, not an error.
        if (result == 1) {
            listener.onResponseReceive(unSyncResourceList);
        } else {
            listener.onError(2, "oops!something went wrong..please try after sometime");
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
