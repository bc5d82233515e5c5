/*
 * Removes products from the requisition cart tied to a store, or changes their quantities, on a
 * background thread; deleteType chooses the operation. doInBackground requires a store with a
 * non-null id, runs one switch branch against the requisition cart and requisition cart-product
 * DAOs, and returns a status code. onPostExecute maps that code to onResponseReceive("ok") or to
 * onError. Within doInBackground, exceptions are logged to Logcat and their plain string to
 * Crashlytics.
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
import java.util.List;

public class DeleteOrUpdateRequisitionCartProductAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {
    
    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<String> listener;
    private SharedPreferenceController mPreference;
    private Stores mStore;
    /**
     * Chooses the branch. 1 removes one product's rows; 2 and 3 clear the store's cart rows and
     * then the cart itself; 4 sets a new quantity for one product. Any other value does no
     * database work and still returns 1.
     */
    private int deleteType;
    /**
     * Read only by branches 1 and 4; branch 4 matches rows on its distributor product id.
     */
    private DistributorProducts mProducts;
    
    public DeleteOrUpdateRequisitionCartProductAsynctask(Context mActivity, Stores store, int deleteType, DistributorProducts products, ResponseListener<String> listener) {
        super("DeleteOrUpdateRequisitionCartProductAsynctask");
        this.mStore = store;
        this.deleteType = deleteType;
        this.mProducts = products;
        this.listener = listener;
        // The context goes straight to both getInstance calls without a null check.
        mDatabaseHelper = DatabaseHelper.getInstance(mActivity);
        mPreference = SharedPreferenceController.getInstance(mActivity);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // The store id keys both the cart and its product rows, so without it status 4 is returned
        // before any database call.
        if (mStore != null && mStore.getStoreId() != null) {
            try {

                List<RequisitionCartProduct> cartProduct;
                switch (deleteType) {
                    case 1: //delete single product from cart
                        /*
                         * check existing cartproducts in cart
                         * */
                        RequisitionCart cart = mDatabaseHelper.getRequisitionCartDaoController().getCartDetail(mStore.getStoreId());

                        // Loads the store's requisition cart, then only this product's rows in it,
                        // and deletes just those rows.
                        List<RequisitionCartProduct> cartProducts = mDatabaseHelper.getRequisitionCartProductDao().lookupSingleProductInCart(cart, mProducts);

                        /*
                         * delete above products
                         * remove from in cartproduct list
                         * */
                        mDatabaseHelper.getRequisitionCartProductDao().deleteCartProductData(cartProducts);
                        break;
                    case 2:
                        /*
                         * delete cartproducts in cart
                         * */
                        mDatabaseHelper.getRequisitionCartProductDao().deleteCartData(mStore.getStoreId());
                        mDatabaseHelper.getRequisitionCartDaoController().deleteCartById(mStore.getStoreId());
                        break;

                    case 3: //delete all products of current store

                        mDatabaseHelper.getRequisitionCartProductDao().deleteCartData(mStore.getStoreId());
                        mDatabaseHelper.getRequisitionCartDaoController().deleteCartById(mStore.getStoreId());

                        break;

                    case 4: //change the quantity
                        /*
                         * check existing cartproducts in cart
                         * */
                        cartProduct = mDatabaseHelper.getRequisitionCartProductDao().getDataUsingCartIdAndProductId(mStore.getStoreId(), mProducts.getDistributorProductId());
                        // A null or empty result means the product has no row in this cart;
                        // nothing changes and the status is still 1.
                        if (cartProduct != null && !cartProduct.isEmpty()) {
                            for (RequisitionCartProduct current : cartProduct) {
                                // Only the quantity is rewritten; no subtotal is set in this
                                // branch. For example, "4" becomes 4.0, and a non-numeric value
                                // throws and ends in status 3.
                                current.setCartProductQuantity(Double.parseDouble(mProducts.getRequiredQty()));
                                mDatabaseHelper.getRequisitionCartProductDao().updateCartProduct(current);
                            }
                        }
                        break;
                }

                return 1;
            } catch (SQLException ex) {
                // Only the exception string is sent to Crashlytics here, without preference
                // details.
                FirebaseCrashlytics.getInstance().log(ex.toString());
                Log.e(TAG, "DeleteOrUpdateCartProductAsynctask SQLException: ", ex);
                return 2;
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().log(ex.toString());
                Log.e(TAG, "DeleteOrUpdateCartProductAsynctask Exception: ", ex);
                return 3;
            }
        } else
            return 4;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        // Code 1 reports "ok"; codes 2, 3 and 4 are passed on unchanged with one shared message.
        if (integer == 1)
            listener.onResponseReceive("ok");
        else if (integer == 2) {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        }else if (integer == 3) {
            listener.onError(3, "oops!something went wrong..please try after sometime");
        }else if (integer == 4) {
            listener.onError(4, "oops!something went wrong..please try after sometime");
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
