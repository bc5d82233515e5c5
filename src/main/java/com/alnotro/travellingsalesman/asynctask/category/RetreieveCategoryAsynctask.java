/*
 * Loads the product category tree from the local database and hands it to a listener. Parent
 * categories are fetched first, and each one gets its sub-categories attached. The finished list
 * is kept in a field between the background step and the post step. doInBackground returns 1 on
 * success and 2 on any exception, and onPostExecute turns that code into either onResponseReceive
 * with the list or onError. Failures are also logged to Crashlytics, tagged with values read from
 * shared preferences.
 */
package com.alnotro.travellingsalesman.asynctask.category;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.category.DbProductCategory;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.ArrayList;

public class RetreieveCategoryAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private DatabaseHelper mDatabaseHelper;

    /**
     * Set only on the success path, just before code 1 is returned; onPostExecute reads it for
     * that code.
     */
    private ArrayList<DbProductCategory> mCategoryList;

    private ResponseListener<ArrayList<DbProductCategory>> listener;
    private SharedPreferenceController mPreference;

    public RetreieveCategoryAsynctask(Context context, ResponseListener<ArrayList<DbProductCategory>> listener) {
        super("RetreieveCategoryAsynctask");
        this.listener = listener;
        this.mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            ArrayList<DbProductCategory> mTempData = new ArrayList<>(mDatabaseHelper.getCategoryDaoController().getParentCategories());
            for (DbProductCategory category : mTempData) {
                // Each parent gets its children from a separate query by its category id, so N
                // parents cost N+1 queries. A parent whose query returns nothing still stays in
                // the result, with an empty sub-category list.
                category.setSubCategories(new ArrayList<>(mDatabaseHelper.getCategoryDaoController().getCategoryWithOutCompetitors(category.getCategoryId())));

            }
            mCategoryList = new ArrayList<>(mTempData);
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
        }
        // Reached only after an exception was caught, so 2 always means failure here.
        return 2;
    }

    @Override
    protected void onPostExecute(Integer value) {
        if (value == 1) {
            listener.onResponseReceive(mCategoryList);
        } else if (value == 2) {
            listener.onError(2, "error");
        }

    }

    private void buildAndPostException(Exception e) {

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        if (mPreference != null) {
            String mUserId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String mPath = mPreference.getString("url");

            // Prefixes the exception text with the stored url, device id and user id, so each
            // Crashlytics log line carries those values.
            String exception = "subdomain--->" + mPath + "---@device--->" + deviceId + "----@user--->" + mUserId + "-----exception--->" + e;

            crashlytics.log(exception);

        } else {
            crashlytics.log(e.toString());
        }

    }

}
