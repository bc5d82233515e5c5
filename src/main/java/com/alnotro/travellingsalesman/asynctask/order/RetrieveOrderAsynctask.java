/*
 * Collects the orders returned by getallUnsyncOrder, each with its products, for the listener. For
 * each order, doInBackground reads its products and their OrderProduct rows, copies the line
 * quantities, remarks and store id onto each Products object, and attaches the list to the order.
 * unSyncOrderList carries the result from the background step to onPostExecute.
 */
package com.alnotro.travellingsalesman.asynctask.order;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.order.OrderProduct;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RetrieveOrderAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {
    private final String TAG = getClass().getSimpleName();
    private List<Orders> unSyncOrderList;
    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<List<Orders>> listener;
    private SharedPreferenceController mPreference;

    /**
     * With a null context the helper and preferences stay null, so doInBackground then fails in
     * its generic catch and reports code 3.
     */
    public RetrieveOrderAsynctask(Context context, ResponseListener<List<Orders>> mOrderListener) {
        super("RetrieveOrderAsynctask");
        this.listener = mOrderListener;
        if (context != null) {
            mDatabaseHelper = DatabaseHelper.getInstance(context);
            mPreference = SharedPreferenceController.getInstance(context);
        }
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            List<Orders> ordersList = mDatabaseHelper.getOrderDaoController().getallUnsyncOrder();
            // Created before the emptiness check, so a run with no orders still returns code 1
            // with an empty, non-null list.
            unSyncOrderList = new ArrayList<>();
            if (ordersList != null && !ordersList.isEmpty()) {
                for (Orders orders : ordersList) {
                    List<Products> orderProductList = new ArrayList<>();
                    List<Products> productList = mDatabaseHelper.getOrderProductDao().lookupProductsForOrder(orders);
                    // When the product list is null, the order still gets an empty list attached.
                    if (productList != null) {
                        for (Products products : productList) {
                            List<OrderProduct> orderProductList2 = mDatabaseHelper.getOrderProductDao().lookupSingleProductInOrder(orders, products);
                            // When a product has several order rows, each pass overwrites the same
                            // fields, so the last row's values are the ones kept.
                            for (OrderProduct orderProduct : orderProductList2) {
                                products.setRequiredQty(String.valueOf(orderProduct.getOrderProductQuantity()));
                                products.setStoreQty(String.valueOf(orderProduct.getStoreProductQuantity()));
                                products.setRemarks(orderProduct.getRemarks());
                                products.setStoreId(orderProduct.getStoreId());
                            }
                            // Added once per product, not once per order row.
                            orderProductList.add(products);
                        }
                    }
                    orders.setOrderProducts(orderProductList);
                    unSyncOrderList.add(orders);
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
    protected void onPostExecute(Integer integer) {
        // The two failure codes carry the same message and differ only in the error code.
        if (integer == 1)
            listener.onResponseReceive(unSyncOrderList);
        else if (integer == 2)
            listener.onError(2, "oops!something went wrong..please try after sometime");
        else if (integer == 3)
            listener.onError(3, "oops!something went wrong..please try after sometime");
    }

    /**
     * Builds one Crashlytics log line from the url, device_id and USERID preferences and the
     * exception text, or logs the exception text alone when preferences are missing.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            String customName = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String exception = "subdomain" + "--->" + mPreference.getString("url") + "---" + "@device" + "--->" + deviceId + "----" + "@user" + "--->" + customName + "-----" + "exception" + "--->" + e;
            FirebaseCrashlytics.getInstance().log(exception);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }

    @Override
    protected void onPreExecute() {
    }
}
