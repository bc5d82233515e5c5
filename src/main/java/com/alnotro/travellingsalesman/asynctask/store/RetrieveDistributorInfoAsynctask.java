/*
 * Loads one page of stores for a given priority, plus a store count, into a DbDistributorResponse
 * for the listener. The constructor takes a 1-based page number and a page size; doInBackground
 * turns the page into a row offset, runs the count and page queries, and returns 1, or 2 on any
 * exception. onPostExecute then delivers the response or onError(2, "error").
 */
package com.alnotro.travellingsalesman.asynctask.store;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.stores.DbDistributorResponse;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;

public class RetrieveDistributorInfoAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {


    /**
     * Passed to the page query as its filter; the count query takes no filter argument.
     */
    private String storePriority;
    /**
     * Holds the page number until doInBackground overwrites it with the row offset.
     */
    private int mOffset;
    private int mLimit;
    /**
     * Filled in doInBackground and read in onPostExecute.
     */
    private DbDistributorResponse mDistributorResponse;
    private ResponseListener<DbDistributorResponse> listener;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;

    public RetrieveDistributorInfoAsynctask(Context context, String storeType, int offset, int limit, ResponseListener<DbDistributorResponse> responseListener) {
        super("RetrieveDistributorInfoAsynctask");
        storePriority = storeType;
        listener = responseListener;
        mOffset = offset;
        mLimit = limit;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {
        try{
            mDistributorResponse = new DbDistributorResponse();
            // Page 1 maps to offset 0 and a later page p to (p - 1) * limit, e.g. page 3 with
            // limit 20 gives offset 40; zero or negative values pass through unchanged.
            if(mOffset == 1){
                mOffset = mOffset - 1;
            }else if(mOffset > 1){
                mOffset = (mOffset - 1) * mLimit;
            }
            // The DAO count is cast down to int before it goes into the response.
            int count = (int)  mDatabaseHelper.getDistributorDao().getcount();

            ArrayList<Stores> storesList = new ArrayList<>(mDatabaseHelper.getDistributorDao().
                    getSpecficStoreWithLimit(storePriority, mOffset, mLimit));
            // Count and list are set only after both queries succeed; on failure the partly built
            // response is never delivered.
            mDistributorResponse.setCount(count);
            mDistributorResponse.setStores(storesList);
            return 1;
        }catch (SQLException e){
            buildAndPostException(e);
            return 2;
        }catch(Exception e){
            buildAndPostException(e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer value) {
        if(value == 1){
            listener.onResponseReceive(mDistributorResponse);
        }else if(value == 2){
            listener.onError(2, "error");
        }
    }

    /**
     * Writes one Crashlytics log line with the url, device_id and USERID preferences and the
     * exception, or the exception text alone when preferences are null.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference != null){
            String userId = mPreference.getString("USERID");
            String device_id = mPreference.getString("device_id");
            String url = mPreference.getString("url");
            String finalValue = "subdomain--->"+url+"---@device--->"+device_id+"----@user--->"+userId+"-----exception--->"+e;
            FirebaseCrashlytics.getInstance().log(finalValue);
        }else{
            FirebaseCrashlytics.getInstance().log(e.toString());
        }

    }
}
