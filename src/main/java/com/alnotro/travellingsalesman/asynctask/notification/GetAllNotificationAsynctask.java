/*
 * Loads one page of stored notifications together with the total count and hands both to a
 * listener as a DbNotificationResponse. The constructor keeps a page number and a page size.
 * doInBackground converts the page number into a row offset, then queries the count and the page
 * through the notification DAO. It stores the result in mNotificationData for onPostExecute to
 * deliver. Result codes are 1 for success, 2 for an SQLException and 3 for other exceptions, and
 * each failure is logged to Crashlytics and logcat.
 */
package com.alnotro.travellingsalesman.asynctask.notification;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.notifications.DbNotificationResponse;
import com.alnotro.travellingsalesman.model.notifications.Notification;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GetAllNotificationAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {
    /**
     * Holds the page number until doInBackground runs, and the row offset derived from it
     * afterwards.
     */
    private int mOffset;
    private int mLimit;
    private ResponseListener<DbNotificationResponse> listener;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    /**
     * Filled only on success, and onPostExecute reads it only for code 1.
     */
    private DbNotificationResponse mNotificationData;
    private final String TAG = this.getClass().getSimpleName();


    public GetAllNotificationAsynctask(Context context, int offset, int limit, ResponseListener<DbNotificationResponse> listener) {
        super("GetAllNotificationAsynctask");
        this.mOffset = offset;
        this.mLimit = limit;
        this.listener = listener;
        if (context != null) {
            mDatabaseHelper = DatabaseHelper.getInstance(context);
            mPreference = SharedPreferenceController.getInstance(context);
        }
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            int count = 0;
            int newOffset;
            List<Notification> notifications;
            // Turn the 1-based page number into a row offset
            if (mOffset == 1) {
                // Page 1 starts at row 0.
                newOffset = mOffset - 1;
            } else if (mOffset > 1) {
                // Later pages skip the rows of all earlier pages; for example, page 3 with limit
                // 10 gives offset 20.
                newOffset = (mOffset - 1) * mLimit;
            } else {
                // Zero or negative values are passed through unchanged as the offset.
                newOffset = mOffset;
            }
            // After this the field holds the row offset, so a second run on the same instance
            // would convert that offset again as if it were a page number.
            mOffset =newOffset;
            // The count comes from a separate DAO call that takes no offset or limit arguments.
            count = (int) mDatabaseHelper.getNotificationDao().getcount();
            // The DAO result is copied into a new ArrayList before it is stored in the response.
            notifications = new ArrayList<>(mDatabaseHelper.getNotificationDao().getallNotificationByLimit(mOffset,mLimit));
            mNotificationData = new DbNotificationResponse();
            mNotificationData.setCount(count);
            mNotificationData.setNotifications(notifications);
            return 1;
        } catch (SQLException e) {
            buildAndPostException(e);
            Log.e(TAG, "GetAllNotificationAsynctask SQLException: ",e );
            return 2;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "GetAllNotificationAsynctask Exception: ",e );
            return 3;
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if (integer == 1) {
            listener.onResponseReceive(mNotificationData);
        } else  if (integer == 2) {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        } else  if (integer == 3) {
            listener.onError(3, "oops!something went wrong..please try after sometime");
        }
    }

    @Override
    protected void onPreExecute() {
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
