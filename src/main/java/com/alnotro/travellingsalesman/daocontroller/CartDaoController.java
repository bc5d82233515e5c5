/*
 * Manages Cart rows through a single ORMLite DAO: saving, reading by id, counting, listing,
 * updating and deleting by id, by list or as a whole table. Every call swallows its failure after
 * logging it to Crashlytics and logcat, so callers get null, 0 or an empty list rather than an
 * exception. trancateData checks getcount before deleting.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.alnotro.travellingsalesman.model.cart.Cart;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CartDaoController {
    private final String TAG = this.getClass().getSimpleName();
    private Dao<Cart, Integer> mCartDao;

    public CartDaoController(Dao<Cart, Integer> mCartDao) {
        this.mCartDao = mCartDao;
    }

    /**
     * createOrUpdate inserts when the cart's id has no row and updates otherwise. Only
     * SQLException is caught.
     */
    public void saveCartData(Cart cart) {
        try {
            mCartDao.createOrUpdate(cart);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveCartData: ", e);
        }
    }

    /**
     * Returns null when the DAO is null, when no cart has this id, or when the query fails.
     */
    public Cart getCartDetail(Integer cartId) {
        Cart cart = null;
        try {
            if (mCartDao != null) {
                cart = mCartDao.queryForId(cartId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getCartDetail: ", e);
        }
        return cart;
    }

    /**
     * A failed count, including one from a null DAO, returns 0.
     */
    public long getcount() {
        long count = 0;
        try {
            count = mCartDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: ");
        }
        return count;
    }

    public List<Cart> getallCart() {
        List<Cart> cartList = new ArrayList<>();
        try {
            cartList = mCartDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallCart exception: ");
        }
        return cartList;
    }

    /**
     * Updates the row matching the cart's id. A cart with no stored row changes nothing.
     */
    public void updateCart(Cart cart) {
        try {
            mCartDao.update(cart);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateCart exception: ", e);
        }
    }

    /**
     * Catches every Exception, so deleting with a null DAO is only logged.
     */
    public void deleteCartById(Integer cartId) {
        try {
            mCartDao.deleteById(cartId);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "removeCart exception: ", e);
        }
    }

    /**
     * Removes every cart whose cart_id is 0 or above. It skips the delete when the table is empty
     * or the count fails.
     */
    public void trancateData() {
        try {
            if (mCartDao != null) {
                DeleteBuilder<Cart, Integer> deleteBuilder = mCartDao.deleteBuilder();
                if (getcount() > 0) {
                    deleteBuilder.where().ge("cart_id", 0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }

    /**
     * Deletes the given carts by id. Unlike the CartProduct version, this method does not check
     * for null or empty lists.
     */
    public void deleteDataList(List<Cart> delist) {
        try {
            if (mCartDao != null) {
                mCartDao.delete(delist);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "delete exception: ", e);
        }
    }
}
