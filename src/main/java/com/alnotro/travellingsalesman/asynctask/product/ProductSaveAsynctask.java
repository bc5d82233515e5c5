/*
 * Stores a menu card's categories and products in the local database. saveProduct first loads the
 * menu card record by its id and links every category and product row to it. Top-level categories
 * are written with no parent, and each subcategory is written with the top-level category id as
 * its parent. Products are written only after all categories. Any exception stops the loop where
 * it is, returns false, and is reported. No rollback is done here, so rows saved before the
 * failure stay.
 */
package com.alnotro.travellingsalesman.asynctask.product;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.category.Category;
import com.alnotro.travellingsalesman.model.category.DbProductCategory;
import com.alnotro.travellingsalesman.model.outletdetails.SectionMenuCards;
import com.alnotro.travellingsalesman.model.product.MenuProductData;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

// save the categories and products of a menu card locally

public class ProductSaveAsynctask extends CoroutineAsyncTask<String, Integer, Integer>
{
    private final String TAG=getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;

    /**
     * Holds the menu card id, the category list and the product list; all three are read in
     * saveProduct.
     */
    private MenuProductData productData;

    private SharedPreferenceController mPreference;

    private ResponseListener<String>listener;

    /**
     * Preferences are kept only to add context to Crashlytics reports.
     */
    public ProductSaveAsynctask(Context mContext, MenuProductData productData, ResponseListener<String> listener) {
        super("ProductSaveAsynctask");
        this.productData = productData;
        this.listener=listener;
        this.mDatabaseHelper = DatabaseHelper.getInstance(mContext);
        this.mPreference =SharedPreferenceController.getInstance(mContext);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {

        // Status is 1 when saveProduct finished every write and 2 when it caught an exception.
        boolean isDatasaved=saveProduct(productData);

        if(isDatasaved){

            return 1;
        }else {
            return 2;
        }

    }

    @Override
    protected void onPostExecute(Integer integer) {

        if(integer==1){


            // On success the listener gets only the fixed string "ok", never the saved data.
            listener.onResponseReceive("ok");


        }else if(integer==2){

            listener.onError(2,"error");

        }

    }


    /**
     * Returns true only after every category, subcategory and product has been handed to the DAO.
     */
    private boolean saveProduct(MenuProductData productData) {

        try {

            // This card record is attached to every saved row below, so all rows share the same
            // menu link.
            SectionMenuCards mMenuCard=mDatabaseHelper.getMenuDaoController().getMenuDetail(productData.getMenuCardId());

            // saving category list

            for (Category category : productData.getCategoryList()) {

                // saving category if category has subcategory

                if (!category.getSubCategoryList().isEmpty()) {

                    // A top-level category is turned into a database row whose parent id is null.
                    DbProductCategory subCategory = new DbProductCategory();
                    subCategory.setCategoryId(category.getId());
                    subCategory.setCategoryName(category.getName());
                    subCategory.setParentCategoryId(null);
                    subCategory.setmMenuCard(mMenuCard);

                    // saving category data

                    mDatabaseHelper.getCategoryDaoController().saveCategoryData(subCategory);

                    // saving sub category data with same parent category id

                    for(DbProductCategory subsubCategory:category.getSubCategoryList()){
                        // Subcategory objects from the input are saved as they are, after setting
                        // the top-level category id as their parent and the shared menu card.
                        subsubCategory.setParentCategoryId(category.getId());
                        subsubCategory.setmMenuCard(mMenuCard);
                        mDatabaseHelper.getCategoryDaoController().saveCategoryData(subsubCategory);
                    }


                }else {
                    // if the category does not have subcategory save directly
                    DbProductCategory subCategory = new DbProductCategory();
                    // Same row as in the other branch; here the category simply has no children to
                    // save.
                    subCategory.setCategoryId(category.getId());
                    subCategory.setCategoryName(category.getName());
                    subCategory.setParentCategoryId(null);
                    subCategory.setmMenuCard(mMenuCard);

                    mDatabaseHelper.getCategoryDaoController().saveCategoryData(subCategory);
                }

            }

            // Each product object from the input is linked to the menu card and saved as it is.
            for (Products product : productData.getProductsList()) {
                product.setmMenuCard(mMenuCard);
                mDatabaseHelper.getProductDaoController().saveProductData(product);
            }

            return true;

        } catch (Exception e) {
            // Catching the general Exception covers any DAO or null failure; the loops stop at the
            // first error.
            buildAndPostException(e);
            Log.e(TAG,"saveProduct exception: ",e);
            return false;
        }

    }

    /**
     * Builds the Crashlytics message from the stored user id, device id and url, or uses only the
     * exception text without preferences.
     */
    private void buildAndPostException(Exception e) {

        if(mPreference!=null) {
            String userId = mPreference.getString("USERID");

            String deviceId = mPreference.getString("device_id");

            String baseurl=mPreference.getString("url");

            String msg="subdomain--->"+baseurl+"---@device--->"+deviceId+"----@user--->"+userId+"-----exception--->"+e;

            FirebaseCrashlytics.getInstance().log(msg);

        }else {

            FirebaseCrashlytics.getInstance().log(e.toString());

        }


    }

}
