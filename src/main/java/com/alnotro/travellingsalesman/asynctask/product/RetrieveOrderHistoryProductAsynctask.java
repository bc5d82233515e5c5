/*
 * Loads the products of a past order from the local database and hands them to a listener. For
 * each product in the order, its order row supplies both the required quantity and the store
 * quantity. doInBackground fills a list field and returns a status code; onPostExecute then
 * delivers that list or an error. SQL errors and other errors give different codes and are logged
 * and sent to Crashlytics.
 */
package com.alnotro.travellingsalesman.asynctask.product;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.order.OrderProduct;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RetrieveOrderHistoryProductAsynctask extends CoroutineAsyncTask<String, Integer, Integer>
{

    private final String TAG=getClass().getSimpleName();

    private DatabaseHelper mDatabaseHelper;
    /**
     * Stays null when the order is null or has no products, and status 1 then passes null to the
     * listener.
     */
    private ArrayList<Products> productsList;
    private Orders mOrder;

    private SharedPreferenceController mPreference;

    private ResponseListener<ArrayList<Products>>listener;


    /**
     * With a null context the helper and preferences stay null; a later database call then throws,
     * which is caught as status 3.
     */
    public RetrieveOrderHistoryProductAsynctask(Context mContext, Orders mOrder, ResponseListener<ArrayList<Products>> listener) {
        super("RetrieveOrderHistoryProductAsynctask");
        this.mOrder=mOrder;
        this.listener=listener;
        if(mContext!=null) {
            this.mDatabaseHelper = DatabaseHelper.getInstance(mContext);
            this.mPreference = SharedPreferenceController.getInstance(mContext);
        }
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {

        try {

            // getting order products data

            if(mOrder!=null) {

                // Products are looked up through the order-product relation for this order.
                List<Products> mProductList = new ArrayList<>(mDatabaseHelper.getOrderProductDao().lookupProductsForOrder(mOrder));

                // An empty order leaves productsList null instead of an empty list.
                if(! mProductList.isEmpty()) {

                    productsList = new ArrayList<>();

                    for (Products mProduct : mProductList) {

                        // When several rows match one product, the last row's quantities win; with
                        // none, the product keeps its previous values.
                        for (OrderProduct product : mDatabaseHelper.getOrderProductDao().lookupSingleProductInOrder(mOrder, mProduct)) {

                            String mReqQty=String.valueOf(product.getOrderProductQuantity());
                            String mStoreQty=String.valueOf(product.getStoreProductQuantity());

                            // Both quantities are set as strings built with String.valueOf from
                            // the order row.
                            mProduct.setRequiredQty(mReqQty);
                            mProduct.setStoreQty(mStoreQty);
                        }

                        productsList.add(mProduct);
                    }

                }


            }
            // Reached also when the order is null, so a missing order counts as success.
            return 1;

        } catch (SQLException e) {
            buildAndPostException(e);
            Log.e(TAG,"RetrieveOrderHistoryProductAsynctask SQLException: ",e);
            return 2;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG,"RetrieveOrderHistoryProductAsynctask Exception: ",e);
            return 3;
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {

        if(integer==1){

            listener.onResponseReceive(productsList);

        }else if(integer==2){

            // Codes 2 and 3 each pass their own code to onError with the same message.
            listener.onError(2,"oops!something went wrong..please try after sometime");

        }else if(integer==3){

            listener.onError(3,"oops!something went wrong..please try after sometime");

        }

    }

    /**
     * Sends the stored user id, device id and url with the exception text to Crashlytics, or only
     * the exception text when preferences were never set.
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
