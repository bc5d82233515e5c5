/*
 * Checks synchronously whether the resource DAO finds any stored entry for a contact number. The
 * listener gets true for a non-empty result and false for an empty one. Any exception is logged to
 * Crashlytics and reported as error 3.
 */
package com.alnotro.travellingsalesman.asynctask.resource;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

/**
 * Tells whether a retailer with this contact number is already stored
 */
public class RetrieveResourceByContactNo {

    private ResponseListener<Boolean> listener;
    private DatabaseHelper mDatabaseHelper;
    private String contactNo;
    private SharedPreferenceController mPreference;

    public RetrieveResourceByContactNo(Context context, String contactNo, ResponseListener<Boolean> listener) {
        this.contactNo = contactNo;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    public void findByContactNO() {
        try {
            // The boolean is the negated isEmpty of the lookup result. The listener call sits
            // inside the try, so an exception thrown by onResponseReceive is also caught and
            // followed by onError.
            listener.onResponseReceive(!mDatabaseHelper.getResourceDaoController().findByContactNo(contactNo).isEmpty());
        } catch (Exception e) {
            buildAndPostException(e);
            listener.onError(3, "something went wrong please try later");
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
