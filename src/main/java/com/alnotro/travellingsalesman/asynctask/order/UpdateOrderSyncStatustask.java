/*
 * Marks one order and all its order lines as synced in the local database and records the server's
 * order id. It runs synchronously on whatever thread calls updateOrderStatus, and reports "ok" or
 * error code 2 to the listener.
 */
package com.alnotro.travellingsalesman.asynctask.order;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.order.OrderProduct;
import com.alnotro.travellingsalesman.model.order.OrderResponseData;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.List;

public class UpdateOrderSyncStatustask {
    private Orders order;
    private ResponseListener<String> listener;
    private OrderResponseData responseData;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;


    public UpdateOrderSyncStatustask(Context context, Orders order, OrderResponseData orderResponse, ResponseListener<String> listener) {
        this.order = order;
        this.responseData = orderResponse;
        this.listener = listener;
        this.mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }


    /**
     * The order lines are updated before the order row, so if a line update throws, the order row
     * is not updated.
     */
    public void updateOrderStatus() {
        try {

            // A null order skips the setters, but getOrderId below then throws and the listener
            // gets onError. A null responseData still marks the order synced, just without a
            // server id.
            if (order != null) {
                order.setOrderSyncStatus(1);
                if (responseData != null)
                    order.setServerOrderId(responseData.getOrderID());
            }
            // Lines are fetched by local order id, then each is set to sync status 1 and saved one
            // at a time.
            List<OrderProduct> orderProducts = mDatabaseHelper.getOrderProductDao().getsingleOrderData(order.getOrderId());
            for (OrderProduct orderProduct : orderProducts) {
                orderProduct.setOrderSyncStatus(1);
                mDatabaseHelper.getOrderProductDao().updateOrderProduct(orderProduct);
            }
            mDatabaseHelper.getOrderDaoController().updateOrder(order);
            listener.onResponseReceive("ok");
        } catch (SQLException e) {
            buildAndPostException(e);
            e.printStackTrace();
            listener.onError(2, "error");
        } catch (Exception e) {
            buildAndPostException(e);
            e.printStackTrace();
            listener.onError(2, "error");
        }
    }
    /**
     * Builds one Crashlytics log line from the url, device_id and USERID preferences and the
     * exception text, or logs the exception text alone without preferences.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference != null){
            String customName=mPreference.getString("USERID");
            String deviceId=mPreference.getString("device_id");
            String exception="subdomain"+"--->"+mPreference.getString("url")+"---"+"@device"+"--->"+deviceId+"----"+"@user"+"--->"+customName+"-----"+"exception"+"--->"+e;
            FirebaseCrashlytics.getInstance().log(exception);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }

}
