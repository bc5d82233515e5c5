/*
 * Gathers in the background the extra defaults for creating a resource and hands them to the
 * listener in one ResourceCreationDataModel. doInBackground returns 1 with creationData filled, 3
 * when no dinein section is stored, or 2 after an exception. onPostExecute maps 3 to error 3
 * "section is not available" and every other non-1 code to error 2. Exceptions are also logged to
 * Crashlytics and logcat.
 */
package com.alnotro.travellingsalesman.asynctask.resource;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.customers.CustomerStates;
import com.alnotro.travellingsalesman.model.outletdetails.Sections;
import com.alnotro.travellingsalesman.model.resources.ResourceCreationDataModel;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.List;

/**
 * What a new retailer is created with besides the form: the unit's dine-in section and the first customer state
 */
public class RetrieveResourceCreationAditionalData extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private ResponseListener<ResourceCreationDataModel> listener;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResourceCreationDataModel creationData;

    public RetrieveResourceCreationAditionalData(Context context, ResponseListener<ResourceCreationDataModel> listener) {
        super("RetrieveResourceCreationAditionalData");
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // Only the first dinein section returned is used. With none, the task stops with code
            // 3 before the model is built, so creationData stays null.
            List<Sections> sections = mDatabaseHelper.getSectionDaoController().getSectionByType("dinein");
            if (sections.isEmpty()) {
                return 3;
            }
            creationData = new ResourceCreationDataModel();
            creationData.setSection(sections.get(0));
            // The customer state is optional: an empty state list still gives success, with the
            // model's state left unset.
            List<CustomerStates> states = mDatabaseHelper.getCustomerStatesDao().getallData();
            if (!states.isEmpty()) {
                creationData.setCustomerState(states.get(0));
            }
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveResourceCreationAditionalData exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The three codes must stay in step with the returns in doInBackground; a new code would
        // fall into the generic error branch.
        if (result == 1) {
            listener.onResponseReceive(creationData);
        } else if (result == 3) {
            listener.onError(3, "section is not available");
        } else {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        }
    }

    /**
     * Adds the stored url, device_id and USERID preferences to the Crashlytics log line, or logs
     * only the exception when preferences are null.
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
