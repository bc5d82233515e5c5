/*
 * Background task that empties groups of local database tables chosen by resetType, then reports
 * "ok" or "error" to a listener. doInBackground runs the truncations through the DAOs of the
 * shared DatabaseHelper. It returns 1 when they finish, or 2 after any exception, which is also
 * logged to Crashlytics. Two private helpers hold the table lists. One covers resource-related
 * data. The other covers all data, which is the first list plus the store product category,
 * distributor product and notification tables.
 */
package com.alnotro.travellingsalesman.asynctask;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;

public class ResetConfigurationDataAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {
    private final String TAG = this.getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    /**
     * Selects the tables to clear: 1 is resource data plus notifications, 2 is all tables, 3 is
     * distributors with their product tables, and 4 is resource data only.
     */
    private int resetType;
    private ResponseListener<String> listener;
    private SharedPreferenceController mPreference;

    public ResetConfigurationDataAsynctask(Context context, int resetType,
                                           ResponseListener<String> listener) {
        super("ResetConfigurationDataAsynctask");
        this.resetType = resetType;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);

    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... params) {

        try {
            // A resetType outside 1 to 4 matches no case, clears nothing and still returns 1.
            switch (resetType) {
                case 1:
                    // Tables are emptied one after another. An exception partway stops the
                    // sequence, leaves the tables already processed empty, and the task reports 2.
                    trancateResourceRelatedData();
                    mDatabaseHelper.getNotificationDao().trancateData();
                    break;

                case 2:
                    trancateAllData();
                    break;

                case 3:
                    // Clears distributors, store product categories and distributor products while
                    // leaving resource data in place.
                    mDatabaseHelper.getDistributorDao().trancateData();
                    mDatabaseHelper.getStoreProductCategoryDao().trancateData();
                    mDatabaseHelper.getDistributorProductDao().trancateData();
                    break;

                case 4:
                    trancateResourceRelatedData();
                    break;

            }

            Log.i(TAG, "doInBackground successfully trancated data: ");
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "doInBackground trancate exception.....: ", e);
        }

        // Reached only through the catch block, since the try block returns 1.
        return 2;
    }

    @Override
    protected void onPostExecute(Integer result) {
        switch (result) {
            case 1:
                listener.onResponseReceive("ok");
                break;

            case 2:
                // The listener receives only error code 2 and a generic message; details go to the
                // log and Crashlytics.
                listener.onError(2, "error");
                break;
        }
    }

    /**
     * Fifteen tables tied to resource configuration, including the distributor table and the
     * question and survey tables.
     */
    private void trancateResourceRelatedData() throws SQLException {
        mDatabaseHelper.getmOutletDaoController().trancateData();

        mDatabaseHelper.getSectionDaoController().trancateData();

        mDatabaseHelper.getMenuDaoController().trancateData();

        mDatabaseHelper.getResourceDaoController().trancateData();

        mDatabaseHelper.getAvailableDayDao().trancateData();

        mDatabaseHelper.getDayResourceDao().trancateData();

        mDatabaseHelper.getQuestionDao().trancateData();

        mDatabaseHelper.getOptionsDao().trancateData();

        mDatabaseHelper.getBeatDaoController().trancateData();

        mDatabaseHelper.getAchievedTargetDao().trancateData();

        mDatabaseHelper.getDistributorDao().trancateData();

        mDatabaseHelper.getQuestionGroupDao().trancateData();

        mDatabaseHelper.getSurveyQuestionDao().trancateData();

        mDatabaseHelper.getSurveyOptionsDao().trancateData();

        mDatabaseHelper.getChildQuestionIdDao().trancateData();
    }

    /**
     * The same fifteen tables as trancateResourceRelatedData plus store product categories,
     * distributor products and notifications, so case 2 clears the union of the tables in cases 1
     * and 3.
     */
    private void trancateAllData() throws SQLException {
        mDatabaseHelper.getmOutletDaoController().trancateData();

        mDatabaseHelper.getSectionDaoController().trancateData();

        mDatabaseHelper.getMenuDaoController().trancateData();

        mDatabaseHelper.getResourceDaoController().trancateData();

        mDatabaseHelper.getAvailableDayDao().trancateData();

        mDatabaseHelper.getDayResourceDao().trancateData();

        mDatabaseHelper.getQuestionDao().trancateData();

        mDatabaseHelper.getOptionsDao().trancateData();

        mDatabaseHelper.getBeatDaoController().trancateData();

        mDatabaseHelper.getAchievedTargetDao().trancateData();

        mDatabaseHelper.getDistributorDao().trancateData();

        mDatabaseHelper.getStoreProductCategoryDao().trancateData();

        mDatabaseHelper.getDistributorProductDao().trancateData();

        mDatabaseHelper.getNotificationDao().trancateData();

        mDatabaseHelper.getQuestionGroupDao().trancateData();

        mDatabaseHelper.getSurveyQuestionDao().trancateData();

        mDatabaseHelper.getSurveyOptionsDao().trancateData();

        mDatabaseHelper.getChildQuestionIdDao().trancateData();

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
