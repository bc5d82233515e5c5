/*
 * Deletes, table by table on a worker thread, the records held in a ClearDataModel. Progress is
 * reported to ProgressCallback on the main thread as a whole-number percentage. doInBackground
 * first sums the 13 list sizes into total. After each table's deleteAll it calls deleted with that
 * list's size, which advances the shared counter and publishes the new percentage. Order products
 * are fetched per order and deleted too, but they are not part of total. The listener finally
 * hears "ok" or error code 2.
 */
package com.alnotro.travellingsalesman.asynctask;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ProgressCallback;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.ClearDataModel;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

/**
 * Deletes the junk data RetrieveOldDataAsynctask found (orders with their products), reporting the percentage done
 */
public class TrashOldDataAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    /**
     * This model supplies every list deleted here. A null list makes the size sum throw, which
     * ends the run with code 2 before anything is deleted.
     */
    private ClearDataModel oldData;
    private ProgressCallback progressCallback;
    private ResponseListener<String> listener;
    /**
     * The sum of all 13 list sizes, fixed before the first delete. It is the denominator of every
     * published percentage.
     */
    private int total;
    /**
     * The running count of records passed to deleteAll so far. It is only changed on the worker
     * thread.
     */
    private int deleted;

    public TrashOldDataAsynctask(Context context, ClearDataModel oldData, ProgressCallback progressCallback,
                                 ResponseListener<String> listener) {
        super("TrashOldDataAsynctask");
        this.oldData = oldData;
        this.progressCallback = progressCallback;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            total = oldData.getVisitList().size() + oldData.getOrdersList().size() + oldData.getInspectionList().size()
                    + oldData.getQuestionList().size() + oldData.getOptionList().size() + oldData.getImageList().size()
                    + oldData.getSurveyDataList().size() + oldData.getSurveyQuestionList().size()
                    + oldData.getSurveyOptionList().size() + oldData.getSurveyImageList().size()
                    + oldData.getWorkStatusList().size() + oldData.getRequisitions().size() + oldData.getRequisitionProducts().size();
            mDatabaseHelper.getVisitHistoryDao().deleteAll(oldData.getVisitList());
            deleted(oldData.getVisitList().size());
            // Each order's products are looked up by order id and removed before the orders
            // themselves. If a later step fails, orders may be left without products, but products
            // are never left without their order; these rows do not move the progress.
            for (Orders order : oldData.getOrdersList()) {
                mDatabaseHelper.getOrderProductDao().deleteAll(mDatabaseHelper.getOrderProductDao().getsingleOrderData(order.getOrderId()));
            }
            mDatabaseHelper.getOrderDaoController().deleteAll(oldData.getOrdersList());
            deleted(oldData.getOrdersList().size());
            // Options and images are removed before the questions they belong to, and questions
            // before inspections. The survey and requisition blocks below keep the same
            // child-before-parent order.
            mDatabaseHelper.getmSubmittedOptionDao().deleteAll(oldData.getOptionList());
            deleted(oldData.getOptionList().size());
            mDatabaseHelper.getmSubmittedImageDao().deleteAll(oldData.getImageList());
            deleted(oldData.getImageList().size());
            mDatabaseHelper.getmSubmittedQuestionDao().deleteAll(oldData.getQuestionList());
            deleted(oldData.getQuestionList().size());
            mDatabaseHelper.getInspectionDao().deleteAll(oldData.getInspectionList());
            deleted(oldData.getInspectionList().size());
            mDatabaseHelper.getmSubmittedSurveyOptionDao().deleteAll(oldData.getSurveyOptionList());
            deleted(oldData.getSurveyOptionList().size());
            mDatabaseHelper.getmSubmittedSurveyImageDao().deleteAll(oldData.getSurveyImageList());
            deleted(oldData.getSurveyImageList().size());
            mDatabaseHelper.getmSubmittedSurveyQuestionDao().deleteAll(oldData.getSurveyQuestionList());
            deleted(oldData.getSurveyQuestionList().size());
            mDatabaseHelper.getSurveyDao().deleteAll(oldData.getSurveyDataList());
            deleted(oldData.getSurveyDataList().size());
            mDatabaseHelper.getWorkStatusDao().deleteAll(oldData.getWorkStatusList());
            deleted(oldData.getWorkStatusList().size());
            mDatabaseHelper.getRequisitionProductDao().deleteAll(oldData.getRequisitionProducts());
            deleted(oldData.getRequisitionProducts().size());
            mDatabaseHelper.getRequisitionDao().deleteAll(oldData.getRequisitions());
            deleted(oldData.getRequisitions().size());
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "TrashOldDataAsynctask exception: ", e);
            return 2;
        }
    }

    /**
     * Publishes deleted*100/total with integer division, multiplying first so small steps still
     * count. With total 200, deleting 50 visits gives 25, then 30 orders gives 80*100/200 = 40,
     * and the last counted step reaches 100. A total of 0 is skipped to avoid dividing by zero,
     * and a count of 0 is skipped because the percentage would not change.
     */
    private void deleted(int count) {
        deleted += count;
        if (total > 0 && count > 0) {
            publishProgress(deleted * 100 / total);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is the single percentage passed by deleted. It runs on the main thread, and
        // only while the task is not cancelled.
        progressCallback.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Success carries only "ok"; every failure reports code 2 with the same generic text.
        if (result == 1) {
            listener.onResponseReceive("ok");
        } else {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        }
    }

    /**
     * Logs the stored url, device id and user id with the exception, or the bare exception text
     * when the preference controller is null.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            String msg = "subdomain--->" + mPreference.getString("url") + "---@device--->" + mPreference.getString("device_id")
                    + "----@user--->" + mPreference.getString("USERID") + "-----exception--->" + e;
            FirebaseCrashlytics.getInstance().log(msg);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
