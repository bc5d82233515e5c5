/*
 * Clears the app's local data by calling trancateData on each DAO in turn, inside one try block on
 * a background task. The first failure skips every remaining truncation, adds a line to the
 * Crashlytics log and Logcat, and returns 2. Tables cleared before the failure stay empty.
 * onPostExecute then passes "ok" or "error" to the listener.
 */
package com.alnotro.travellingsalesman.asynctask;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

public class TrancateAllDataAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private ResponseListener<String> listener;
    private DatabaseHelper mDatabaseHelper;
    /**
     * Uses the runtime class name, so a subclass would log under its own name.
     */
    private final String TAG=this.getClass().getSimpleName();
    private SharedPreferenceController mPreference;

    public TrancateAllDataAsynctask(final Context context,
                                    final ResponseListener<String> mListener) {
        super("TrancateAllDataAsynctask");
        AppController.getInstance().showLog("TrancateAllDataAsynctask");
        this.listener = mListener;
        this.mDatabaseHelper = DatabaseHelper.getInstance(context);
        this.mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... objects) {
        // The calls are separate, so a failure part way leaves the earlier tables cleared and the
        // later ones intact.
        try {
            mDatabaseHelper.getmOutletDaoController().trancateData();
            mDatabaseHelper.getSectionDaoController().trancateData();
            mDatabaseHelper.getMenuDaoController().trancateData();
            mDatabaseHelper.getBeatDaoController().trancateData();
            mDatabaseHelper.getDistributorDao().trancateData();
            mDatabaseHelper.getResourceDaoController().trancateData();
            mDatabaseHelper.getAvailableDayDao().trancateData();
            mDatabaseHelper.getDayResourceDao().trancateData();
            mDatabaseHelper.getQuestionDao().trancateData();
            mDatabaseHelper.getOptionsDao().trancateData();
            mDatabaseHelper.getSurveyQuestionDao().trancateData();
            mDatabaseHelper.getSurveyOptionsDao().trancateData();
            mDatabaseHelper.getCategoryDaoController().trancateData();
            mDatabaseHelper.getProductDaoController().trancateData();
            mDatabaseHelper.getStoreProductQtyDao().trancateData();
            mDatabaseHelper.getCartDaoController().trancateData();
            mDatabaseHelper.getOrderDaoController().trancateData();
            mDatabaseHelper.getCartProductDao().trancateData();
            mDatabaseHelper.getOrderProductDao().trancateData();
            mDatabaseHelper.getInspectionDao().trancateData();
            mDatabaseHelper.getmSubmittedQuestionDao().trancateData();
            mDatabaseHelper.getmSubmittedOptionDao().trancateData();
            mDatabaseHelper.getmSubmittedImageDao().trancateData();
            mDatabaseHelper.getSurveyDao().trancateData();
            mDatabaseHelper.getmSubmittedSurveyQuestionDao().trancateData();
            mDatabaseHelper.getmSubmittedSurveyOptionDao().trancateData();
            mDatabaseHelper.getmSubmittedSurveyImageDao().trancateData();
            mDatabaseHelper.getVisitHistoryDao().trancateData();
            mDatabaseHelper.getWorkStatusDao().trancateData();
            mDatabaseHelper.getAchievedTargetDao().trancateData();
            mDatabaseHelper.getNotificationDao().trancateData();
            mDatabaseHelper.getDistributorDao().trancateData();
            mDatabaseHelper.getDistributorProductDao().trancateData();
            mDatabaseHelper.getRequisitionDao().trancateData();
            mDatabaseHelper.getRequisitionProductDao().trancateData();
            mDatabaseHelper.getRequisitionCartDaoController().trancateData();
            mDatabaseHelper.getRequisitionCartProductDao().trancateData();
            Log.i(TAG, "doInBackground successfully trancated data: ");
            return 1;
        }catch (Exception e){
            // Builds the same log line format as SaveOutletDataAsynctask: url, device_id and
            // USERID from preferences, then the exception.
            if(mPreference != null){
                String userId = mPreference.getString("USERID");
                String userDataId = mPreference.getString("device_id");
                String userDomain = mPreference.getString("url");

                String buildException = "subdomain--->";
                buildException += userDomain + "---@";
                buildException += "device--->" + userDataId + "----@";
                buildException += "user--->" + userId + "-----";
                buildException += "exception--->"+ e;

                FirebaseCrashlytics.getInstance().log(buildException);
            }else{
                FirebaseCrashlytics.getInstance().log(e.toString());
            }
            // Also writes the full stack trace to Logcat, which the Crashlytics line does not
            // include.
            Log.e(TAG, "doInBackground trancate exception.....: ",e );
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        // 1 sends "ok" and 2 sends "error" with code 2; any other value produces no callback.
        if(status == 1){
            listener.onResponseReceive("ok");
        }else if(status == 2){
            listener.onError(2, "error");
        }
    }

    @Override
    protected void onPreExecute() {

    }

}
