/*
 * Looks up stores matching a search string through the distributor DAO and hands them to the
 * listener, wrapped in a SearchStoreResponse that also carries the search text. doInBackground
 * puts the result in the mStoreData field and returns 1, or returns 2 after logging an exception.
 * onPostExecute reads that field, so it relies on doInBackground having run first. Exceptions go
 * both to the Crashlytics log, with user, device and sub-domain values from preferences, and to
 * logcat.
 */
package com.alnotro.travellingsalesman.asynctask.store;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.stores.SearchStoreResponse;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.ArrayList;
import java.util.List;

public class SearchDistributorAsynctask extends
        CoroutineAsyncTask<String, Integer, Integer> {

    private ResponseListener<SearchStoreResponse> listener;
    private DatabaseHelper mDatabaseHelper;
    private String searchString;
    /**
     * Set only by doInBackground, and it stays null when the search string is null or empty.
     */
    private SearchStoreResponse mStoreData ;
    private final String TAG = getClass().getSimpleName();
    private SharedPreferenceController mPreference;

    public SearchDistributorAsynctask(Context mContext, String searchString, ResponseListener<SearchStoreResponse> listener) {
        super("SearchDistributorAsynctask");
        this.searchString = searchString;
        this.listener = listener;

         mDatabaseHelper = DatabaseHelper.getInstance(mContext);
        mPreference=SharedPreferenceController.getInstance(mContext);

    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // A null or empty search string skips the query but still returns 1, so the listener
            // receives null rather than an empty response.
            if(searchString!=null && !searchString.isEmpty()){
                // The DAO result is copied into a new ArrayList, so the response holds its own
                // list instance.
                List<Stores> storeList = new ArrayList<>(mDatabaseHelper.getDistributorDao().getSearchedStore(searchString));
                mStoreData = new SearchStoreResponse();
                mStoreData.setSearchString(searchString);
                mStoreData.setStoreList(storeList);
            }
            return 1;

        } catch (Exception e) {
            buildAndPostException(e);
            Log.i(TAG, "doInBackground exception: "+e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if (integer == 1) {
            listener.onResponseReceive(mStoreData);
        } else if (integer==2) {
            // The error path passes only the fixed code 2 and the text "error"; the exception
            // detail is available only in the Crashlytics log and logcat.
            listener.onError(2, "error");

        }
    }


    /**
     * Joins the "USERID", "device_id" and "url" preference values with the exception text into one
     * Crashlytics log message. Without a preference controller, only the exception text is logged.
     */
    private void buildAndPostException(Exception e) {
        String sub_domain, device_id, userName, exceptionMessage;

        if (mPreference != null) {

            userName = mPreference.getString("USERID");
            device_id = mPreference.getString("device_id");
            sub_domain = mPreference.getString("url");

            exceptionMessage = "subdomain--->" + sub_domain + "---@device--->" + device_id + "----@user--->" + userName + "-----exception--->" + e;

            FirebaseCrashlytics.getInstance().log(exceptionMessage);

        } else {

            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }

}
