/*
 * Saves one product selection into a retailer's cart on a worker thread. It finds or creates the
 * cart keyed by the resource id, then takes the product's existing cart row or builds a new one.
 * The row's quantities, subtotal and remarks are overwritten and the row is saved. The listener
 * gets the result on the main thread: 1 for success, 2 for a caught exception, 3 for missing
 * input.
 */
package com.alnotro.travellingsalesman.asynctask.cart;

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

import java.util.List;

/**
 * Puts a menu product with its required quantity, the retailer's stock of it (store quantity, when given), remarks
 * and subtotal into the order cart of the retailer (cart id = resource id); a product already in the cart is updated
 */
public class AddToCartAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<String> listener;
    private Resource mResource;
    private Products mProduct;

    public AddToCartAsynctask(Context context, Resource resource, Products product, ResponseListener<String> listener) {
        super("AddToCartAsynctask");
        this.mResource = resource;
        this.mProduct = product;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // This check runs before any database work. Returning 3 lets the caller tell missing input
        // apart from a failure, which returns 2.
        if (mResource == null || mResource.getResourceId() == null || mProduct == null) {
            return 3;
        }
        try {
            Cart cart = mDatabaseHelper.getCartDaoController().getCartDetail(mResource.getResourceId());
            // A new cart is saved before the product lookup so the row built below belongs to a
            // stored cart. An existing cart keeps the name and address it was first saved with.
            if (cart == null) {
                cart = new Cart();
                cart.setCartId(mResource.getResourceId());
                cart.setCartResourceName(mResource.getResourceName());
                cart.setCartResourceAddress(mResource.getCustomerAddress());
                mDatabaseHelper.getCartDaoController().saveCartData(cart);
            }
            List<CartProduct> inCart = mDatabaseHelper.getCartProductDao().lookupSingleProductInCart(cart, mProduct);
            // Only the first match is updated, and a new row is built when the lookup is empty.
            // The same save call below stores either one.
            CartProduct cartProduct = inCart.isEmpty() ? new CartProduct(cart, mProduct) : inCart.get(0);
            // A required quantity is mandatory: "2.5" becomes 2.5. Null throws
            // NullPointerException and "abc" throws NumberFormatException, and both end in code 2
            // with the row unsaved.
            cartProduct.setCartProductQuantity(Double.parseDouble(mProduct.getRequiredQty()));
            cartProduct.setProductSubtotal(mProduct.getSubtotal());
            String storeQty = mProduct.getStoreQty();
            // The store quantity is optional: null, "" or blank text is stored as null. Otherwise
            // parseDouble ignores surrounding spaces, so " 4 " becomes 4.0.
            cartProduct.setStoreProductQuantity(storeQty == null || storeQty.trim().isEmpty() ? null : Double.parseDouble(storeQty));
            cartProduct.setRemarks(mProduct.getRemarks());
            mDatabaseHelper.getCartProductDao().saveCartProductData(cartProduct);
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "AddToCartAsynctask exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == 1) {
            listener.onResponseReceive("ok");
        } else {
            // result is passed through as the error code, so the caller sees 2 or 3.
            listener.onError(result, "oops!something went wrong..please try after sometime");
        }
    }

    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            String msg = "subdomain--->" + mPreference.getString("url") + "---@device--->" + mPreference.getString("device_id")
                    + "----@user--->" + mPreference.getString("USERID") + "-----exception--->" + e;
            FirebaseCrashlytics.getInstance().log(msg);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
