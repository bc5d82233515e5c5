/*
 * Loads one page of distributor products for a category and store from the local database, plus
 * the total count of matches, and passes both to a listener. doInBackground turns the page number
 * into a row offset, runs the count and page queries into mProductData, and returns 1, or 2 after
 * any exception. onPostExecute maps that code to a success or error callback, and failures are
 * also logged to Crashlytics.
 */
package com.alnotro.travellingsalesman.asynctask.product;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.product.DbStoreProductResponse;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.ArrayList;
import java.util.List;

public class RetrieveStoreProductAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<DbStoreProductResponse> listener;
    private int mOffset;
    private int mLimit, categoryId, storeId;
    private SharedPreferenceController mPreference;
    private DbStoreProductResponse mProductData;

    public RetrieveStoreProductAsynctask(Context context, int categoryId, int storeId, int offset, int limit, ResponseListener<DbStoreProductResponse> listener) {
        super("RetrieveStoreProductAsynctask");
        this.mOffset = offset;
        this.mLimit = limit;
        this.listener = listener;
        this.categoryId = categoryId;
        this.storeId = storeId;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // Page number becomes row offset: page 1 becomes 0, and page n above 1 becomes (n - 1)
            // * limit, so page 3 with limit 20 skips 40 rows. Zero or negative values pass through
            // unchanged.
            if (mOffset == 1) {
                mOffset = mOffset - 1;
            } else if (mOffset > 1) {
                mOffset = (mOffset - 1) * mLimit;
            }
            // Counts every matching product, not just this page, so the listener can compare the
            // total with the page size.
            int productCount = mDatabaseHelper.getDistributorProductDao().getProductCountUsingCategoryId(categoryId, storeId);
            List<DistributorProducts> temp = new ArrayList<>(mDatabaseHelper.getDistributorProductDao().getProductUsingCategoryId(categoryId, storeId, mOffset, mLimit));
            mProductData = new DbStoreProductResponse();
            mProductData.setCount(productCount);
            mProductData.setProducts(temp);
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer val) {
        if (val == 1) {
            listener.onResponseReceive(mProductData);
        } else if (val == 2) {
            listener.onError(2, "error");
        }
    }

    /**
     * Writes a Crashlytics log line with the stored url, device_id and USERID preference values
     * plus the exception text. Without preferences only the exception text is logged.
     */
    private void buildAndPostException(Exception exception) {
        if (mPreference != null) {
            String  userEmail = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String subdomain = mPreference.getString("url");
            String messag = "subdomain--->" + subdomain + "---@device--->" + deviceId + "----@user--->" + userEmail +"-----exception--->"+ exception;
            FirebaseCrashlytics.getInstance().log(messag);
        } else {
            FirebaseCrashlytics.getInstance().log(exception.toString());
        }
    }
}
