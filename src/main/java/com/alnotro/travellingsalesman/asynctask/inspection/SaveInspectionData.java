/*
 * Persists a completed inspection on a worker thread. The model builds an InspectionData from the
 * resource or store, user, purpose, location and the answers map, and the caller's sync status is
 * stamped on it. The inspection is then saved, followed by each submitted question and that
 * question's options and images, in parent-to-child order. The listener on the main thread gets
 * "ok", or code 2 with the text "error".
 */
package com.alnotro.travellingsalesman.asynctask.inspection;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.LocationServiceData;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;
import com.alnotro.travellingsalesman.model.questions.InspectionQuestions;
import com.alnotro.travellingsalesman.model.questions.SubmittedOptions;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionData;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionImage;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stores an inspection of a retailer (userActivity 1) or a store (userActivity 2) with its answers and photos,
 * synced (syncStatus 1) when the server already took it, else sent later by the data sync
 */
public class SaveInspectionData extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<String> listener;
    private Resource mResource;
    private Stores mStore;
    private String purpose;
    private int userId;
    private LocationServiceData mLocationData;
    private int syncStatus;
    private int userActivity;
    /**
     * Passed unchanged to buildInspectionData. The questions saved below are read back from the
     * inspection it returns.
     */
    private HashMap<Integer, InspectionQuestions> submittedQuestionMap;

    public SaveInspectionData(Context context, Resource resource, Stores store, String purpose, int userId,
                              LocationServiceData locationData, int syncStatus, int userActivity,
                              HashMap<Integer, InspectionQuestions> submittedQuestionMap, ResponseListener<String> listener) {
        super("SaveInspectionData");
        this.mResource = resource;
        this.mStore = store;
        this.purpose = purpose;
        this.userId = userId;
        this.mLocationData = locationData;
        this.syncStatus = syncStatus;
        this.userActivity = userActivity;
        this.submittedQuestionMap = submittedQuestionMap;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            InspectionData inspection = new InspectionData().buildInspectionData(userActivity, mResource, mStore, userId,
                    purpose, mLocationData, submittedQuestionMap);
            // Set after building, so the caller's value is the one saved, whatever
            // buildInspectionData put there.
            inspection.setSyncStatus(syncStatus);
            // The question, option and image lists are copied before their saves. Each loop then
            // walks a snapshot that is not affected by what the DAO calls do to the entity's own
            // collections.
            List<SubmittedQuestionData> questions = new ArrayList<>(inspection.getSubmittedQuestionData());
            // The inspection is saved first and each question before its options and images, so
            // every child row is saved after the row it refers to.
            mDatabaseHelper.getInspectionDao().saveInspectionData(inspection);
            for (SubmittedQuestionData question : questions) {
                List<SubmittedOptions> options = new ArrayList<>(question.getSubmittedOptions());
                List<SubmittedQuestionImage> images = new ArrayList<>(question.getSubmittedQuestionImages());
                mDatabaseHelper.getmSubmittedQuestionDao().saveQuestionData(question);
                for (SubmittedOptions option : options) {
                    // Each option and image is linked to its question explicitly, after that
                    // question has been saved.
                    option.setmSubmittedQuestionData(question);
                    mDatabaseHelper.getmSubmittedOptionDao().saveOptionData(option);
                }
                for (SubmittedQuestionImage image : images) {
                    image.setmSubmittedQuestionData(question);
                    mDatabaseHelper.getmSubmittedImageDao().saveImageData(image);
                }
            }
            return 1;
        } catch (Exception e) {
            // Any exception from building or from any save lands here. Rows saved by earlier calls
            // are not removed, and the result is 2.
            buildAndPostException(e);
            Log.e(TAG, "SaveInspectionData exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == 1) {
            listener.onResponseReceive("ok");
        } else {
            // Every failure gives code 2 with the bare text "error", not the longer message the
            // other tasks send.
            listener.onError(2, "error");
        }
    }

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
