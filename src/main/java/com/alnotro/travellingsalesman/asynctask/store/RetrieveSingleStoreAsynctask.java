/*
 * Reads one store by id from the local database and hands it to the listener. doInBackground keeps
 * the result in a field and returns 1, or 2 on any exception; onPostExecute then delivers the
 * store or onError(2, "error").
 */
package com.alnotro.travellingsalesman.asynctask.store;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;

public class RetrieveSingleStoreAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private ResponseListener<Stores> listener;
    private int storeId;
    /**
     * Set in doInBackground and read in onPostExecute; it stays unset when the query throws.
     */
    private Stores mStore;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;


    public RetrieveSingleStoreAsynctask(Context context, int storeId, ResponseListener<Stores> responseListener) {
        super("RetrieveSingleStoreAsynctask");
        listener = responseListener;
        this.storeId = storeId;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {
        try{
            // Whatever getStoreDetail returns, null included, is delivered as a success with no
            // check here.
            mStore = mDatabaseHelper.getDistributorDao().getStoreDetail(storeId);
            return 1;
        }catch (SQLException e){
            buildAndPostException(e);
            return 2;
        } catch (Exception e) {
            buildAndPostException(e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer value) {
        // Codes other than 1 and 2 would be ignored, but doInBackground returns only these.
        if(value == 1){
            listener.onResponseReceive(mStore);
        }else if(value == 2){
            listener.onError(2, "error");
        }
    }

    /**
     * Adds the url, device_id and USERID preferences and the exception text to the Crashlytics
     * log, or only the exception text without preferences.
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
