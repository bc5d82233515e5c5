/*
 * Empties the local notification table in a task and reports success or failure to a listener.
 * doInBackground calls the notification DAO's trancateData. It returns 1 on success, 2 for an
 * SQLException or 3 for any other exception. onPostExecute maps those codes to onResponseReceive,
 * or to onError with the matching code. Failures are logged both to Crashlytics and to logcat
 * under the class's simple name.
 */
package com.alnotro.travellingsalesman.asynctask.notification;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;

public class ClearNotificationAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {
    private ResponseListener<String> listener;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private final String TAG = this.getClass().getSimpleName();


    public ClearNotificationAsynctask(Context context, ResponseListener<String> listener) {
        super("ClearNotificationAsynctask");
        this.listener = listener;
        // With a null context both helpers stay null. doInBackground then throws a
        // NullPointerException, which the generic catch turns into code 3, and
        // buildAndPostException logs it as plain exception text.
        if (context != null) {
            mDatabaseHelper = DatabaseHelper.getInstance(context);
            mPreference = SharedPreferenceController.getInstance(context);
        }
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // SQLException is caught first so it gets code 2; the broader catch only sees the
        // remaining exceptions.
        try {
            mDatabaseHelper.getNotificationDao().trancateData();
            return 1;
        } catch (SQLException e) {
            buildAndPostException(e);
            Log.e(TAG, "ClearNotificationAsynctask SQLException: ",e );
            return 2;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "ClearNotificationAsynctask Exception: ",e );
            return 3;
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if (integer == 1) {
            listener.onResponseReceive("ok");
        } else  if (integer == 2) {
            // Codes 2 and 3 carry the same user message and differ only in the numeric code.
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
