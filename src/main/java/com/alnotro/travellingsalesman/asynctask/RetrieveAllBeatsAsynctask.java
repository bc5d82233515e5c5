/*
 * Background task that loads every beat from the local database and passes the list to a listener,
 * optionally headed by an "All Beats" entry with id 0. doInBackground fills mBeats and returns 1,
 * or returns 2 after logging an exception to Crashlytics. onPostExecute turns that result into the
 * list or into error code 2.
 */
package com.alnotro.travellingsalesman.asynctask;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.Beats;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.ArrayList;

public class RetrieveAllBeatsAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {
    private DatabaseHelper mDatabaseHelper;
    private boolean reQuireAllBeatTitle;
    private ArrayList<Beats> mBeats;
    private ResponseListener<ArrayList<Beats>> listener;
     private SharedPreferenceController mPreference;


    public RetrieveAllBeatsAsynctask(Context context, boolean reQuireAllBeatTitle
            , ResponseListener<ArrayList<Beats>> listener) {
        super("RetrieveAllBeatsAsynctask");
        this.reQuireAllBeatTitle = reQuireAllBeatTitle;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference   = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... params) {

        try {
            // Starts empty; if the query throws, result 2 means this list is never delivered.
            mBeats = new ArrayList<>();

            ArrayList<Beats> beats = new ArrayList<>(mDatabaseHelper.getBeatDaoController().getallBeats());

            // With no stored beats the result is an empty list even when reQuireAllBeatTitle is
            // set, so the placeholder never appears alone.
            if (!beats.isEmpty()) {
                if (reQuireAllBeatTitle) {
                    // The placeholder goes ahead of the stored beats: three stored beats with the
                    // flag set give four entries, with "All Beats" at index 0.
                    mBeats.add(new Beats(0, "All Beats"));
                }

                mBeats.addAll(beats);
            }


            return 1;
        } catch (Exception e) {
           buildAndPostException(e);
        }
        return 2;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == 1) {
            listener.onResponseReceive(mBeats);
        } else if (result==2) {
            listener.onError(2,"error");
        }
    }

    private void buildAndPostException(Exception e) {
       
        // When preferences are available, the stored url, device id and user id are added to the
        // Crashlytics log line.
        if (mPreference != null) {
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String url = mPreference.getString("url");

            String error = "subdomain--->" + url + "---@device--->" + deviceId +
                    "----@user--->" + userId + "-----exception--->" + e;

            FirebaseCrashlytics.getInstance().log(error);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }


}
