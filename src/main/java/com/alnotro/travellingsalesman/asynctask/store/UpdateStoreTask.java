/*
 * Applies the server's answer to a store-creation request to the local store row, choosing between
 * two cases by the request type passed in. For type 1, the locally created store keeps its data
 * but takes its id from the response. For type 2, the local row is overwritten with an existing
 * store built from the response. updateStore runs on the caller's thread and passes the resulting
 * Stores to the listener. After logging any exception to Crashlytics with user context, it calls
 * onError(2, "error") instead.
 */
package com.alnotro.travellingsalesman.asynctask.store;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.stores.StoreCreationResponse;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;

public class UpdateStoreTask {
    private Stores oldStore;
    private StoreCreationResponse updatedStoreData;
    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<Stores> listener;
    /**
     * Only 1 and 2 are handled; any other value makes updateStore log the type and return without
     * calling the listener.
     */
    private int requestType;
    private final String TAG = getClass().getSimpleName();
    private SharedPreferenceController mPreference;

    public UpdateStoreTask(Context mContext, int duplicateStoreRequestType, Stores oldStore, StoreCreationResponse storeCreationResponse, ResponseListener<Stores> listener) {
        this.oldStore = oldStore;
        this.requestType = duplicateStoreRequestType;
        this.listener = listener;
        this.updatedStoreData = storeCreationResponse;
        mDatabaseHelper = DatabaseHelper.getInstance(mContext);
        mPreference=SharedPreferenceController.getInstance(mContext);
    }

    public void updateStore() {
        Log.i(TAG, "updateStore request type: " + requestType);
        try {
            if (requestType == 1) {
                Log.i(TAG, "updateStore oldstore: " + oldStore);
                Stores modifiedStore = updateNewStore(oldStore);
                Log.i(TAG, "updateStore modified Store: " + modifiedStore);

                // Because the listener call is inside the try, an exception from onResponseReceive
                // is also reported back through onError.
                listener.onResponseReceive(modifiedStore);
            } else if (requestType == 2) {
                Stores modifiedStore = updateExistingStore(updatedStoreData, oldStore);
                listener.onResponseReceive(modifiedStore);
            }
        }catch (SQLException  ex) {
            buildAndPostException(ex);

            listener.onError(2, "error");
        }catch (Exception e){
            buildAndPostException(e);
            listener.onError(2, "error");
        }
    }

    /**
     * Mutates the caller's object. The old id is saved first because setStoreId overwrites it, and
     * updateStoreData needs it to find the row. For example, with a local id of 7 and a response
     * id of 42, the row found by 7 is rewritten with the store now holding 42, marked not
     * duplicate and with sync status 1.
     */
    private Stores updateNewStore(Stores oldStore) throws SQLException {
        //Get updated store from response
        Stores responseData = updatedStoreData.getData();
        Integer oldStoreId = oldStore.getStoreId();
        oldStore.setStoreId(responseData.getStoreId());

        oldStore.setDupicate(false);
        oldStore.setSyncStatus(1);

        //Update new store
        mDatabaseHelper.getDistributorDao().updateStoreData(oldStoreId, oldStore, 1);

        return oldStore;

    }

    /**
     * Builds a fresh Stores from the response instead of editing oldStore and flags it as
     * duplicate with sync status 1. It writes this store over the row found by the old store's id
     * and returns the new object, leaving oldStore unchanged.
     */
    private Stores updateExistingStore(StoreCreationResponse updatedStoreData, Stores oldStore) throws SQLException {
        //get existing store from response
        Stores existingStore = new Stores().buildExistingStoreData(updatedStoreData);
        existingStore.setSyncStatus(1);
        existingStore.setDupicate(true);
        mDatabaseHelper.getDistributorDao().updateStoreData(oldStore.getStoreId(), existingStore, 2);

        return existingStore;


    }

   /**
    * Combines "USERID", "device_id" and "url" from preferences with the exception text into one
    * Crashlytics log message. With no preference controller, only the exception text is logged.
    */
   private void buildAndPostException(Exception e) {
        String sub_domain, device_id, userName, exceptionMessage;

        if (mPreference != null) {

            userName = mPreference.getString("USERID");
            device_id = mPreference.getString("device_id");
            sub_domain = mPreference.getString("url");

            exceptionMessage = "subdomain--->" + sub_domain + "---@device--->" + device_id + "----@user--->" + userName + "-----exception--->" + e;

            FirebaseCrashlytics.getInstance().log(exceptionMessage);

        } else {

            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
