/*
 * Gathers, on a worker thread, the rows the DAOs return as older than one month into a single
 * ClearDataModel, which TrashOldDataAsynctask takes as its input. Inspections and surveys come
 * with nested answers, so their questions, chosen options and photos are also flattened into their
 * own lists. With those lists, each table's rows can be handed to that table's DAO separately. The
 * listener gets the model on the main thread when the result code is 1, or code 2 with a message.
 */
package com.alnotro.travellingsalesman.asynctask;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.ClearDataModel;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionData;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionData;
import com.alnotro.travellingsalesman.model.survey.SurveyData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.Calendar;
import java.util.Date;

/**
 * Finds the junk data: records already sent to the server that are more than a month old
 * (visits, orders, inspections and surveys with their answers and photos, work statuses, requisitions)
 */
public class RetrieveOldDataAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<ClearDataModel> listener;
    /**
     * The worker thread fills this field and onPostExecute reads it. It is passed on only for
     * result 1, so a half-filled model from a failed run is never delivered.
     */
    private ClearDataModel oldData;

    public RetrieveOldDataAsynctask(Context context, ResponseListener<ClearDataModel> listener) {
        super("RetrieveOldDataAsynctask");
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            Calendar calendar = Calendar.getInstance();
            // The cutoff is now minus one calendar month at the same time of day. Calendar clamps
            // the day: 15 March gives 15 February, and 31 March gives 28 or 29 February.
            calendar.add(Calendar.MONTH, -1);
            Date olderThan = calendar.getTime();
            oldData = new ClearDataModel();
            oldData.setVisitList(mDatabaseHelper.getVisitHistoryDao().getPreviosMonthVisits(olderThan));
            oldData.setOrdersList(mDatabaseHelper.getOrderDaoController().getPreviosMonthOrders(olderThan));
            oldData.setInspectionList(mDatabaseHelper.getInspectionDao().getPreviosMonthInspections(olderThan));
            // Children are appended through the model's getters, which must return mutable lists;
            // a null or unmodifiable list throws and the run returns 2. For example, one
            // inspection with two questions, each with three options and one photo, adds 2
            // questions, 6 options and 2 images.
            for (InspectionData inspection : oldData.getInspectionList()) {
                for (SubmittedQuestionData question : inspection.getSubmittedQuestionData()) {
                    oldData.getQuestionList().add(question);
                    oldData.getOptionList().addAll(question.getSubmittedOptions());
                    oldData.getImageList().addAll(question.getSubmittedQuestionImages());
                }
            }
            oldData.setSurveyDataList(mDatabaseHelper.getSurveyDao().getPreviosMonthSurveys(olderThan));
            // Surveys are flattened the same way into their own three lists, kept apart from the
            // inspection lists so each goes to its own DAO.
            for (SurveyData survey : oldData.getSurveyDataList()) {
                for (SubmittedSurveyQuestionData question : survey.getSubmittedQuestionData()) {
                    oldData.getSurveyQuestionList().add(question);
                    oldData.getSurveyOptionList().addAll(question.getSubmittedOptions());
                    oldData.getSurveyImageList().addAll(question.getSubmittedQuestionImages());
                }
            }
            oldData.setWorkStatusList(mDatabaseHelper.getWorkStatusDao().getPreviosMonthStatus(olderThan));
            oldData.setRequisitions(mDatabaseHelper.getRequisitionDao().getPreviosMonthRequisitions(olderThan));
            oldData.setRequisitionProducts(mDatabaseHelper.getRequisitionProductDao().getPreviousMonthRequisitionProduct(olderThan));
            return 1;
        } catch (Exception e) {
            // Any failure in a DAO read or in the flattening ends here. The result 2 makes
            // onPostExecute call onError instead of passing on the model.
            buildAndPostException(e);
            Log.e(TAG, "RetrieveOldDataAsynctask exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == 1) {
            listener.onResponseReceive(oldData);
        } else {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        }
    }

    /**
     * Adds a Crashlytics log line with the stored url, device id, user id and exception text. When
     * no preference controller was obtained, the line holds only the exception text.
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
