/*
 * Deletes from the local database every record listed in an UnsyncedData snapshot as background
 * work, then reports the outcome to a ResponseListener. The constructor gets the database helper
 * and preferences from a Context. doInBackground walks each list in the snapshot in a fixed order,
 * skips null or empty lists, and also deletes the nested questions, options and images of
 * inspections and surveys. It returns a status code (1 success, 2 SQLException, 3 any other
 * exception), which onPostExecute turns into a listener callback; failures are also logged to
 * Crashlytics.
 */
package com.alnotro.travellingsalesman.asynctask;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.UnsyncedData;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionData;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionData;
import com.alnotro.travellingsalesman.model.survey.SurveyData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TrancateUnsyncData extends CoroutineAsyncTask<String, Integer, Integer> {

    /**
     * Snapshot of the records to delete; a null snapshot makes doInBackground delete nothing and
     * still report success.
     */
    private UnsyncedData unsyncedData;
    /**
     * Receives exactly one callback from onPostExecute, picked by the status code.
     */
    private ResponseListener<String> listener;
    private DatabaseHelper mDatabaseHelper;
    /**
     * Built from the runtime class, so a subclass would log under its own simple name.
     */
    private final String TAG=this.getClass().getSimpleName();
    private SharedPreferenceController mPreference;

    public TrancateUnsyncData(final Context context,
                              final UnsyncedData data,
                              final ResponseListener<String> mListener) {
        super("TrancateUnsyncData");
        AppController.getInstance().showLog("TrancateUnsyncData ");
        this.unsyncedData = data;
        this.listener = mListener;
        // With a null context both the helper and the preferences stay null; buildAndPostException
        // checks for a null preference before reading it.
        if(context != null) {
            this.mDatabaseHelper = DatabaseHelper.getInstance(context);
            this.mPreference = SharedPreferenceController.getInstance(context);
        }
    }

    @Override
    protected Integer doInBackground(String... objects) {
        try{

            // Each list is guarded by a null-and-empty check, so a missing or empty list skips its
            // DAO call rather than passing it on.
            if(unsyncedData != null){
                if(unsyncedData.getUnSyncResourceList() != null && !unsyncedData.getUnSyncResourceList().isEmpty()){
                    mDatabaseHelper.getResourceDaoController().deleteDataList(unsyncedData.getUnSyncResourceList());
                }
                if(unsyncedData.getUnSyncDayResourceList() != null && !unsyncedData.getUnSyncDayResourceList().isEmpty()){
                    mDatabaseHelper.getDayResourceDao().deleteDataList(unsyncedData.getUnSyncDayResourceList());
                }
                if(unsyncedData.getUnSyncCustomerList() != null && !unsyncedData.getUnSyncCustomerList().isEmpty()){
                    mDatabaseHelper.getCustomerDao().deleteDataList(unsyncedData.getUnSyncCustomerList());
                }
                if(unsyncedData.getUnSyncOrderList() != null && !unsyncedData.getUnSyncOrderList().isEmpty()){
                    mDatabaseHelper.getOrderDaoController().deleteAll(unsyncedData.getUnSyncOrderList());
                }
                if(unsyncedData.getUnSyncOrderProductList() != null && !unsyncedData.getUnSyncOrderProductList().isEmpty()){
                    mDatabaseHelper.getOrderProductDao().deleteAll(unsyncedData.getUnSyncOrderProductList());
                }
                if(unsyncedData.getUnSyncCartList() != null && !unsyncedData.getUnSyncCartList().isEmpty()){
                    mDatabaseHelper.getCartDaoController().deleteDataList(unsyncedData.getUnSyncCartList());
                }
                if(unsyncedData.getUnSyncCartProductList() != null && !unsyncedData.getUnSyncCartProductList().isEmpty()){
                    mDatabaseHelper.getCartProductDao().deleteDataList(unsyncedData.getUnSyncCartProductList());
                }
                if(unsyncedData.getUnSyncVisitList() != null && !unsyncedData.getUnSyncVisitList().isEmpty()){
                    mDatabaseHelper.getVisitHistoryDao().deleteAll(unsyncedData.getUnSyncVisitList());
                }
                if(unsyncedData.getUnSyncNotificationList() != null && !unsyncedData.getUnSyncNotificationList().isEmpty()){
                    mDatabaseHelper.getNotificationDao().deleteDataList(unsyncedData.getUnSyncNotificationList());
                }
                if(unsyncedData.getTargetList() != null && !unsyncedData.getTargetList().isEmpty()){
                    mDatabaseHelper.getAchievedTargetDao().deleteAll(unsyncedData.getTargetList());
                }
                // The inspection rows are deleted first, then the loop walks the same in-memory
                // objects to delete their child questions, and for each question its options and
                // images. The children are read from the objects already held, not from the
                // database, so they can still be reached after the parent rows are gone.
                if(unsyncedData.getUnSyncInspectionList() != null && !unsyncedData.getUnSyncInspectionList().isEmpty()){
                    mDatabaseHelper.getInspectionDao().deleteAll(unsyncedData.getUnSyncInspectionList());
                    for(InspectionData inspectionData : unsyncedData.getUnSyncInspectionList()){
                        if(inspectionData.getSubmittedQuestionData() != null && !inspectionData.getSubmittedQuestionData().isEmpty()){
                            // The question collection is copied into a new ArrayList; that one
                            // copy is passed to the DAO and then iterated for options and images.
                            List<SubmittedQuestionData> submittedQuestionDataList = new ArrayList<>(inspectionData.getSubmittedQuestionData());
                            mDatabaseHelper.getmSubmittedQuestionDao().deleteAll(submittedQuestionDataList);
                            for(SubmittedQuestionData questionData : submittedQuestionDataList){
                                if(questionData.getSubmittedOptions() != null && !questionData.getSubmittedOptions().isEmpty()){
                                    ArrayList submittedOptions = new ArrayList<>(questionData.getSubmittedOptions());
                                    mDatabaseHelper.getmSubmittedOptionDao().deleteAll(submittedOptions);
                                }
                                if(questionData.getSubmittedQuestionImages() != null && !questionData.getSubmittedQuestionImages().isEmpty()){
                                    ArrayList submittedImageData = new ArrayList<>(questionData.getSubmittedQuestionImages());
                                    mDatabaseHelper.getmSubmittedImageDao().deleteAll(submittedImageData);
                                }
                            }
                        }
                    }
                }
                // Surveys follow the same three-level pattern as inspections: survey rows, then
                // submitted survey questions, then each question's options and images.
                if(unsyncedData.getUnSyncSurveyList() != null && !unsyncedData.getUnSyncSurveyList().isEmpty()) {
                    mDatabaseHelper.getSurveyDao().deleteAll(unsyncedData.getUnSyncSurveyList());
                    for(SurveyData surveyData : unsyncedData.getUnSyncSurveyList()){
                        if(surveyData.getSubmittedQuestionData() != null && !surveyData.getSubmittedQuestionData().isEmpty()){
                            List<SubmittedSurveyQuestionData> surveyQuestionData = new ArrayList<>(surveyData.getSubmittedQuestionData());
                            mDatabaseHelper.getmSubmittedSurveyQuestionDao().deleteAll(surveyQuestionData);
                            for(SubmittedSurveyQuestionData surveyQuestion : surveyQuestionData){
                                if(surveyQuestion.getSubmittedOptions() != null && !surveyQuestion.getSubmittedOptions().isEmpty()){
                                    ArrayList surveyOptionData = new ArrayList<>(surveyQuestion.getSubmittedOptions());
                                    mDatabaseHelper.getmSubmittedSurveyOptionDao().deleteAll(surveyOptionData);
                                }
                                if(surveyQuestion.getSubmittedQuestionImages()!= null && !surveyQuestion.getSubmittedQuestionImages().isEmpty()){
                                    ArrayList surveyImageData = new ArrayList<>(surveyQuestion.getSubmittedQuestionImages());
                                    mDatabaseHelper.getmSubmittedSurveyImageDao().deleteAll(surveyImageData);
                                }
                            }
                        }
                    }
                }
                // Store records use deleteData, not deleteDataList or deleteAll like the other
                // lists.
                if(unsyncedData.getUnsyncedStoreList() != null && !unsyncedData.getUnsyncedStoreList().isEmpty()){
                    mDatabaseHelper.getDistributorDao().deleteData(unsyncedData.getUnsyncedStoreList());
                }
                if(unsyncedData.getRequisitionsList() != null && !unsyncedData.getRequisitionsList().isEmpty()){
                    mDatabaseHelper.getRequisitionDao().deleteAll(unsyncedData.getRequisitionsList());
                }
                if(unsyncedData.getRequisitionProductList() != null && !unsyncedData.getRequisitionProductList().isEmpty()){
                    mDatabaseHelper.getRequisitionProductDao().deleteAll(unsyncedData.getRequisitionProductList());
                }
                if(unsyncedData.getCartList() != null && !unsyncedData.getCartList().isEmpty()){
                    mDatabaseHelper.getRequisitionCartDaoController().deleteDataList(unsyncedData.getCartList());
                }
                if(unsyncedData.getCartProductList() != null && !unsyncedData.getCartProductList().isEmpty()){
                    mDatabaseHelper.getRequisitionCartProductDao().deleteDataList(unsyncedData.getCartProductList());
                }
            }

            // Reached only when every guarded delete returned without throwing. This method does
            // no rollback, so deletes finished before a later throw are not undone here.
            return 1;
        }catch (SQLException s){
            buildAndPostException(s);
            Log.e(TAG, "TrancateUnsyncData SQLException: ",s );
            return 2;
        }catch (Exception e){
            buildAndPostException(e);
            Log.e(TAG, "TrancateUnsyncData Exception: ",e );
            return 3;
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        // Status 2 and 3 give the same message and differ only in the code passed to onError. A
        // status outside 1 to 3 would produce no callback, but doInBackground returns only these
        // three.
        if(status == 1){
            listener.onResponseReceive("ok");
        }else if(status == 2){
            listener.onError(2,"oops!something went wrong..please try after sometime");
        }else if(status == 3){
            listener.onError(3,"oops!something went wrong..please try after sometime");
        }
    }

    private void buildAndPostException(Exception e) {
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

    }


    /**
     * Left empty, so nothing is prepared or shown before the background deletion starts.
     */
    @Override
    protected void onPreExecute() {

    }


}
