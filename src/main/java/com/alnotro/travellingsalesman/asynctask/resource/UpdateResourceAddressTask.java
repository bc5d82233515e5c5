/*
 * Writes a resource's customer record and then the resource itself to the local database, on the
 * calling thread. The listener gets "ok" when both writes succeed; if either throws, it gets
 * onError(2, "error") and the failure is logged to Crashlytics.
 */
package com.alnotro.travellingsalesman.asynctask.resource;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;

public class UpdateResourceAddressTask {
    private Resource mResource;
    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<String> listener;
    private SharedPreferenceController mPreference;


    public UpdateResourceAddressTask(Context context, Resource mResource, ResponseListener<String> listener){
        this.mResource = mResource;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    /**
     * The customer is saved first, so if that save throws, the resource row is not updated.
     */
    public void updateResource(){
        try {
            mDatabaseHelper.getCustomerDao().saveCustomerData(mResource.getmCustomer());
            mDatabaseHelper.getResourceDaoController().updateData(mResource);
            listener.onResponseReceive("ok");
        } catch (SQLException e) {
            buildAndPostException(e);
            e.printStackTrace();
            listener.onError(2, "error");
        } catch (Exception e){
            buildAndPostException(e);
            e.printStackTrace();
            listener.onError(2, "error");
        }
    }

    /**
     * Uses the same preference-prefixed Crashlytics log line as the other resource tasks.
     */
    private void buildAndPostException(Exception exception){
        if (mPreference != null) {
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String log = "subdomain--->"+mPreference.getString("url")+"---@device--->"+deviceId+"----@user--->"+userId+"-----exception--->"+exception;
            FirebaseCrashlytics.getInstance().log(log);
        }else{
            String log  = exception.toString();
            FirebaseCrashlytics.getInstance().log(log);
        }
    }
}
