/*
 * Applies a server response for a placed order to local data. It marks the order and its lines as
 * synced, stores the server order id, and then updates the order's notification. Both steps run
 * one after the other on this task's background thread, calling the helper objects' methods
 * directly, and the listener receives "ok" or an error.
 */
package com.alnotro.travellingsalesman.asynctask.order;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.asynctask.notification.NotificationOrderStatusUpdatetask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.order.OrderResponse;
import com.alnotro.travellingsalesman.model.order.OrderResponseData;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

public class UpdateOrderRelatedDataAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private OrderResponse mOrderResponse;
    private ResponseListener<String> listener;
    private SharedPreferenceController mPreference;

    public UpdateOrderRelatedDataAsynctask(Context context, OrderResponse mOrderResponse, ResponseListener<String> listener) {
        super("UpdateOrderRelatedDataAsynctask");
        this.mContext = context;
        this.mOrderResponse = mOrderResponse;
        this.listener = listener;
        this.mPreference = SharedPreferenceController.getInstance(context);
    }


    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // The order and the server data both come from mOrderResponse.getData(); if that is
            // null the call throws and the result is code 2.
            updateOrderStatus(mOrderResponse.getData().getOrder(), mOrderResponse.getData());
            // Runs only if updateOrderStatus returns without throwing.
            updateNotification(mOrderResponse.getData().getOrder());
            return 1;
        } catch (Exception e) {
            Log.e(TAG, "UpdateOrderRelatedDataAsynctask Exception: ", e);
            buildAndPostException(e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if (integer == 1)
            listener.onResponseReceive("ok");
        else if (integer == 2)
            listener.onError(2, "oops!something went wrong..please try after sometime");
    }

    private void updateOrderStatus(Orders order, OrderResponseData responseData) {
        // The listener does nothing, so this task never sees the helper's result;
        // updateOrderStatus runs synchronously on the current thread.
        UpdateOrderSyncStatustask updateOrderSyncStatustask = new UpdateOrderSyncStatustask(mContext, order, responseData, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {

            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
        updateOrderSyncStatustask.updateOrderStatus();
    }

    private void updateNotification(Orders orders) {
        // The result is discarded here as well; only an exception thrown out of
        // updateNotificationStatus changes the code.
        NotificationOrderStatusUpdatetask notificationOrderStatusUpdatetask = new NotificationOrderStatusUpdatetask(mContext, orders, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {

            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
        notificationOrderStatusUpdatetask.updateNotificationStatus();
    }

    /**
     * Builds one Crashlytics log line from the url, device_id and USERID preferences and the
     * exception text, or logs the exception text alone without preferences.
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
