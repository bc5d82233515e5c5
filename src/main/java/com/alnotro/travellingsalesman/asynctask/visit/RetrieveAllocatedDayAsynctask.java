/*
 * Looks up the available days allocated to one resource and attaches the first of them to that
 * same Resource object. doInBackground returns 1 when the lookup completes, whether or not a day
 * was found. Any exception is logged to Crashlytics and gives 2. onPostExecute passes the resource
 * to the listener for status 1, or calls onError with code 2 for status 2.
 */
package com.alnotro.travellingsalesman.asynctask.visit;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.AvailableDayData;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.List;

public class RetrieveAllocatedDayAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private Resource resource;
    private SharedPreferenceController mPreference;
    private ResponseListener<Resource> listener;
    private DatabaseHelper mDatabaseHelper;

    public RetrieveAllocatedDayAsynctask(Context context, Resource resource, ResponseListener<Resource> listener){
        super("RetrieveAllocatedDayAsynctask");
        this.resource = resource;
        this.listener = listener;
        this.mDatabaseHelper = DatabaseHelper.getInstance(context);
        this.mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {

        try{
            // The lookup is keyed on the whole Resource object passed to the constructor.
            List<AvailableDayData> availableDayData = mDatabaseHelper.getDayResourceDao().lookupDayForResource(resource);
            // A null or empty result leaves the resource's available day as it was and still
            // counts as success.
            if(availableDayData != null && !availableDayData.isEmpty()){
                // Only the first entry is attached, so which day wins depends on the order the DAO
                // returns.
                AvailableDayData availableDay = availableDayData.get(0);
                resource.setmAvailableDay(availableDay);
            }

            return 1;
        }
        catch(Exception e){
            buildAndPostException(e);
            return 2;
        }

    }

    @Override
    protected void onPostExecute(Integer integer){

        if(integer == 1){
            // The listener receives the same Resource object that was passed in, possibly updated
            // in place; no copy is made.
            listener.onResponseReceive(resource);
        }
        else if(integer == 2){
            listener.onError(2,"oops!something went wrong.please try after sometime");
        }
    }

    private void buildAndPostException(Exception e){
        if(mPreference != null){
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            StringBuilder exceptionData = new StringBuilder().append("subdomain--->")
                    .append(mPreference.getString("url"))
                    .append("---@device--->")
                    .append(deviceId)
                    .append("----@user--->")
                    .append(userId)
                    .append("-----exception--->")
                    .append(e);
            FirebaseCrashlytics.getInstance().log(exceptionData.toString());
        }
        else{
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
