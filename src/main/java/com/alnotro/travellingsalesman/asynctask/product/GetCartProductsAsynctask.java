/*
 * Reads the cart product rows saved for one resource from the local database and passes them to a
 * listener. doInBackground runs the query and returns a status code; onPostExecute then delivers
 * the list stored in a field or reports an error. A missing resource or resource id gives status 4
 * without touching the database. Exceptions are logged locally and sent to Crashlytics with user,
 * device and url details.
 */
package com.alnotro.travellingsalesman.asynctask.product;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.cart.CartProduct;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;

public class GetCartProductsAsynctask extends CoroutineAsyncTask<String, Integer, Integer>
{
    private final String TAG=getClass().getSimpleName();


    private DatabaseHelper mDatabaseHelper;
    private Resource mResource;
    /**
     * Set only on status 1 and read by onPostExecute, so doInBackground must finish before
     * onPostExecute runs.
     */
    private ArrayList<CartProduct> mCartProductList;

    private SharedPreferenceController mPreference;


    private ResponseListener<ArrayList<CartProduct>>listener;

    /**
     * The resource may be null here; doInBackground checks it before querying.
     */
    public GetCartProductsAsynctask(Context mContext, Resource mResource,ResponseListener<ArrayList<CartProduct>>listener) {


        super("GetCartProductsAsynctask");
        this.mResource = mResource;
        this.listener=listener;
        this.mDatabaseHelper = DatabaseHelper.getInstance(mContext);
        this.mPreference=SharedPreferenceController.getInstance(mContext);

    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {

        // A null resource or resource id skips the query and ends with status 4.
        if(mResource!=null&&mResource.getResourceId()!=null) {

            try {

                // Rows are looked up by resource id and copied into a new ArrayList.
                mCartProductList=new ArrayList<>(mDatabaseHelper.getCartProductDao().getsingleCartData(mResource.getResourceId()));

                // An empty result still counts as success and reaches the listener as an empty
                // list.
                return 1;

            } catch (SQLException e) {
                buildAndPostException(e);
                Log.e(TAG,"getCartProduct SQLException: ",e);
                return 2;
            } catch (Exception e) {
                buildAndPostException(e);
                Log.e(TAG,"getCartProduct Exception: ",e);
                return 3;
            }

        }else {
            return 4;
        }


    }

    @Override
    protected void onPostExecute(Integer integer) {

        // Codes 2, 3 and 4 all map to onError(2, "error"), so the specific cause is lost for the
        // caller.
        if(integer==1){

            listener.onResponseReceive(mCartProductList);

        }else if(integer==2||integer==3||integer==4){
            listener.onError(2,"error");
        }

    }

    /**
     * Sends the stored user id, device id and url together with the exception text to Crashlytics,
     * or only the exception text when preferences are null.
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
