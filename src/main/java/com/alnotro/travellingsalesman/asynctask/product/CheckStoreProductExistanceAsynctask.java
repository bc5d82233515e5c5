/*
 * Checks on a background thread whether a given store has any distributor products, and delivers
 * the yes or no answer to a ResponseListener. doInBackground sets hasProduct from a product count
 * keyed by the store's id and returns a status code. onPostExecute turns that code into
 * onResponseReceive(hasProduct), or into onError with the same code. Exceptions are logged to
 * Logcat and Crashlytics before the code is returned.
 */
package com.alnotro.travellingsalesman.asynctask.product;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;

public class CheckStoreProductExistanceAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {
    
    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<Boolean> listener;
    private SharedPreferenceController mPreference;
    private Stores mStore;
    /**
     * Stays false unless the query succeeds, and onPostExecute reads it only when the status is 1.
     */
    private boolean hasProduct;
    

    public CheckStoreProductExistanceAsynctask(Context mActivity, Stores store, ResponseListener<Boolean> listener) {
        super("CheckStoreProductExistanceAsynctask");
        this.mStore = store;
        this.listener = listener;
        if (mActivity != null) {
            mDatabaseHelper = DatabaseHelper.getInstance(mActivity);
            mPreference = SharedPreferenceController.getInstance(mActivity);
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // Any count above zero means true: a count of 0 gives false and a count of 3 gives
            // true. A null store or null database helper throws here, and the task ends with
            // status 3.
            hasProduct = mDatabaseHelper.getDistributorProductDao().getProductCountByDistributorId(mStore.getStoreId()) > 0;
            // Status 1 is success, 2 is an SQL failure and 3 is any other failure.
            return 1;
        } catch (SQLException ex) {
            buildAndPostException(ex);
            Log.e(TAG, "CheckStoreProductExistanceAsynctask SQLException: ", ex);
            return 2;
        } catch (Exception ex) {
            buildAndPostException(ex);
            Log.e(TAG, "CheckStoreProductExistanceAsynctask Exception: ", ex);
            return 3;
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        // Code 1 delivers the flag; codes 2 and 3 are forwarded as error codes with one shared
        // message.
        if (integer == 1)
            listener.onResponseReceive(hasProduct);
        else if (integer == 2) {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        }else if (integer == 3) {
            listener.onError(3, "oops!something went wrong..please try after sometime");
        }
    }

    /**
     * Adds the subdomain, device and user ids from preferences when they are available, then logs
     * the line to Crashlytics.
     */
    private void buildAndPostException(Exception e){
        if(mPreference != null) {
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String domainName = mPreference.getString("url");
            StringBuilder sb = new StringBuilder();
            sb.append("subdomain--->");
            sb.append(domainName);
            sb.append("---@device--->");
            sb.append(deviceId);
            sb.append("----@user--->");
            sb.append(userId);
            sb.append("-----exception--->");
            sb.append(e);
            FirebaseCrashlytics.getInstance().log(sb.toString());
        }else
            FirebaseCrashlytics.getInstance().log(e.toString());
    }
}
