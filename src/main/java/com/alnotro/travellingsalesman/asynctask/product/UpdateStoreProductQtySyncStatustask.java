/*
 * Marks one store product quantity record as synced, writes it back through the quantity DAO and
 * reports the outcome to the listener. The work runs on the caller's thread when
 * updateStoreProductQtyStatus is called. On any failure it logs user and device context to
 * Crashlytics before calling onError.
 */
package com.alnotro.travellingsalesman.asynctask.product;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.product.StoreProductInfo;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;

public class UpdateStoreProductQtySyncStatustask {

    private StoreProductInfo storeProductInfo;
    private ResponseListener<String> listener;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;

    public UpdateStoreProductQtySyncStatustask(Context context, StoreProductInfo storeProductInfo,
                                               ResponseListener<String> listener) {
        this.storeProductInfo = storeProductInfo;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    public void updateStoreProductQtyStatus() {
        try {
            // The flag is set on the passed object before the write so that the updated row
            // carries status 1. The caller's object stays changed even if the write then fails.
            storeProductInfo.setSyncStatus(1);
            mDatabaseHelper.getStoreProductQtyDao().updateStoreQtyData(storeProductInfo);
            listener.onResponseReceive("ok");
        } catch (SQLException e) {
            buildAndPostException(e);
            e.printStackTrace();
            // Both catch blocks behave the same way and report code 2 with the text "error".
            listener.onError(2, "error");
        }catch (Exception e) {
            buildAndPostException(e);
            e.printStackTrace();
            listener.onError(2, "error");
        }

    }

    /**
     * Builds a Crashlytics log line that joins the stored url, device id and user id with the
     * exception text. When no preference controller exists it logs the exception text alone.
     */
    private void buildAndPostException(Exception exception) {
        String exceptionDetails;
        if (mPreference != null) {
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            exceptionDetails = "subdomain--->" + mPreference.getString("url") + "---@device--->" + deviceId + "----@user--->" + userId + "-----exception--->" + exception;
            FirebaseCrashlytics.getInstance().log(exceptionDetails);
        } else {
            FirebaseCrashlytics.getInstance().log(exception.toString());
        }
    }
}
