/*
 * Removes products from the cart tied to a Resource, or changes their quantities, on a background
 * thread; deleteType chooses the operation. doInBackground first requires a resource with a
 * non-null id. It then runs one switch branch against the cart and cart-product DAOs and returns a
 * status code. onPostExecute maps that code to onResponseReceive("ok") or to onError. Exceptions
 * go to Logcat, and to Crashlytics together with device and user context.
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
import java.util.List;

public class DeleteOrUpdateCartProductAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {
    
    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private ResponseListener<String> listener;
    private SharedPreferenceController mPreference;
    private Resource mResource;
    /**
     * Chooses the branch. 1 removes one product's rows; 2 and 3 clear the cart's product rows and
     * then the cart itself; 4 rewrites quantity and subtotal for one product. Any other value does
     * no database work and still reports success.
     */
    private int deleteType;
    /**
     * Read only by branches 1 and 4; in branch 4 its required quantity must parse as a number.
     */
    private Products mProducts;
    
    public DeleteOrUpdateCartProductAsynctask(Context mActivity, Resource resource, int deleteType, Products products, ResponseListener<String> listener) {
        super("DeleteOrUpdateCartProductAsynctask");
        this.mResource = resource;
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
        // Without a resource id no database work is attempted and status 4 is returned.
        if (mResource != null && mResource.getResourceId() != null) {
            try {

                List<CartProduct> cartProduct;

                switch (deleteType) {
                    case 1: //delete single product from cart
                        /*
                         * check existing cartproducts in cart
                         * */
                        Cart cart = mDatabaseHelper.getCartDaoController().getCartDetail(mResource.getResourceId());

                        // Finds the cart by resource id, then only the rows that match this
                        // product in that cart; only those rows are deleted and the cart's other
                        // products stay.
                        List<CartProduct> cartProducts = mDatabaseHelper.getCartProductDao().lookupSingleProductInCart(cart, mProducts);

                        /*
                         * delete above products
                         * remove from in cartproduct list
                         * */
                        mDatabaseHelper.getCartProductDao().deleteCartProductData(cartProducts);
                        break;
                    case 2:
                        /*
                         * delete cartproducts in cart
                         * */
                        mDatabaseHelper.getCartProductDao().deleteCartData(mResource.getResourceId());
                        mDatabaseHelper.getCartDaoController().deleteCartById(mResource.getResourceId());

                        break;

                    case 3: //delete all products of current resource

                        mDatabaseHelper.getCartProductDao().deleteCartData(mResource.getResourceId());
                        mDatabaseHelper.getCartDaoController().deleteCartById(mResource.getResourceId());

                        break;

                    case 4: //change the quantity
                        /*
                         * check existing cartproducts in cart
                         * */
                        cartProduct = mDatabaseHelper.getCartProductDao().getDataUsingCartIdAndProductId(mResource.getResourceId(), mProducts.getMenuproductId());
                        // A null or empty lookup means the product is not in the cart, so nothing
                        // is updated and the status is still 1.
                        if (cartProduct != null && !cartProduct.isEmpty()) {
                            for (CartProduct current : cartProduct) {
                                // The required quantity is held as a string, so "3" becomes 3.0. A
                                // non-numeric string throws NumberFormatException, which the
                                // generic catch turns into status 3.
                                current.setCartProductQuantity(Double.parseDouble(mProducts.getRequiredQty()));
                                // The subtotal is copied from the product as given and is not
                                // recalculated here.
                                current.setProductSubtotal(mProducts.getSubtotal());
                                // Each matching row is written back on its own.
                                mDatabaseHelper.getCartProductDao().updateCartProduct(current);
                            }
                        }
                        break;
                }

                return 1;
            } catch (SQLException ex) {
                buildAndPostException(ex);
                Log.e(TAG, "DeleteOrUpdateCartProductAsynctask SQLException: ", ex);
                return 2;
            } catch (Exception ex) {
                buildAndPostException(ex);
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
