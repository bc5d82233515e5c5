/*
 * Deletes stored location rows dated up to the last second of yesterday on a background thread,
 * then reports the outcome to the listener. doInBackground returns 1 on success or 2 when anything
 * throws, and onPostExecute turns that code into onResponseReceive("ok") or onError(2, "error").
 * Failures are also logged to Crashlytics, tagged with the stored url, device id and user id.
 */
package com.alnotro.travellingsalesman.asynctask.location;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.daocontroller.UserLocationDaoController;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.Calendar;
import java.util.Date;

/**
 * Deletes live-tracking locations recorded before today, a batch (300) per run of the reminder job
 */
public class RemovePreviousLocationDataAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<String> listener;

    public RemovePreviousLocationDataAsynctask(Context context, ResponseListener<String> listener) {
        super("RemovePreviousLocationDataAsynctask");
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // The cut-off is today's midnight minus one second. Run at 14:20 on the 10th, the
            // calendar is set to 00:00:00 on the 10th and then stepped back to 23:59:59 on the
            // 9th. Milliseconds are left at their current value.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.add(Calendar.SECOND, -1);
            Date lastSecondOfYesterday = calendar.getTime();
            UserLocationDaoController locationDao = mDatabaseHelper.getmLocationDao();
            // The matching rows are fetched first and then passed to deleteAll, so both DAO calls
            // fall inside this one try block.
            locationDao.deleteAll(locationDao.getPreviosDayLocations(lastSecondOfYesterday));
            return 1;
        } catch (Exception e) {
            // Any exception, including one from either DAO call, becomes result code 2 instead of
            // escaping the background thread.
            buildAndPostException(e);
            Log.e(TAG, "RemovePreviousLocationDataAsynctask exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The result can only be 1 or 2 here, because those are the only values doInBackground
        // returns.
        if (result == 1) {
            listener.onResponseReceive("ok");
        } else {
            listener.onError(2, "error");
        }
    }

    /**
     * When preferences are available, the exception is prefixed with the stored subdomain url,
     * device id and user id. Otherwise only the exception text is logged.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            String msg = "subdomain--->" + mPreference.getString("url") + "---@device--->" + mPreference.getString("device_id")
                    + "----@user--->" + mPreference.getString("USERID") + "-----exception--->" + e;
            FirebaseCrashlytics.getInstance().log(msg);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
