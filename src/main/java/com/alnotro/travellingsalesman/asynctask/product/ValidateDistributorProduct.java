/*
 * Finds which products in a list have no distributor-product record for a given store and returns
 * their names as one comma-separated string. doInBackground runs one DAO lookup per product and
 * keeps the result in a field. onPostExecute then reads the status code: 1 passes the names to
 * onResponseReceive, or null when every product is assigned, and 2 and 3 go to onError. Failures
 * are also logged to Crashlytics with user and device details.
 */
package com.alnotro.travellingsalesman.asynctask.product;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.List;

public class ValidateDistributorProduct extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private List<Products> mProducts;
    private Stores mStore;
    private ResponseListener<String> listener;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    /**
     * Stays null when every product has a distributor entry, so the listener then receives null
     * rather than an empty string.
     */
    private String nonAssignedProductNames;

    public ValidateDistributorProduct(Context context, List<Products> products, Stores stores, ResponseListener<String> listener) {
        super("ValidateDistributorProduct");
        this.mProducts = products;
        this.mStore = stores;
        this.listener = listener;
        // With a null context the helper stays null. The first lookup then throws, the generic
        // catch takes it, and the task ends with code 3.
        if (context != null) {
            mDatabaseHelper = DatabaseHelper.getInstance(context);
            mPreference = SharedPreferenceController.getInstance(context);
        }
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            String name = "";
            // Each product costs one DAO query, keyed on its product id and the store's id.
            for (Products products : mProducts) {
              // products with no distributor entry for this store are collected as a comma separated list
              if(mDatabaseHelper.getDistributorProductDao().getProductByProductIdStoreId(products.getProductId(),
                              mStore.getStoreId()).isEmpty()) {
                  // A comma goes only between names. Unassigned products B and C give "B" and then
                  // "B,C", never a leading comma.
                  if(!name.isEmpty())
                  name = name + ",";
                  name = name + products.getProductName();
              }
            }
            if(!name.isEmpty()){
                nonAssignedProductNames = name;
            }
            // Codes 1, 2 and 3 are the only results, and onPostExecute maps each of them to a
            // listener call.
            return 1;
        } catch (SQLException e) {
            buildAndPostException(e);
            Log.e(TAG, "VisitCountAsynctask SQLException: ", e);
            return 2;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "VisitCountAsynctask Exception: ", e);
            return 3;
        }
    }

    @Override
    protected void onPostExecute(Integer response) {
        // Receives the code from doInBackground. Code 1 delivers the collected names, and codes 2
        // and 3 send the same message under different error codes.
        if (response == 1) {
            listener.onResponseReceive(nonAssignedProductNames);
        } else if (response == 2) {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        } else if (response == 3) {
            listener.onError(3, "oops!something went wrong..please try after sometime");
        }
    }


    /**
     * Builds a Crashlytics log line from the stored url, device id and user id plus the exception
     * text. When the preference controller is null it uses the exception text alone.
     */
    private void buildAndPostException(Exception exception) {
        String exceptionDetails;
        if (mPreference != null) {
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            exceptionDetails = "subdomain--->" + mPreference.getString("url") + "---@device--->"
                    + deviceId + "----@user--->" + userId + "-----exception--->" + exception;
            FirebaseCrashlytics.getInstance().log(exceptionDetails);
        } else {
            FirebaseCrashlytics.getInstance().log(exception.toString());
        }
    }
}
