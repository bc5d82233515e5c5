/*
 * Turns a map of answered survey questions into one stored survey record with its submitted
 * questions, chosen options and images. buildAndSaveSurveyData fills a SurveyData header from
 * either the resource or the store, depending on userActivity. It adds user, sync status, purpose,
 * location, the current time and the weekday, then writes one submitted-question row per map entry
 * along with its option and image rows, saving the header last. doInBackground returns 1 (also
 * when the map is null and nothing is written) or 2 after logging any exception, and onPostExecute
 * reports "ok" or an error with code 2.
 */
package com.alnotro.travellingsalesman.asynctask.survey;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.LocationServiceData;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyOptions;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionData;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionImage;
import com.alnotro.travellingsalesman.model.survey.SurveyData;
import com.alnotro.travellingsalesman.model.survey.SurveyOptions;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestions;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SaveSurveyData extends CoroutineAsyncTask<String, Integer, Integer> {

    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<String> listener;
    private Resource mResource;
    private Stores mStore;
    private Integer userId;
    private LocationServiceData mLocationData;
    private SharedPreferenceController mPreference;
    private int syncStatus;
    private int userActivity;
    private String purpose;
    /**
     * Only the values, the answered questions, are read when saving; the integer keys are ignored.
     */
    private HashMap<Integer,SurveyQuestions> submittedQuestionMap;

    public SaveSurveyData(Context mContext, Resource resource, Stores store, String purpose, Integer userId, LocationServiceData locationData,
                          int status, int userActivity, HashMap<Integer,SurveyQuestions> submittedQuestionMap, ResponseListener<String> listener) {
        super("SaveSurveyData");
        this.mResource = resource;
        this.mStore = store;
        this.mLocationData = locationData;
        this.userId = userId;
        this.purpose = purpose;
        this.syncStatus = status;
        this.userActivity = userActivity;
        this.submittedQuestionMap = submittedQuestionMap;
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
            // A null map skips saving entirely yet still returns status 1, so the listener
            // receives "ok" without any row written.
            if(submittedQuestionMap != null) {
                buildAndSaveSurveyData();
            }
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
            listener.onResponseReceive("ok");
        } else if (success == 2) {
            listener.onError(2, "error");
        }
    }

    private void buildAndSaveSurveyData() throws SQLException {
        Calendar mCalendar = Calendar.getInstance();
        // The pattern EEEE yields the full weekday name in the default locale, for example Monday,
        // which is stored as the recorded day.
        SimpleDateFormat mFormat = new SimpleDateFormat("EEEE");
        String currentDay = mFormat.format(mCalendar.getTime());
        SurveyData mData = new SurveyData();
        // userActivity 1 saves a resource as entity type 2, and 2 saves a store as entity type 1.
        // Any other value, or a null resource or store, leaves the entity fields unset while the
        // rest of the record is still saved.
        switch (userActivity) {
            case 1:
                if(mResource != null) {
                    mData.setSurveyEntityId(mResource.getResourceId());
                    mData.setSurveyEntityName(mResource.getResourceName());
                    mData.setSurveyEntityAddress(mResource.getCustomerAddress());
                    mData.setSurveyEntityType(2);
                }
                break;

            case 2:
                if(mStore != null) {
                    mData.setSurveyEntityId(mStore.getStoreId());
                    mData.setSurveyEntityName(mStore.getStoreName());
                    mData.setSurveyEntityAddress(mStore.getStoreAddress());
                    mData.setSurveyEntityType(1);
                }
                break;
        }

        mData.setUserId(userId);
        mData.setSyncStatus(syncStatus);
        mData.setPurpose(purpose);
        // mLocationData is dereferenced without a check, so a null location throws before any row
        // is written and the task reports status 2.
        mData.setLatitude(mLocationData.getmLatitude());
        mData.setLongitude(mLocationData.getmLongitude());
        // The date comes from a second Calendar instance, so the recorded date and the recorded
        // day come from two separate clock reads.
        mData.setRecordedDate(Calendar.getInstance().getTime());
        mData.setRecordedDay(currentDay);
        for(Map.Entry<Integer,SurveyQuestions> question : submittedQuestionMap.entrySet()) {
            SurveyQuestions mQuestionObj = question.getValue();
            SubmittedSurveyQuestionData mSubmittedQuestion = new SubmittedSurveyQuestionData();
            mSubmittedQuestion.setQuestionId(mQuestionObj.getQuestionId());
            mSubmittedQuestion.setParentOptionId(mQuestionObj.getParentOptionId());
            mSubmittedQuestion.setQuestionGroupId(mQuestionObj.getQuestionGroupId());
            mSubmittedQuestion.setQuestionGroupName(mQuestionObj.getQuestionGroupName());
            mSubmittedQuestion.setQuestionTitle(mQuestionObj.getQuestionTitle());
            mSubmittedQuestion.setOptionType(mQuestionObj.getQuestionOptionType());
            // Every submitted question points at the same SurveyData header, which is persisted
            // only after the loop.
            mSubmittedQuestion.setmSurveyData(mData);
            // Input and Textarea answers, matched case-insensitively, are free text: one option
            // row holds the typed answer as its title and a null option id.
            if(mQuestionObj.getQuestionOptionType().equalsIgnoreCase("Input") ||
                    mQuestionObj.getQuestionOptionType().equalsIgnoreCase("Textarea")) {
                SubmittedSurveyOptions mSubmittedOptions = new SubmittedSurveyOptions();
                mSubmittedOptions.setOptionTitle(mQuestionObj.getSubmittedInputFieldAnswer());
                mSubmittedOptions.setOptionId(null);
                mSubmittedOptions.setmSubmittedQuestionData(mSubmittedQuestion);
                mDatabaseHelper.getmSubmittedSurveyOptionDao().saveOptionData(mSubmittedOptions);
            } else if(mQuestionObj.getQuestionOptionType().equalsIgnoreCase("OptionInput")) {
                // getSubmittedOptions holds positions into getSurveyOptions, not option ids; index
                // 1 picks the second option. An index outside the list throws and aborts the save
                // with status 2.
                for(Integer optionItem : mQuestionObj.getSubmittedOptions()) {
                    // The option list is copied again for every selected index; only its get by
                    // position is used.
                    ArrayList<SurveyOptions> options = new ArrayList<>(mQuestionObj.getSurveyOptions());
                    SurveyOptions optionObj = options.get(optionItem);
                    SubmittedSurveyOptions mSubmittedOptions = new SubmittedSurveyOptions();
                    // For OptionInput, the text typed for the chosen option becomes the title, and
                    // the option's own title goes into the option name.
                    mSubmittedOptions.setOptionTitle(optionObj.getCapturedOptionInputFieldAnswer());
                    mSubmittedOptions.setOptionName(optionObj.getOptionTitle());
                    mSubmittedOptions.setOptionId(optionObj.getOptionId());
                    mSubmittedOptions.setmSubmittedQuestionData(mSubmittedQuestion);
                    mDatabaseHelper.getmSubmittedSurveyOptionDao().saveOptionData(mSubmittedOptions);
                }
            }
            else {
                // Any other option type stores the chosen option's own title and id, one row per
                // selected index.
                for(Integer optionItem : mQuestionObj.getSubmittedOptions()) {
                    ArrayList<SurveyOptions> options = new ArrayList<>(mQuestionObj.getSurveyOptions());
                    SurveyOptions optionObj = options.get(optionItem);
                    SubmittedSurveyOptions mSubmittedOptions = new SubmittedSurveyOptions();
                    mSubmittedOptions.setOptionTitle(optionObj.getOptionTitle());
                    mSubmittedOptions.setOptionId(optionObj.getOptionId());
                    mSubmittedOptions.setmSubmittedQuestionData(mSubmittedQuestion);
                    mDatabaseHelper.getmSubmittedSurveyOptionDao().saveOptionData(mSubmittedOptions);
                }
            }

            // Images are linked to the submitted question before that question is saved, the same
            // order used for the option rows.
            if(mQuestionObj.getSubmittedQuestionImages() != null && !mQuestionObj.getSubmittedQuestionImages().isEmpty()) {
                for(SubmittedSurveyQuestionImage mSubmittedQuestionImage : mQuestionObj.getSubmittedQuestionImages()) {
                    mSubmittedQuestionImage.setmSubmittedQuestionData(mSubmittedQuestion);
                    mDatabaseHelper.getmSubmittedSurveyImageDao().saveImageData(mSubmittedQuestionImage);
                }
            }

            // Each question row is written after its option and image rows, and the header only
            // after all questions. An exception partway stops the loop with the earlier writes
            // already issued.
            mDatabaseHelper.getmSubmittedSurveyQuestionDao().saveQuestionData(mSubmittedQuestion);
        }

        mDatabaseHelper.getSurveyDao().saveSurveyData(mData);
    }

    /**
     * @param e the caught exception.
     *          Builds a message for the caught exception along with the subdomain,
     *          device and user, and posts it into Crashlytics to allow the developers
     *          to analyse the exceptions.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            FirebaseCrashlytics mCrashlytics = FirebaseCrashlytics.getInstance();
            String currentUserId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String domain = mPreference.getString("url");
            String message = "subdomain--->" + domain + "---@device--->" + deviceId + "----@user--->" + currentUserId + "-----exception--->" + e;
            // The message joins the stored "url", "device_id" and "USERID" preference values with
            // the exception's toString.
            mCrashlytics.log(message);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
