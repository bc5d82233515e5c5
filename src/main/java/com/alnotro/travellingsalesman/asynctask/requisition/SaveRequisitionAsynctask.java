/*
 * Saves one store's requisition on a background task. It reads the store's requisition cart, then
 * in one database transaction writes the requisition, one product row for each store product, and
 * a notification that summarizes them. doInBackground returns 1 on success, 2 on an SQL failure
 * and 3 on any other failure. onPostExecute turns that code into a listener callback, and failures
 * are also logged to Crashlytics with device and user details from preferences.
 */
package com.alnotro.travellingsalesman.asynctask.requisition;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.cart.RequisitionCart;
import com.alnotro.travellingsalesman.model.notifications.Notification;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;
import com.alnotro.travellingsalesman.model.requisition.RequisitionProduct;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;

public class SaveRequisitionAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mHelper;
    private Requisitions mRequisition;
    private ResponseListener<String> listener;
    private Stores mStore;
    /**
     * Only the notification builder uses this value; product rows take their sync status from the
     * requisition itself.
     */
    private int syncStatus;
    private SharedPreferenceController mPreference;

    public SaveRequisitionAsynctask(Context context, Requisitions requisition, int syncStatus,
                                    Stores stores, ResponseListener<String> listener) {
        super("SaveRequisitionAsynctask");
        this.mRequisition = requisition;
        this.mStore = stores;
        this.syncStatus = syncStatus;
        this.listener = listener;
        mHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // The cart lookup runs before the transaction, so a failure here happens before
            // anything is written and still returns code 2 or 3.
            RequisitionCart requisitionCart = mHelper.getRequisitionCartDaoController()
                    .getCartDetail(mStore.getStoreId());
            // an exception part-way through undoes the requisition and the products saved before it
            TransactionManager.callInTransaction(mHelper.getConnectionSource(), () -> {
                saveRequisitionData(requisitionCart, mRequisition);
                return null;
            });
            // Success is reported even when the requisition had no products and nothing was saved.
            return 1;
        } catch (SQLException e) {
            buildAndPostException(e);
            Log.e(TAG, "SaveRequisitionAsynctask SQLException: ", e);
            return 2;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "SaveRequisitionAsynctask Exception: ", e);
            return 3;
        }
    }

    @Override
    protected void onPostExecute(Integer response) {
        // doInBackground only returns 1, 2 or 3. Both failure codes send the same message to
        // onError and differ only in the code passed.
        if (response == 1) {
            listener.onResponseReceive("ok");
        } else if (response == 2) {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        } else if (response == 3) {
            listener.onError(3, "oops!something went wrong..please try after sometime");
        }
    }

    private void saveRequisitionData(RequisitionCart requisitionCart,
                                     Requisitions requisitions) throws SQLException {
        RequisitionProduct requisitionProduct;
        // With a null or empty product list, neither the requisition, its products nor the
        // notification is written.
        if (requisitions.getStoreProducts() != null && !requisitions.getStoreProducts().isEmpty()) {
            // The requisition is saved first and given its returned id before each
            // RequisitionProduct is built from it, so the product rows can carry that id.
            requisitions.setId(mHelper.getRequisitionDao().saveRequisitionData(requisitions));
            for (DistributorProducts distributorProducts : requisitions.getStoreProducts()) {
                requisitionProduct = new RequisitionProduct(requisitionCart.getCartId(),
                        requisitions, distributorProducts);
                // Every product row copies the requisition's sync status and recorded date, so the
                // rows match their requisition.
                requisitionProduct.setSyncStatus(requisitions.getSyncStatus());
                requisitionProduct.setRecordedDate(requisitions.getRecordedDate());
                requisitionProduct.setRequisitionQuantity(Double.valueOf(distributorProducts.getRequiredQty()));
                requisitionProduct.setRemarks(distributorProducts.getRemarks());
                // Store name and id come from the store given to this task, not from the
                // requisition.
                requisitionProduct.setStoreName(mStore.getStoreName());
                requisitionProduct.setStoreId(mStore.getStoreId());
                mHelper.getRequisitionProductDao().saveRequisitionProductData(requisitionProduct);
            }
            Notification requisitionModuleNotification = new Notification();
            // The count passed is the number of store products, so a requisition with 4 products
            // gives a notification for 4 items.
            Notification notification = requisitionModuleNotification.getRequisitionNotificationData(
                    requisitions, requisitions.getStoreProducts().size(), syncStatus,
                    "Requisition", mStore);
            mHelper.getNotificationDao().saveNotificationData(notification);
        }
    }

    private void buildAndPostException(Exception exception) {
        String exceptionDetails;
        // Without preferences, only the exception's text is logged.
        if (mPreference != null) {
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            // The log line joins the saved url, device id, user id and exception in that order
            // with arrow separators.
            exceptionDetails = "subdomain--->" + mPreference.getString("url") + "---@device--->"
                    + deviceId + "----@user--->" + userId + "-----exception--->" + exception;
            FirebaseCrashlytics.getInstance().log(exceptionDetails);
        } else {
            FirebaseCrashlytics.getInstance().log(exception.toString());
        }
    }
}
