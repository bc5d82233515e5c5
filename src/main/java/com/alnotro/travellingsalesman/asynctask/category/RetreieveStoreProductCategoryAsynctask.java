/*
 * Builds a category tree limited to one store. Each parent category's sub-categories are fetched,
 * and only those with at least one product for the constructor's store id are kept; a parent left
 * with none is dropped. The filtered tree is held in a field until onPostExecute, which maps
 * result code 1 to onResponseReceive and 2 to onError. Any exception in the queries is sent to
 * Crashlytics with identifiers from shared preferences.
 */
package com.alnotro.travellingsalesman.asynctask.category;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.category.DbStoreProductCategory;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.ArrayList;
import java.util.List;

public class RetreieveStoreProductCategoryAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private DatabaseHelper mDatabaseHelper;

    private ArrayList<DbStoreProductCategory> mCategoryList;

    /**
     * Store whose product counts decide which sub-categories survive the filter.
     */
    private int storeId;

    private ResponseListener<ArrayList<DbStoreProductCategory>> listener;
    private SharedPreferenceController mPreference;

    public RetreieveStoreProductCategoryAsynctask(Context context, int storeId, ResponseListener<ArrayList<DbStoreProductCategory>> listener) {
        super("RetreieveStoreProductCategoryAsynctask");
        this.storeId = storeId;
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
            ArrayList<DbStoreProductCategory> mTempData = new ArrayList<>(mDatabaseHelper.getStoreProductCategoryDao().getParentCategories());
            // Collects only parents that end up with at least one kept sub-category; parents from
            // mTempData are never added here unfiltered.
            ArrayList<DbStoreProductCategory> mRenderingData = new ArrayList<>();
            for (DbStoreProductCategory category : mTempData) {
                List<DbStoreProductCategory> mData = new ArrayList<>(mDatabaseHelper.getStoreProductCategoryDao().getSubCategory(category.getCategoryId()));
                List<DbStoreProductCategory> mSubData = new ArrayList<>();
                // keep only sub categories that have products in this store
                for (DbStoreProductCategory children : mData) {
                    // Runs one count query per sub-category. Example: a parent with children A, B
                    // and C, where B has 0 products in this store, keeps A and C. If all three
                    // count 0, the parent is skipped below.
                    if (mDatabaseHelper.getDistributorProductDao().getProductCountUsingCategoryId(children.getCategoryId(), storeId) != 0) {
                        mSubData.add(children);
                    }
                }
                // Without this check, parents with empty sub-category lists would still be
                // returned.
                if (!mSubData.isEmpty()) {
                    category.setSubCategories(mSubData);
                    mRenderingData.add(category);
                }
            }
            // Assigned only when the whole loop completes. A failure partway leaves it unset, and
            // onPostExecute takes the error branch for code 2 instead.
            mCategoryList = new ArrayList<>(mRenderingData);
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
        }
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

            String exception = "subdomain--->" + mPath + "---@device--->" + deviceId + "----@user--->" + mUserId + "-----exception--->" + e;

            crashlytics.log(exception);

        } else {
            crashlytics.log(e.toString());
        }

    }

}
