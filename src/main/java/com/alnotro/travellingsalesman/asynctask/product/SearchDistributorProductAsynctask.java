/*
 * Searches the local distributor product table for a text within one store and passes the matches
 * to a listener. doInBackground runs the query only for a non-null, non-empty search string and
 * returns 1 with the results. An empty string or any exception returns 2, which onPostExecute
 * reports as a generic error with code 2. Exceptions are also logged to Logcat and Crashlytics.
 */
package com.alnotro.travellingsalesman.asynctask.product;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.ArrayList;
import java.util.List;

public class SearchDistributorProductAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<ArrayList<DistributorProducts>> listener;
    private String searchString;
    private ArrayList<DistributorProducts> mProductsList;
    private SharedPreferenceController mPreference;
    private int storeId;

    public SearchDistributorProductAsynctask(Context context, String searchString, int storeId, ResponseListener<ArrayList<DistributorProducts>> listener) {
        super("SearchDistributorProductAsynctask");
        this.searchString = searchString;
        this.storeId = storeId;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // A null or empty string skips the database entirely, so the listener gets the same
            // error as a failed query rather than an empty list.
            if (searchString != null && !searchString.isEmpty()) {
                // The query result is copied into new lists so that mProductsList is an ArrayList,
                // the type the listener is declared with.
                List<DistributorProducts> temp = new ArrayList<>(mDatabaseHelper.getDistributorProductDao().getSearchProduct(searchString, storeId));
                mProductsList = new ArrayList<>(temp);
                return 1;
            } else {
                return 2;
            }
        } catch (Exception e) {
            buildAndPostException(e);
            Log.i(TAG, "doInBackground exception: " + e);
        }
        return 2;
    }

    @Override
    protected void onPostExecute(Integer val) {
        if (val == 1) {
            listener.onResponseReceive(mProductsList);
        } else if (val == 2) {
            listener.onError(2, "error");
        }
    }
    /**
     * Sends the url, device_id and USERID preference values with the exception text to the
     * Crashlytics log, or just the exception text if preferences are absent.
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
