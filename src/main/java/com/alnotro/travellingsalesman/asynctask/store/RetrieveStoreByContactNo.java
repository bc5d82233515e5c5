/*
 * Checks synchronously whether any store in the local database has a given contact number and
 * reports true or false through the listener. There is no background step: findByContactNO queries
 * and calls back on the caller's thread, and failures go to onError(3, ...).
 */
package com.alnotro.travellingsalesman.asynctask.store;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;

public class RetrieveStoreByContactNo {

    private ResponseListener<Boolean> listener;
    private DatabaseHelper mDatabaseHelper;
    private String contactNo;
    private SharedPreferenceController mPreference;


    public RetrieveStoreByContactNo(Context context, String contacNo, ResponseListener<Boolean> listeners){
        this.contactNo = contacNo;
        this.listener = listeners;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    /**
     * Calls the listener on the same thread before returning.
     */
    public void findByContactNO(){
        try{
            // Any match counts: one row or several both give true, and an empty result gives
            // false.
            boolean isDataExit = !(new ArrayList<>(mDatabaseHelper.getDistributorDao().findByContactNo(contactNo))).isEmpty();
            listener.onResponseReceive(isDataExit);
        }catch(SQLException e){
            buildAndPostException(e);
            listener.onError(3,
                    "something went wrong please try later");
        } catch (Exception e) {
            buildAndPostException(e);
            listener.onError(3,
                    "something went wrong please try later");
        }
    }

    /**
     * Logs the preference values and exception to Crashlytics in the same format as the other
     * tasks.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference != null){
            String userId = mPreference.getString("USERID");
            String device_id = mPreference.getString("device_id");
            String url = mPreference.getString("url");
            String finalValue = "subdomain--->"+url+"---@device--->"+device_id+"----@user--->"+userId+"-----exception--->"+e;
            FirebaseCrashlytics.getInstance().log(finalValue);
        }else{
            FirebaseCrashlytics.getInstance().log(e.toString());
        }

    }
}
