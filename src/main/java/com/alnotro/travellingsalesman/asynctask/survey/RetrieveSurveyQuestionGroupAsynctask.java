/*
 * Loads all survey question groups and, for each option that names child questions, fetches those
 * questions and attaches them, so callers get a linked question tree. Nesting is resolved to two
 * levels: first-level child questions get their own options' children attached, but questions
 * fetched at the second level are not expanded further. doInBackground builds the tree into
 * mQuestionGroupList and returns 1, or 2 after logging any exception. onPostExecute then hands the
 * list to the listener or calls onError with code 2.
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
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;

public class RetrieveSurveyQuestionGroupAsynctask extends
        CoroutineAsyncTask<String, Integer, Integer> {

    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<ArrayList<SurveyQuestionGroups>> listener;
    private ArrayList<SurveyQuestionGroups> mQuestionGroupList;
    private SharedPreferenceController mPreference;

    public RetrieveSurveyQuestionGroupAsynctask(Context mContext,
                                                ResponseListener<ArrayList<SurveyQuestionGroups>> listener) {
        super("RetrieveSurveyQuestionGroupAsynctask");
        this.listener = listener;
        this.mDatabaseHelper = DatabaseHelper.getInstance(mContext);
        this.mPreference = SharedPreferenceController.getInstance(mContext);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... params) {
        Integer success = 1;
        try {
            // Copying into a new list leaves the DAO's collection itself untouched, but the group
            // objects inside are the same ones and are mutated below.
            ArrayList<SurveyQuestionGroups> resultantList = new ArrayList<>(mDatabaseHelper.
                    getQuestionGroupDao().getallData());
            /*
             * attach the child questions mapped to the options, up to two levels deep
             */
            for(SurveyQuestionGroups parentQuestions : resultantList) {
                // getSurveyGroupQuestions and getSurveyOptions are iterated without null checks. A
                // group or question lacking them throws, and the whole load ends as status 2.
                for(SurveyQuestions childQuestions : parentQuestions.getSurveyGroupQuestions()) {
                    // Options are rebuilt into a fresh list in their original order. Each option
                    // is added exactly once whether or not it has children, so the rebuilt list
                    // has the same length as the old one.
                    ArrayList<SurveyOptions> finalSurveyOptions = new ArrayList<>();
                    for(SurveyOptions optionItem : childQuestions.getSurveyOptions()) {
                        if(optionItem.getChildQuestionIds() != null && !optionItem.getChildQuestionIds().isEmpty()) {
                            ArrayList<SurveyQuestions> finalChildQuestions = new ArrayList<>();
                            for(ChildQuestionIds ids : optionItem.getChildQuestionIds()) {
                                // Each child id costs one DAO lookup. For example, a group with 3
                                // questions of 2 options each, with every option naming 2
                                // children, makes 12 first-level lookups before any second-level
                                // ones.
                                SurveyQuestions mQuestionData = mDatabaseHelper.getSurveyQuestionDao().getQuestionDetail(ids.getChildQuestionId());
                                // If getQuestionDetail returns null, this line throws and fails
                                // the whole task. A question whose options are null is still
                                // added, just without second-level children.
                                if(mQuestionData.getSurveyOptions() != null) {
                                    for(SurveyOptions secondLevelOption : mQuestionData.getSurveyOptions()) {
                                        if(secondLevelOption.getChildQuestionIds() != null && !secondLevelOption.getChildQuestionIds().isEmpty()) {
                                            ArrayList<SurveyQuestions> questionList = new ArrayList<>();
                                            for(ChildQuestionIds secondLevelId : secondLevelOption.getChildQuestionIds()) {
                                                SurveyQuestions questionData = mDatabaseHelper.getSurveyQuestionDao().getQuestionDetail(secondLevelId.getChildQuestionId());
                                                questionList.add(questionData);
                                            }
                                            // The second-level option is mutated in place on the
                                            // fetched question, which is added below, so the
                                            // attachment is visible through finalChildQuestions.
                                            secondLevelOption.setChildQuestions(questionList);
                                        }
                                    }
                                }
                                finalChildQuestions.add(mQuestionData);
                            }

                            optionItem.setChildQuestions(finalChildQuestions);
                            finalSurveyOptions.add(optionItem);
                        } else {
                            finalSurveyOptions.add(optionItem);
                        }
                    }

                    // The question's options are replaced by the rebuilt list, which now carries
                    // the attached child questions.
                    childQuestions.setSurveyOptions(finalSurveyOptions);
                }
            }

            // This is assigned only after the full tree is built, so on failure mQuestionGroupList
            // stays null and only status 2 is reported.
            mQuestionGroupList = new ArrayList<>(resultantList);
        } catch (SQLException ex) {
            success = 2;
            buildAndPostException(ex);
        } catch (Exception ex) {
            success = 2;
            buildAndPostException(ex);
        }
        return success;
    }

    @Override
    protected void onPostExecute(Integer success) {
        if (success == 1) {
            listener.onResponseReceive(mQuestionGroupList);
        } else if(success == 2) {
            listener.onError(2, "error");
        }
    }

    /**
     * @param e the caught exception.
     * Builds a message for the caught exception along with the subdomain, device
     * and user, and posts it into Crashlytics to allow the developers to analyse
     * the exceptions.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            FirebaseCrashlytics mCrashlytics = FirebaseCrashlytics.getInstance();
            String currentUserId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String domain = mPreference.getString("url");
            String message = "subdomain--->" + domain + "---@device--->" + deviceId + "----@user--->" + currentUserId + "-----exception--->" + e;
            mCrashlytics.log(message);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
