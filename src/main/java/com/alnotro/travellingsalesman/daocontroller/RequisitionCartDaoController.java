/*
 * Wraps an ORMLite Dao over RequisitionCart rows, covering upsert, update, lookup by id, counting,
 * listing, deletion by id, deletion of a given list and a truncate. Each call catches its own
 * exception, logs it to Crashlytics and Logcat, and falls back to null, zero or an empty list, or
 * simply does nothing. getcount and getallCart pass only a fixed message to Logcat, so the stack
 * trace is recorded only in the Crashlytics text. trancateData relies on getcount to decide
 * whether any delete runs.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.alnotro.travellingsalesman.model.cart.RequisitionCart;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RequisitionCartDaoController {

    private final String TAG = this.getClass().getSimpleName();

    private Dao<RequisitionCart, Integer> mCartDao;

    public RequisitionCartDaoController(Dao<RequisitionCart, Integer> cartDao) {
        this.mCartDao = cartDao;
    }


    public void saveCartData(RequisitionCart cartObj) {

        try {

            // This inserts a cart when its id has no row and updates that row otherwise, so it is
            // the method to use for a new cart.
            mCartDao.createOrUpdate(cartObj);

        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveCartData: ", e);
        }

    }

    public RequisitionCart getCartDetail(Integer id) {
        RequisitionCart cartDetail = null;
        try {
            if (mCartDao != null) {
                cartDetail = mCartDao.queryForId(id);
            }

        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getCartDetail: ", e);
        }
        return cartDetail;
    }

    public long getcount() {
        long count = 0;
        try {

            // If this throws, 0 is returned, which makes trancateData skip deletion.
            count = mCartDao.countOf();

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getcount exception: ");
        }
        return count;
    }

    public List<RequisitionCart> getallCart() {
        List<RequisitionCart> cartList = new ArrayList<>();
        try {
            // On failure the caller gets the empty list created above rather than null.
            cartList = mCartDao.queryForAll();

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getallCart exception: ");
        }

        return cartList;
    }

    public void updateCart(RequisitionCart cartObj) {
        try {

            // update only changes an existing row matched by id. The changed-row count is
            // discarded, so an unknown id silently creates nothing.
            mCartDao.update(cartObj);

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "updateCart exception: ", ex);
        }
    }

    public void deleteCartById(Integer id) {
        try {
            // An id with no matching row deletes nothing and raises no error here.
            mCartDao.deleteById(id);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "removeCart exception: ", ex);
        }
    }

    public void trancateData() {
        try {
            DeleteBuilder<RequisitionCart, Integer> deleteBuilder;
            if (mCartDao != null) {
                deleteBuilder = mCartDao.deleteBuilder();
                // The guard means a failed count, which returns 0, leaves the table untouched.
                if (getcount() > 0) {
                    // Every cart with cart_id >= 0 is removed; rows with negative ids would
                    // remain.
                    deleteBuilder.where().ge("cart_id", 0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }

    public void deleteDataList(List<RequisitionCart> cartList) {

        try {
            // With no Dao the list is ignored, and failures from the batch delete are only logged,
            // so the caller cannot tell whether any carts were removed.
            if (mCartDao != null) {
                mCartDao.delete(cartList);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "delete exception: ", e);
        }


    }
}
