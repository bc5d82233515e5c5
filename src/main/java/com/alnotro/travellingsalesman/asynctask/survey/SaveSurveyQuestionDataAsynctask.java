/*
 * Saves a downloaded survey into the local database. Question groups are stored first. Then each
 * question is linked to its stored group, and its options and each option's child question ids are
 * pointed back at their parents before being saved. doInBackground returns status 1 on success and
 * 2 on any exception. onPostExecute turns 1 into an ok response and 2, 3 or 4 into a listener
 * error with code 2 and a message. Failures are logged to Crashlytics along with stored device and
 * user details.
 */
package com.alnotro.travellingsalesman.asynctask.survey;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.survey.ChildQuestionIds;
import com.alnotro.travellingsalesman.model.survey.SurveyOptions;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestionGroups;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestions;
import com.alnotro.travellingsalesman.model.survey.SurveyResponseData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;

public class SaveSurveyQuestionDataAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private SurveyResponseData surveyData;
    private SharedPreferenceController mPreference;
    private ResponseListener<String> listener;
    private DatabaseHelper mDatabaseHelper;

    public SaveSurveyQuestionDataAsynctask(Context context, SurveyResponseData surveyData, ResponseListener<String> listener){
        super("SaveSurveyQuestionDataAsynctask");
        this.surveyData = surveyData;
        this.listener = listener;
        // The database helper is fetched with the application context, while the preference
        // controller gets the context as passed.
        this.mDatabaseHelper = DatabaseHelper.getInstance(context.getApplicationContext());
        this.mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {

        try {
            // Groups are saved before any question so the lookup by group id below can find a
            // group that arrived in the same payload.
            for (SurveyQuestionGroups surveyGroup: surveyData.getSurveyGroupList()) {
                mDatabaseHelper.getQuestionGroupDao().saveSurveyQuestionGroupData(surveyGroup);
            }
            for (SurveyQuestions questions : surveyData.getQuestionDataList()) {
                // A question with no group id is saved without a group link.
                if(questions.getQuestionGroupId() != null) {
                    questions.setmSurveyQuestionGroups(mDatabaseHelper.getQuestionGroupDao().getSurveyQuestionGroupDetail(questions.getQuestionGroupId()));
                }
                // Each option points back at its question, and each child id at its option, before
                // either is saved; child ids go in first, then the option, then the question.
                for (SurveyOptions option : questions.getSurveyOptions()) {
                    option.setmQuestions(questions);
                    for (ChildQuestionIds questionData : option.getChildQuestionIds()) {
                        questionData.setmSurveyOptions(option);
                        mDatabaseHelper.getChildQuestionIdDao().saveQuestionIdData(questionData);
                    }
                    mDatabaseHelper.getSurveyOptionsDao().saveOptionData(option);
                }
                mDatabaseHelper.getSurveyQuestionDao().saveQuestionData(questions);
            }
            return 1;
        }
        catch (SQLException sqlException){
            buildAndPostException(sqlException);
            return 2;
        }
        catch (Exception e){
            buildAndPostException(e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer integer){
        // Code 1 reports the fixed string ok; every error branch passes 2 as the listener's error
        // code and differs only in the message.
        if(integer == 1){
            listener.onResponseReceive("ok");
        }
        else if(integer == 2){
            listener.onError(2, "something went wrong!please try again");
        }
        else if(integer == 3){
            listener.onError(2, "section is inactived");
        }
        else if(integer == 4){
            listener.onError(2, "Menu card is inactived");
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
