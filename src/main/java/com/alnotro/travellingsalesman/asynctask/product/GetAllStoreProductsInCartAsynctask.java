/*
 * Loads the products held in one store's locally saved requisition cart and hands them to a
 * listener. doInBackground finds the cart by store id, lists its products, and copies each
 * product's cart quantity into its required quantity. It returns a status code that onPostExecute
 * turns into a list delivery or an error. The product list lives in a field that doInBackground
 * fills and onPostExecute reads, so the two steps must run in that order. Failures are written to
 * Crashlytics along with user, device and url values read from preferences.
 */
package com.alnotro.travellingsalesman.asynctask.product;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.cart.RequisitionCart;
import com.alnotro.travellingsalesman.model.cart.RequisitionCartProduct;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 *
 * using this we can get all the cart products available locally
 * get from local table
 */
public class GetAllStoreProductsInCartAsynctask extends CoroutineAsyncTask<String, Integer, Integer>
{
    /**
     * Resolves to the runtime class's simple name and tags every log line from this task.
     */
    private final String TAG=getClass().getSimpleName();

    private DatabaseHelper mDatabaseHelper;
    private Stores mStore;
    /**
     * Stays null when the store check fails (status 4); onPostExecute only reads it on status 1,
     * so it is never handed out as null.
     */
    private ArrayList<DistributorProducts>mProductsList;

    private ResponseListener<ArrayList<DistributorProducts>>listener;


    private SharedPreferenceController mPreference;

    /**
     * The database helper and preferences are fetched through getInstance with the given context;
     * a null store is allowed here and only rejected later as status 4.
     */
    public GetAllStoreProductsInCartAsynctask(Context mContext, Stores mStore,ResponseListener<ArrayList<DistributorProducts>>listener) {
        super("GetAllStoreProductsInCartAsynctask");
        this.mStore = mStore;
        this.listener=listener;
        this.mDatabaseHelper = DatabaseHelper.getInstance(mContext);
        this.mPreference=SharedPreferenceController.getInstance(mContext);
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {

        // With no store or no store id, no query runs and the task ends with status 4.
        if(mStore!=null&&mStore.getStoreId()!=null) {

            try {

                // The cart is keyed by store id and may be null when the store has no saved cart.
                RequisitionCart mCart=mDatabaseHelper.getRequisitionCartDaoController().getCartDetail(mStore.getStoreId());

                Log.i(TAG,"doInBackground cart: "+mCart);

                // The list is created before the cart null check, so a store without a cart still
                // succeeds with an empty list.
                mProductsList=new ArrayList<>();
                if(mCart!=null){

                    ArrayList<DistributorProducts>mCartProductList = new ArrayList<>(mDatabaseHelper.getRequisitionCartProductDao().
                            lookupProductsForCart(mCart));

                    for(DistributorProducts mCartProduct:mCartProductList){

                        // Every matching cart row overwrites the required quantity, so when
                        // several rows match, the last one wins; with none, the product keeps its
                        // previous value.
                        for(RequisitionCartProduct product:mDatabaseHelper.getRequisitionCartProductDao().lookupSingleProductInCart(mCart,mCartProduct)){

                            // The quantity goes through intValue(), so the string always holds a
                            // whole number.
                            String mStoreQty=String.valueOf(product.getCartProductQuantity().intValue());

                            mCartProduct.setRequiredQty(mStoreQty);

                        }

                        mProductsList.add(mCartProduct);

                    }

                }

                // Status 1 is returned whether or not any products were found.
                return 1;

            } catch (SQLException e) {
                // SQLException is caught before the general Exception; both paths report to
                // Crashlytics, log, and return distinct codes (2 and 3).
                buildAndPostException(e);
                Log.e(TAG,"GetAllProductsInCartAsynctask SQLException: ",e);
                return 2;
            } catch (Exception e) {
                buildAndPostException(e);
                Log.e(TAG,"GetAllProductsInCartAsynctask Exception: ",e);
                return 3;
            }

        }else {
            return 4;
        }


    }

    @Override
    protected void onPostExecute(Integer integer) {

        // Codes 2, 3 and 4 all become the same onError(2, "error"), so the caller cannot tell a
        // missing store from a database failure.
        if(integer==1){

            listener.onResponseReceive(mProductsList);

        }else if(integer==2||integer==3||integer==4){
            listener.onError(2,"error");
        }

    }

    /**
     * Builds one Crashlytics log line from the stored user id, device id and url plus the
     * exception text; without preferences only the exception text is logged.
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
