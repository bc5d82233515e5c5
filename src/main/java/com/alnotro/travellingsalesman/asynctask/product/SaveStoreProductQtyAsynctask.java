/*
 * Saves one quantity record for each given product into the local store product quantity table,
 * stamped with the resource id, the user id and the current time, and then notifies a listener.
 * doInBackground loops over the list and returns 1 when every insert succeeds, 2 for an
 * SQLException and 3 for other exceptions. onPostExecute maps these to "ok" or to an error
 * callback with the code, and failures are logged to Logcat and Crashlytics.
 */
package com.alnotro.travellingsalesman.asynctask.product;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.model.product.StoreProductInfo;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SaveStoreProductQtyAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<String> listener;
    private SharedPreferenceController mPreference;
    private List<Products> storeProductsList;
    private Resource mResource;
    private int userId;

    public SaveStoreProductQtyAsynctask(Context context, List<Products> storeProductsList, int userId, Resource resource, ResponseListener<String> listener) {
        super("SaveStoreProductQtyAsynctask");
        this.listener = listener;
        this.mResource = resource;
        this.userId = userId;
        this.storeProductsList = storeProductsList;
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
            // An empty list saves nothing and still returns 1.
            for (Products items : storeProductsList) {
                // Each record takes the resource id from mResource, the product's store quantity
                // as a Double, its product id, the time of this call and the user id as a string.
                // The leading 0 is the same for every record. Each record calls getRecordedTime
                // itself, so records in one run can carry different seconds.
                StoreProductInfo info = new StoreProductInfo(0, mResource.getResourceId(), Double.valueOf(items.getStoreQty()), items.getProductId(), getRecordedTime(), String.valueOf(userId));
                mDatabaseHelper.getStoreProductQtyDao().saveStoreProductQtyData(info);
            }
            return 1;
        } catch (SQLException e) {
            buildAndPostException(e);
            Log.e(TAG, "SaveStoreProductQtyAsynctask SQLException: ", e);
            return 2;
        } catch (Exception e1) {
            buildAndPostException(e1);
            Log.e(TAG, "SaveStoreProductQtyAsynctask Exception: ", e1);
            return 3;
        }
    }

    @Override
    protected void onPostExecute(Integer val) {
        if (val == 1) {
            listener.onResponseReceive("ok");
        } else if (val == 2) {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        } else if (val == 3) {
            listener.onError(3, "oops!something went wrong..please try after sometime");
        }
    }

    /**
     * Formats the current device time with the default locale and time zone. HH gives a 24-hour
     * clock, so 3:02 pm is written as 15:02:00 after the date part.
     */
    private String getRecordedTime() {
        DateFormat recordedOn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = Calendar.getInstance().getTime();
        String time = recordedOn.format(date);
        return time;
    }

    /**
     * Logs the url, device_id and USERID preference values with the exception to Crashlytics, or
     * only the exception when preferences were not loaded.
     */
    private void buildAndPostException(Exception exception) {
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
