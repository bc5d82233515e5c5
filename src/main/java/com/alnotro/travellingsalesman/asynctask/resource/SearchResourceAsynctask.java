/*
 * Searches stored resources off the main thread and hands the resulting list, together with the
 * search text, to the listener. Input made only of digits is passed to the DAO with true, and any
 * other input with false. A null or empty search string still produces result 1, so
 * onResponseReceive receives null. Exceptions are logged to Crashlytics and turn into onError(2,
 * "error").
 */
package com.alnotro.travellingsalesman.asynctask.resource;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.resources.SearchResourceResponse;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.ArrayList;

public class SearchResourceAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {
    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private String searchString;
    /**
     * Written in doInBackground and read in onPostExecute. It stays null when the search string is
     * null or empty.
     */
    private SearchResourceResponse mResourceData;
    private ResponseListener<SearchResourceResponse> listener;

    public SearchResourceAsynctask(Context context, String searchString, ResponseListener<SearchResourceResponse> listener){
        super("SearchResourceAsynctask");
        this.searchString = searchString;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);

    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {
        try{
            if(searchString!=null && !searchString.isEmpty()){
                // The DAO result is copied into a raw ArrayList before it is placed in the
                // response.
                ArrayList resourceList ;
                // numeric input is searched as a number, anything else as text
                if(searchString.matches("[0-9]+")){
                    // For example, "42" is searched with true, while "4a", "-4" or "4.2" go to the
                    // false branch, because the pattern accepts only one or more digits.
                    resourceList = new ArrayList<>(mDatabaseHelper.getResourceDaoController().getSearchResource(searchString, true));
                } else {
                    resourceList = new ArrayList<>(mDatabaseHelper.getResourceDaoController().getSearchResource(searchString, false));
                }
                mResourceData = new SearchResourceResponse();
                mResourceData.setSearchString(searchString);
                mResourceData.setResourceList(resourceList);
            }
            return 1;
        } catch (Exception e){
            buildAndPostException(e);
            Log.i(TAG, "doInBackground exception: "+e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        // Only 1 or 2 can arrive here, so exactly one callback fires.
        if(integer == 1){
            listener.onResponseReceive(mResourceData);
        } else if(integer == 2){
            listener.onError(2, "error");
        }
    }

    /**
     * Writes the same preference-prefixed Crashlytics line as the other resource tasks, or the
     * bare exception when there are no preferences.
     */
    private void buildAndPostException(Exception exception){
        if (mPreference != null) {
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String log = "subdomain--->"+mPreference.getString("url")+"---@device--->"+deviceId+"----@user--->"+userId+"-----exception--->"+exception;
            FirebaseCrashlytics.getInstance().log(log);
        }else{
            String log  = exception.toString();
            FirebaseCrashlytics.getInstance().log(log);
        }
    }
}
