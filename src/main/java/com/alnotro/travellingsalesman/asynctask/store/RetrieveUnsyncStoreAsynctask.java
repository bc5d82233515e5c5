/*
 * Loads every store the DAO reports as unsynced and passes the list to the listener.
 * doInBackground returns 1 on success, 2 on SQLException and 3 on any other exception, logging
 * each failure to Crashlytics and Logcat; onPostExecute maps 2 and 3 to onError with the same
 * message but different codes.
 */
package com.alnotro.travellingsalesman.asynctask.store;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RetrieveUnsyncStoreAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private ResponseListener<List<Stores>> listener;

    private DatabaseHelper mDatabaseHelper;
    private List<Stores> unSyncStoreList;
    /**
     * Logcat tag taken from the runtime class name.
     */
    private final String TAG = getClass().getSimpleName();
    private SharedPreferenceController mPreference;

    /**
     * A null context leaves the database helper and preferences null; doInBackground then throws a
     * NullPointerException, caught as code 3, and the Crashlytics log falls back to the bare
     * exception text.
     */
    public RetrieveUnsyncStoreAsynctask(Context context, ResponseListener<List<Stores>> responseListeners) {
        super("RetrieveUnsyncStoreAsynctask");
        listener = responseListeners;
        if (context != null) {
            mDatabaseHelper = DatabaseHelper.getInstance(context);
            mPreference = SharedPreferenceController.getInstance(context);
        }
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {
        try{
            // The DAO result is copied into a new list, and that copy is what the listener
            // receives.
            unSyncStoreList = new ArrayList<>(mDatabaseHelper.getDistributorDao().getallUnsyncStore());
            return 1;
        }catch(SQLException e){
            buildAndPostException(e);
            Log.e(TAG, "RetrieveInspectionDataAsynctask SQLException: ", e);
            return 2;
        }catch (Exception e){
            buildAndPostException(e);
            Log.e(TAG, "RetrieveInspectionDataAsynctask Exception: ", e);
            return 3;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Result values other than 1, 2 and 3 are ignored.
        if(result == 1){
            listener.onResponseReceive(unSyncStoreList);
        }else if(result == 2){
            listener.onError(2, "oops!something went wrong..please try after sometime");
        }else if (result == 3) {
            listener.onError(3, "oops!something went wrong..please try after sometime");
        }
    }

    /**
     * Joins the url, device_id and USERID preferences with the exception for the Crashlytics log,
     * or logs the exception alone when preferences are null.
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
