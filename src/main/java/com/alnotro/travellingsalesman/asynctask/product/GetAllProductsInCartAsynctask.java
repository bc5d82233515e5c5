/*
 * Loads every product in the cart of a given Resource on a background thread, fills in each
 * product's required quantity from its cart rows, and passes the list to a ResponseListener.
 * doInBackground checks the resource id, reads the cart, asks the cart-product DAO for the cart's
 * products, then for each product's rows, and collects the results in mProductsList. onPostExecute
 * delivers the list on success and reports a single error code otherwise.
 */
package com.alnotro.travellingsalesman.asynctask.product;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.cart.Cart;
import com.alnotro.travellingsalesman.model.cart.CartProduct;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GetAllProductsInCartAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<ArrayList<Products>> listener;
    private SharedPreferenceController mPreference;
    /**
     * Created inside doInBackground only after the id check passes; onPostExecute reads it only
     * when the status is 1, when it has always been set.
     */
    private ArrayList<Products> mProductsList;
    private Resource mResource;
    
    public GetAllProductsInCartAsynctask(Context mActivity, Resource resource, ResponseListener<ArrayList<Products>> listener) {
        super("GetAllProductsInCartAsynctask");
        this.mResource = resource;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(mActivity);
        mPreference = SharedPreferenceController.getInstance(mActivity);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // A missing resource or id skips all database work and returns 4.
        if (mResource != null && mResource.getResourceId() != null) {
            try {
               
                // A resource with no cart yields null here; the list then stays empty and the task
                // still succeeds with an empty result.
                Cart cart = mDatabaseHelper.getCartDaoController().getCartDetail(mResource.getResourceId());

                Log.i(TAG, "doInBackground cart: " + cart);

                mProductsList = new ArrayList<>();

                if (cart != null) {
                   //fetch all products belonging to cart
                    List<Products> products = new ArrayList<>(mDatabaseHelper.getCartProductDao().lookupProductsForCart(cart));

                    for (Products productsItem : products) {
                        List<CartProduct> cartProducts = mDatabaseHelper.getCartProductDao().lookupSingleProductInCart(cart, productsItem);

                        // Each matching row overwrites the quantity, so the last row wins: rows of
                        // 2.0 then 5.0 leave "5". intValue truncates, so 2.7 becomes "2".
                        for (CartProduct current : cartProducts) {
                            //set corresponding cartproducts quantity to products
                            productsItem.setRequiredQty(String.valueOf(current.getCartProductQuantity().intValue()));
                        }
                        // Products keep the order in which the DAO returned them.
                        mProductsList.add(productsItem);
                    }
                }

                return 1;
            } catch (SQLException ex) {
                buildAndPostException(ex);
                Log.e(TAG, "GetAllProductsInCartAsynctask SQLException: ", ex);
                return 2;
            } catch (Exception ex) {
                buildAndPostException(ex);
                Log.e(TAG, "GetAllProductsInCartAsynctask Exception: ", ex);
                return 3;
            }
        } else
            return 4;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        // Every failure, whether an SQL error, another error or a missing id, reaches the listener
        // as code 2 with "error", so the caller cannot tell them apart.
        if (integer == 1)
            listener.onResponseReceive(mProductsList);
        else if (integer == 2 || integer == 3 || integer == 4) {
            listener.onError(2, "error");
        }
    }
    

    /**
     * Builds a Crashlytics log line that prefixes the exception with subdomain, device and user
     * ids from preferences, or logs the bare exception when there are no preferences.
     */
    private void buildAndPostException(Exception e){
        if(mPreference != null) {
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String domainName = mPreference.getString("url");
            StringBuilder sb = new StringBuilder();
            sb.append("subdomain--->");
            sb.append(domainName);
            sb.append("---@device--->");
            sb.append(deviceId);
            sb.append("----@user--->");
            sb.append(userId);
            sb.append("-----exception--->");
            sb.append(e);
            FirebaseCrashlytics.getInstance().log(sb.toString());
        }else
            FirebaseCrashlytics.getInstance().log(e.toString());
    }
}
