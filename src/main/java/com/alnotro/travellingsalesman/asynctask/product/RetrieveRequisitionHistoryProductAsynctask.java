/*
 * Loads the products of one requisition from the local database on a background thread, sets each
 * product's required quantity from its requisition rows, and delivers the list to a listener.
 * doInBackground fills productsList and returns a status code (1 success, 2 SQL failure, 3 any
 * other failure), which onPostExecute maps to a success or error callback. Failures are also
 * logged to Crashlytics with stored user and device details.
 */
package com.alnotro.travellingsalesman.asynctask.product;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;
import com.alnotro.travellingsalesman.model.requisition.RequisitionProduct;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RetrieveRequisitionHistoryProductAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<ArrayList<DistributorProducts>> listener;
    private SharedPreferenceController mPreference;
    private Requisitions mRequisition;
    private ArrayList<DistributorProducts> productsList;

    public RetrieveRequisitionHistoryProductAsynctask(Context context, Requisitions requisition, ResponseListener<ArrayList<DistributorProducts>> listener) {
        super("RetrieveRequisitionHistoryProductAsynctask");
        this.mRequisition = requisition;
        this.listener = listener;
        // With a null context, the database helper stays null, so a non-null requisition makes the
        // lookup throw and the task reports status 3.
        if (context != null) {
            mDatabaseHelper = DatabaseHelper.getInstance(context);
            mPreference = SharedPreferenceController.getInstance(context);
        }
    }

    @Override
    protected void onPreExecute() { }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            if (mRequisition != null) {
                List<DistributorProducts> temp = new ArrayList<>(mDatabaseHelper.getRequisitionProductDao().lookupProductsForRequisition(mRequisition));
                // When the requisition is null or has no products, productsList stays null and the
                // listener still gets a success callback, with null.
                if (!temp.isEmpty()){
                    productsList = new ArrayList<>();
                    for (DistributorProducts product : temp) {
                        List<RequisitionProduct> requisitionProducts = mDatabaseHelper.getRequisitionProductDao().lookupSingleProductInRequisition(mRequisition, product);
                        // If a product has several requisition rows, each overwrites the quantity,
                        // so the last row returned wins.
                        for (RequisitionProduct requisitionProduct : requisitionProducts) {
                            product.setRequiredQty(String.valueOf(requisitionProduct.getRequisitionQuantity()));
                        }
                        productsList.add(product);
                    }
                }
            }
            // Status 1 is returned even when nothing was found, so callers must handle a null
            // list.
            return 1;
        } catch (SQLException e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveOrderHistoryProductAsynctask SQLException: ", e);
            return 2;
        } catch (Exception e1) {
            buildAndPostException(e1);
            Log.e(TAG, "RetrieveOrderHistoryProductAsynctask Exception: ", e1);
            return 3;
        }
    }

    @Override
    protected void onPostExecute(Integer val) {
        // Unboxes the status code; the three branches mirror the codes returned by doInBackground.
        if (val == 1) {
            listener.onResponseReceive(productsList);
        } else if (val == 2) {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        } else if (val == 3) {
            listener.onError(3, "oops!something went wrong..please try after sometime");
        }
    }

    private void buildAndPostException(Exception exception) {
        // Without preferences, only the exception text is logged, since the user, device and
        // subdomain values come from preferences.
        if (mPreference != null) {
            String  userEmail = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String subdomain = mPreference.getString("url");
            String messag = "subdomain--->" + subdomain + "---@device--->" + deviceId + "----@user--->" + userEmail +"-----exception--->"+ exception;
            FirebaseCrashlytics.getInstance().log(messag);
        } else {
            FirebaseCrashlytics.getInstance().log(exception.toString());
        }
    }
}
