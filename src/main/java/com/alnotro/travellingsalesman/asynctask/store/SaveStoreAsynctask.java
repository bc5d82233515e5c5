/*
 * Marks every store in the supplied list with sync status 1 and writes each one through the
 * distributor DAO, then reports the outcome to the listener. doInBackground returns 1 on success
 * or 2 after any exception, and onPostExecute maps that code to either onResponseReceive("ok") or
 * onError(2, message). Failures are written to the Crashlytics log together with user, device and
 * sub-domain values read from shared preferences.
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
import java.util.List;

public class SaveStoreAsynctask extends
        CoroutineAsyncTask<String, Integer, Integer> {

    private List<Stores> stores;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<String> listener;

    public SaveStoreAsynctask(Context mContext, List<Stores> stores, ResponseListener<String> listener) {
        super("SaveStoreAsynctask");
        this.stores = stores;
        this.listener = listener;

        mDatabaseHelper = DatabaseHelper.getInstance(mContext);
        mPreference = SharedPreferenceController.getInstance(mContext);

    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            for (Stores store : stores) {
                // The sync status is set on the object before saving so the written row carries
                // it; an exception partway through stops the loop, so earlier stores have already
                // been passed to saveStoreData and later ones are skipped.
                store.setSyncStatus(1);
                mDatabaseHelper.getDistributorDao().saveStoreData(store);
            }
            return 1;

        } catch (SQLException s) {
            // Both handlers log the same way and return 2, so the caller gets the same error for
            // an SQL failure as for any other.
            buildAndPostException(s);
            return 2;
        } catch (Exception e) {
            buildAndPostException(e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        // A code other than 1 or 2 would produce no listener call, but doInBackground only returns
        // those two.
        if (integer == 1) {
            listener.onResponseReceive("ok");
        } else if (integer==2) {
            listener.onError(2, "something went wrong!please try again");
        }
    }


    /**
     * Joins the "USERID", "device_id" and "url" preference values with the exception's toString
     * into one message. FirebaseCrashlytics.log only adds text to the log attached to later
     * reports and does not record the exception as an event. With no preference controller, only
     * the exception text is logged.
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
