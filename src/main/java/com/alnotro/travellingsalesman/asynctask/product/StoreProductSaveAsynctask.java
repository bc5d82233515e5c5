/*
 * Writes a downloaded distributor catalogue into the local database, first the category tree and
 * then every product, and reports the outcome to a listener. doInBackground delegates to
 * saveProduct and returns 1 when it completes, or 2 when it caught an exception. onPostExecute
 * maps these to "ok" or to an error with code 2. Categories are stored flat, with subcategories
 * linked to their top-level category through parentCategoryId.
 */
package com.alnotro.travellingsalesman.asynctask.product;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.category.DbStoreProductCategory;
import com.alnotro.travellingsalesman.model.category.StoreProductCategory;
import com.alnotro.travellingsalesman.model.product.DistributorProductData;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

public class StoreProductSaveAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<String> listener;
    private SharedPreferenceController mPreference;
    private DistributorProductData productData;

    public StoreProductSaveAsynctask(Context context, DistributorProductData productData, ResponseListener<String> listener) {
        super("StoreProductSaveAsynctask");
        this.productData = productData;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected void onPreExecute() { }

    /**
     * saveProduct catches its own exceptions, so this method always returns either 1 or 2.
     */
    @Override
    protected Integer doInBackground(String... strings) {
        if (saveProduct(productData)) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer val) {
        if (val == 1) {
            listener.onResponseReceive("ok");
        } else if (val == 2) {
            listener.onError(2, "something went wrong! please try after sometime");
        }
    }

    private boolean saveProduct(DistributorProductData productData) {
        boolean productSaved = false;
        try {
            DbStoreProductCategory storeProductCategory;
            // Top-level categories are saved with a null parent id. A category with subcategories
            // is saved first, and its children are then saved with parentCategoryId set to its id.
            // For example, category A with children B and C yields three rows, with B and C
            // pointing at A.
            for (StoreProductCategory category : productData.getCategoryList()) {
                // getSubCategoryList must not be null. A null list throws, which aborts the whole
                // save and makes saveProduct return false.
                if (!category.getSubCategoryList().isEmpty()) {
                    storeProductCategory = new DbStoreProductCategory();
                    storeProductCategory.setCategoryId(category.getId());
                    storeProductCategory.setCategoryName(category.getName());
                    storeProductCategory.setParentCategoryId(null);
                    mDatabaseHelper.getStoreProductCategoryDao().saveCategoryData(storeProductCategory);
                    // The subcategory objects from the response are changed in place to carry the
                    // parent id before being saved.
                    for (DbStoreProductCategory categories : category.getSubCategoryList()) {
                        categories.setParentCategoryId(category.getId());
                        mDatabaseHelper.getStoreProductCategoryDao().saveCategoryData(categories);
                    }
                } else {
                    storeProductCategory = new DbStoreProductCategory();
                    storeProductCategory.setCategoryId(category.getId());
                    storeProductCategory.setCategoryName(category.getName());
                    storeProductCategory.setParentCategoryId(null);
                    mDatabaseHelper.getStoreProductCategoryDao().saveCategoryData(storeProductCategory);
                }
            }
            // Products are saved only after all categories. An exception in either loop stops the
            // save at that point and makes saveProduct return false.
            for (DistributorProducts products : productData.getProductsList()) {
                mDatabaseHelper.getDistributorProductDao().saveProductData(products);
            }
            productSaved = true;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "saveProduct exception: ", e);
            productSaved = false;
        }
        return productSaved;
    }
    /**
     * Logs the url, device_id and USERID preference values plus the exception to Crashlytics, or
     * only the exception text when preferences are missing.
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
