/*
 * Reads one page of products for a category from the local database, together with that category's
 * total product count. The constructor receives a page number, a page size and a sort type;
 * doInBackground turns the page number into a row offset and runs the count and page queries. Both
 * results go into a response object held in a field, which onPostExecute hands to the listener.
 * Any failure becomes status 2 and is sent to Crashlytics.
 */
package com.alnotro.travellingsalesman.asynctask.product;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.product.DbMenuProductResponse;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.ArrayList;

public class RetrieveMenuProductAsynctask extends CoroutineAsyncTask<String, Integer, Integer>
{
    private DatabaseHelper mDatabaseHelper;
    /**
     * Category id used by both the count query and the page query.
     */
    private int categoryId;
    /**
     * Arrives as a page number and is overwritten in doInBackground with the row offset.
     */
    private int mOffset;
    private int mLimit;
    /**
     * Passed straight through to the product query; its meaning is decided there.
     */
    private int sortType;

    private SharedPreferenceController mPreference;

    /**
     * Filled only on success and read by onPostExecute.
     */
    private DbMenuProductResponse mProductData;

    private ResponseListener<DbMenuProductResponse>listener;

    public RetrieveMenuProductAsynctask(Context mContext, int categoryId, int mOffset, int mLimit, int sortType, ResponseListener<DbMenuProductResponse> listener) {
        super("RetrieveMenuProductAsynctask");
        // setting values here
        this.mOffset=mOffset;
        this.mLimit=mLimit;
        this.listener=listener;
         this.sortType=sortType;
        this.categoryId=categoryId;
        this.mDatabaseHelper = DatabaseHelper.getInstance(mContext);
        this.mPreference=SharedPreferenceController.getInstance(mContext);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {

        try {

            // mOffset comes in as a page number; turn it into a row offset
            if(mOffset==1){
                // Page 1 becomes offset 0; a value of 0 or below is left unchanged.
                mOffset=mOffset-1;
            }else if(mOffset>1){
                // Skips the earlier pages: page 3 with a limit of 20 gives (3-1)*20 = 40, so rows
                // start at the 41st.
                mOffset=(mOffset-1)*mLimit;
            }

            // get total list of products count using category id
            int mProductCount=mDatabaseHelper.getProductDaoController().getProductCountUsingCategoryId(categoryId);

            // get products list using category id
            ArrayList mProductsList=new ArrayList<>(mDatabaseHelper.getProductDaoController().getProductUsingCategoryId(categoryId,mOffset,mLimit,sortType));


            // The count is the category total, not the page size, so the caller can tell whether
            // more pages exist.
            mProductData=new DbMenuProductResponse();

            mProductData.setCount(mProductCount);
            mProductData.setProducts(mProductsList);


            // Success does not depend on the page holding any rows.
            return 1;

        } catch (Exception e) {
            // Nothing is logged locally here; the failure goes only to Crashlytics.
            buildAndPostException(e);
            return 2;
        }

    }

    @Override
    protected void onPostExecute(Integer integer) {

        // Only codes 1 and 2 can occur, and 2 always reaches the listener as onError(2, "error").
        if(integer==1){


            listener.onResponseReceive(mProductData);


        }else if(integer==2){

            listener.onError(2,"error");

        }

    }


    /**
     * Adds the stored user id, device id and url to the exception text before sending it to
     * Crashlytics, falling back to the bare exception text without preferences.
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
