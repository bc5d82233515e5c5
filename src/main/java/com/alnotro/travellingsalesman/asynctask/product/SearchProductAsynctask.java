/*
 * Searches the local product table for a text and passes the matching products to a listener,
 * choosing between two query modes by searchFilterType. doInBackground selects the mode, stores
 * the results in mProductsList and returns 1, or 2 after an exception. onPostExecute maps 1 to the
 * list and 2 to a generic error with code 2. Exceptions are also logged to Logcat and Crashlytics.
 */
package com.alnotro.travellingsalesman.asynctask.product;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.ArrayList;
import java.util.List;

public class SearchProductAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<ArrayList<Products>> listener;
    private String searchString;
    private int searchFilterType;
    private ArrayList<Products> mProductsList;
    private SharedPreferenceController mPreference;

    public SearchProductAsynctask(Context context, String searchString, int searchFilterType, ResponseListener<ArrayList<Products>> listener) {
        this.searchString = searchString;
        this.searchFilterType = searchFilterType;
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
            if (searchString != null && !searchString.isEmpty()) {
                // Filter type 2 passes true as getSearchProduct's second argument. Type 1 and any
                // other value, such as 0 or 3, pass false, so the default branch behaves exactly
                // like case 1.
                switch (searchFilterType) {
                    case 1:
                        // Each branch copies the DAO result into a new ArrayList, giving
                        // mProductsList the concrete type the listener is declared with.
                        List<Products> searchedData = new ArrayList<>(mDatabaseHelper.getProductDaoController().getSearchProduct(searchString, false));
                        mProductsList = new ArrayList<>(searchedData);
                        break;
                    case 2:
                        List<Products> searchedDataUsingUpc = new ArrayList<>(mDatabaseHelper.getProductDaoController().getSearchProduct(searchString, true));
                        mProductsList = new ArrayList<>(searchedDataUsingUpc);
                        break;
                    default:
                        List<Products> searchedDataUsingDefault = new ArrayList<>(mDatabaseHelper.getProductDaoController().getSearchProduct(searchString, false));
                        mProductsList = new ArrayList<>(searchedDataUsingDefault);
                }
            }
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.i(TAG, "doInBackground exception: " + e);
        }
        return 2;
    }

    /**
     * doInBackground produces only 1 and 2, and any other value would trigger no callback.
     */
    @Override
    protected void onPostExecute(Integer val) {
        if (val == 1) {
            listener.onResponseReceive(mProductsList);
        } else if (val == 2) {
            listener.onError(2, "error");
        }
    }
    /**
     * Adds a Crashlytics log entry joining the url, device_id and USERID preference values with
     * the exception, falling back to the exception text alone without preferences.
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
