/*
 * Saves one store record to the local database through the distributor DAO and reports the outcome
 * to the listener. doInBackground returns 1 on success or 2 on any exception, and onPostExecute
 * turns that code into a success message or onError(2, ...).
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

public class CreateNewStoreAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    /**
     * Written exactly as handed to the constructor; no field is changed before saving.
     */
    private Stores mStore;
    private ResponseListener<String> listener;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;

    public CreateNewStoreAsynctask(Context context, Stores store, ResponseListener<String> responseListener) {
        super("CreateNewStoreAsynctask");
        mStore = store;
        listener = responseListener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);

    }

    @Override
    protected void onPreExecute() {

    }

    /**
     * The String varargs are not read; the store given to the constructor is the only input.
     */
    @Override
    protected Integer doInBackground(String... strings) {
        try{
            mDatabaseHelper.getDistributorDao().saveStoreData(mStore);
            return 1;
        }catch (SQLException e){
            buildAndPostException(e);
            return 2;
        }catch (Exception e){
            buildAndPostException(e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer value) {
        // onPostExecute checks only codes 1 and 2, which are the only values doInBackground
        // returns.
        if(value == 1){
            listener.onResponseReceive("distributor detail successfully captured");
        }else if(value == 2){
            listener.onError(2, "something went wrong please try later");
        }
    }

    /**
     * Same log format as the other tasks: url, device_id and USERID preferences joined with the
     * exception text, or the bare exception text when preferences are unavailable.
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
