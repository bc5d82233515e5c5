/*
 * Saves one product selection into a store's requisition cart on a worker thread. It finds or
 * creates the cart keyed by the store id, then updates the product's existing cart row or builds a
 * new one, and saves it. Only the quantity and remarks come from the product; the store's id and
 * name are also copied onto the row. The listener is called on the main thread with "ok", or with
 * 2 for an exception or 3 for a missing store, store id or product.
 */
package com.alnotro.travellingsalesman.asynctask.cart;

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

import java.util.List;

/**
 * Puts a store product with its required quantity and remarks into the requisition cart of the store
 * (cart id = store id); a product already in the cart gets the new quantity
 */
public class AddToRequisitionCartAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<String> listener;
    private Stores mStore;
    private DistributorProducts mProduct;

    public AddToRequisitionCartAsynctask(Context context, Stores store, DistributorProducts product, ResponseListener<String> listener) {
        super("AddToRequisitionCartAsynctask");
        this.mStore = store;
        this.mProduct = product;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // This runs before any database access, so missing input saves nothing and is reported as
        // 3 rather than 2.
        if (mStore == null || mStore.getStoreId() == null || mProduct == null) {
            return 3;
        }
        try {
            RequisitionCart cart = mDatabaseHelper.getRequisitionCartDaoController().getCartDetail(mStore.getStoreId());
            // A missing cart is created and saved first, taking its name and address from the
            // store. An existing cart is not refreshed, so its name can differ from the store name
            // written on the row below.
            if (cart == null) {
                cart = new RequisitionCart();
                cart.setCartId(mStore.getStoreId());
                cart.setCartStoreName(mStore.getStoreName());
                cart.setCartStoreAddress(mStore.getStoreAddress());
                mDatabaseHelper.getRequisitionCartDaoController().saveCartData(cart);
            }
            List<RequisitionCartProduct> inCart = mDatabaseHelper.getRequisitionCartProductDao().lookupSingleProductInCart(cart, mProduct);
            // When several rows match, only the first is changed. A new row is built from the cart
            // and product only when nothing matches.
            RequisitionCartProduct cartProduct = inCart.isEmpty() ? new RequisitionCartProduct(cart, mProduct) : inCart.get(0);
            // requiredQty must parse: "10" gives 10.0. Null or non-numeric text throws and the run
            // returns 2, which skips the row save below, although a cart created above has already
            // been saved.
            cartProduct.setCartProductQuantity(Double.parseDouble(mProduct.getRequiredQty()));
            cartProduct.setRemarks(mProduct.getRemarks());
            // The store id and name are written on every save, for new rows and existing ones
            // alike.
            cartProduct.setStoreId(mStore.getStoreId());
            cartProduct.setStoreName(mStore.getStoreName());
            mDatabaseHelper.getRequisitionCartProductDao().saveCartProductData(cartProduct);
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "AddToRequisitionCartAsynctask exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == 1) {
            listener.onResponseReceive("ok");
        } else {
            // The code is forwarded as is, so a listener can tell 3 (missing input) from 2
            // (exception).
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
