/*
 * Writes a batch of inspection questions and their options to the local database, then reports to
 * the listener. doInBackground stores each question before its options and links every option back
 * to that question. It returns 1 on success or 2 after any exception, and onPostExecute turns that
 * code into onResponseReceive("ok") or onError(2, ...). Exceptions are also logged to Crashlytics,
 * tagged with the stored url, device_id and USERID preferences when preferences are available.
 */
package com.alnotro.travellingsalesman.asynctask.inspection;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.questions.InspectionOptions;
import com.alnotro.travellingsalesman.model.questions.InspectionQuestions;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.List;

/**
 * Stores the downloaded inspection questions with their options
 */
public class SaveQuestionDataAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {
    private final String TAG = getClass().getSimpleName();
    private List<InspectionQuestions> questions;
    private ResponseListener<String> listener;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;

    public SaveQuestionDataAsynctask(Context context, List<InspectionQuestions> questions, ResponseListener<String> listener) {
        super("SaveQuestionDataAsynctask");
        this.questions = questions;
        this.listener = listener;
        this.mDatabaseHelper = DatabaseHelper.getInstance(context.getApplicationContext());
        this.mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // The loop is not wrapped in a transaction here, so one exception stops it and returns
            // 2 while the questions and options already saved stay in the database.
            for (InspectionQuestions question : questions) {
                mDatabaseHelper.getQuestionDao().saveQuestionData(question);
                // A question with a null option list is saved on its own; the check keeps the
                // inner loop from iterating null.
                if (question.getInspectionOptions() != null) {
                    for (InspectionOptions option : question.getInspectionOptions()) {
                        // The parent link is set before the option is saved, so each stored option
                        // row refers to the question saved just above.
                        option.setmQuestions(question);
                        mDatabaseHelper.getOptionsDao().saveOptionData(option);
                    }
                }
            }
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "doInBackground exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Only code 1 counts as success; 2 and any other value fall through to the error branch.
        if (result == 1) {
            listener.onResponseReceive("ok");
        } else {
            listener.onError(2, "something went wrong!please try again");
        }
    }

    /**
     * Builds one Crashlytics log line joining the url, device_id and USERID preferences with the
     * exception text. When preferences are null, only the exception text is logged. It adds a log
     * entry and does not record a separate non-fatal report.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            String error = "subdomain--->" + mPreference.getString("url") + "---@device--->" + mPreference.getString("device_id")
                    + "----@user--->" + mPreference.getString("USERID") + "-----exception--->" + e;
            FirebaseCrashlytics.getInstance().log(error);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
