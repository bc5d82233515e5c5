/*
 * Brings the notification records tied to one order in line with that order, running synchronously
 * in updateNotificationStatus. Each notification whose entity id is the order id and whose type is
 * "Order" is given sync status 1 and saved again. When there are none, a new notification is built
 * from the order and saved instead. The listener receives "ok" after the writes, or error code 2
 * for an SQLException and 3 for anything else, with the failure logged to Crashlytics and logcat.
 */
package com.alnotro.travellingsalesman.asynctask.notification;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.notifications.Notification;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NotificationOrderStatusUpdatetask {
    private Orders mOrder;
    private ResponseListener<String> listener;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private final String TAG = this.getClass().getSimpleName();


    public NotificationOrderStatusUpdatetask(Context context, Orders order, ResponseListener<String> listener) {
        this.mOrder = order;
        this.listener = listener;
        // A null context leaves both helpers null, so updateNotificationStatus fails with code 3
        // and logs only the exception text.
        if (context != null) {
            mDatabaseHelper = DatabaseHelper.getInstance(context);
            mPreference = SharedPreferenceController.getInstance(context);
        }
    }

    public void updateNotificationStatus() {
        try {
            List<Notification> notifications;
            // The same lookup runs twice: once here to test for matches, and again below to get
            // the list to iterate.
            if (!mDatabaseHelper.getNotificationDao().getNotificationByEntityId(mOrder.getOrderId(),"Order").isEmpty()) {
                notifications = new ArrayList<>(mDatabaseHelper.getNotificationDao().getNotificationByEntityId(mOrder.getOrderId(),"Order"));
                for (Notification notification : notifications) {
                    // Each match is saved individually, so if one save throws, the earlier ones
                    // stay written and the listener gets an error.
                    notification.setSyncStatus(1);
                    mDatabaseHelper.getNotificationDao().saveNotificationData(notification);
                }
            } else {
                int quantity = 0;
                // Quantity is the number of order product entries, or 0 when that list is null;
                // for example, an order with three products gives 3.
                if (mOrder.getOrderProducts() != null) {
                    quantity = mOrder.getOrderProducts().size();
                }
                Notification notification = new Notification();
                // The fresh Notification instance is used only to call getUpdatedData, and the
                // returned object is what gets saved.
                Notification updatedData = notification.getUpdatedData(mOrder,quantity,"Order",mOrder.getOrderResourceName());
                mDatabaseHelper.getNotificationDao().saveNotificationData(updatedData);
            }
            listener.onResponseReceive("ok");
        } catch (SQLException e) {
            buildAndPostException(e);
            Log.e(TAG, "NotificationOrderStatusUpdatetask SQLException: ",e );
            listener.onError(2, "oops!something went wrong..please try after sometime");
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "NotificationOrderStatusUpdatetask Exception: ",e );
            listener.onError(3, "oops!something went wrong..please try after sometime");
        }
    }


    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String msg = "subdomain--->" + mPreference.getString("url") + "---@device--->" + deviceId + "----@user--->" + userId + "-----exception--->" + e;
            FirebaseCrashlytics.getInstance().log(msg);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
