/*
 * Loads every requisition not yet synced and attaches its product lines, so the listener gets
 * complete requisitions. For each requisition the DAO first lists the distributor products linked
 * to it. Then, for each of those products, it fetches the matching requisition-product rows and
 * copies quantity, remarks and store id onto the product. The assembled list is kept in a field
 * between doInBackground and onPostExecute, which hands it over on code 1 or reports codes 2 and 3
 * as errors.
 */
package com.alnotro.travellingsalesman.asynctask.requisition;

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

public class RetrieveRequisitionAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    /**
     * Built fresh on each run. When there are no unsynced requisitions it stays empty, and the
     * listener still gets code 1 with an empty list.
     */
    private List<Requisitions> unSyncRequisitionList;
    private ResponseListener<List<Requisitions>> listener;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;

    public RetrieveRequisitionAsynctask(Context context, ResponseListener<List<Requisitions>> listener) {
        super("RetrieveRequisitionAsynctask");
        this.listener = listener;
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
            List<Requisitions> requisitionList = mDatabaseHelper.getRequisitionDao().getallUnsyncRequisition();
            unSyncRequisitionList = new ArrayList<>();
            List<DistributorProducts> products;
            if (requisitionList != null && !requisitionList.isEmpty()) {
                for (Requisitions requisitions : requisitionList) {
                    // A new list for each requisition keeps product lines from different
                    // requisitions apart. If the product lookup returns null, the list stays
                    // empty, so every requisition still gets a non-null list.
                    products = new ArrayList<>();
                    List<DistributorProducts> requisitionProductsList = mDatabaseHelper.getRequisitionProductDao()
                            .lookupProductsForRequisition(requisitions);
                    if (requisitionProductsList != null) {
                        for (DistributorProducts distributorProducts : requisitionProductsList) {
                            List<RequisitionProduct> requisitionProducts = mDatabaseHelper.getRequisitionProductDao()
                                    .lookupSingleProductInRequisition(requisitions, distributorProducts);
                            // If several rows match, each one overwrites the previous values, so
                            // the last row wins. With no rows the product keeps the values it was
                            // loaded with.
                            for (RequisitionProduct requisitionProduct : requisitionProducts) {
                                // The quantity is stored as text via String.valueOf, the same form
                                // that SaveRequisitionAsynctask later parses with Double.valueOf.
                                distributorProducts.setRequiredQty(String.valueOf(requisitionProduct.getRequisitionQuantity()));
                                distributorProducts.setRemarks(requisitionProduct.getRemarks());
                                distributorProducts.setStoreId(requisitionProduct.getStoreId());
                            }
                            // The product object is added as the DAO returned it, now carrying the
                            // copied fields.
                            products.add(distributorProducts);
                        }
                    }
                    requisitions.setStoreProducts(products);
                    unSyncRequisitionList.add(requisitions);
                }
            }
            return 1;
        } catch (SQLException e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveOrderAsynctask SQLException: ", e);
            return 2;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveOrderAsynctask Exception: ", e);
            return 3;
        }
    }

    @Override
    protected void onPostExecute(Integer response) {
        // Code 1 delivers the assembled list. Codes 2 and 3 send the same message under the
        // matching error code.
        if (response == 1) {
            listener.onResponseReceive(unSyncRequisitionList);
        } else if (response == 2) {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        } else if (response == 3) {
            listener.onError(3, "oops!something went wrong..please try after sometime");
        }
    }

    /**
     * Logs the stored url, device id and user id with the exception text to Crashlytics. Without a
     * preference controller it logs only the exception text.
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
