/*
 * Wraps ORMLite DAOs for the link rows that join requisition carts to distributor products, and
 * offers save, count, delete and lookup operations on them. Most methods catch errors, send the
 * text to Crashlytics and the Android log, and then return an empty list, zero or nothing, so a
 * caller cannot tell a failure from an empty result. The two many-to-many lookups build a prepared
 * query with a sub-select on first use, cache it in a field, and rebind its single argument on
 * every call. Those lookups and lookupSingleProductInCart throw SQLException instead of catching
 * it.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.alnotro.travellingsalesman.model.cart.RequisitionCart;
import com.alnotro.travellingsalesman.model.cart.RequisitionCartProduct;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RequisitionCartProductDaoController {

    /**
     * The log tag comes from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Every method reads this link-table DAO, while mCartDao and mProductDao are read only by the
     * two sub-select lookups.
     */
    private Dao<RequisitionCartProduct, Integer> mCartProductDao;
    private Dao<RequisitionCart, Integer> mCartDao;
    private Dao<DistributorProducts, Integer> mProductDao;

    /**
     * Built lazily and then reused; its only placeholder, index 0, is rebound on each call.
     */
    private PreparedQuery<RequisitionCart> cartForProductQuery = null;
    private PreparedQuery<DistributorProducts> productForCartQuery = null;

    /**
     * Stores the three DAOs as given and builds no query yet.
     */
    public RequisitionCartProductDaoController(Dao<RequisitionCart, Integer> cartDao, Dao<DistributorProducts, Integer> productDao, Dao<RequisitionCartProduct, Integer> cartProductDao) {

        mCartDao = cartDao;
        mProductDao = productDao;
        mCartProductDao = cartProductDao;
    }

    /**
     * createOrUpdate inserts when the id is absent from the table and updates the row otherwise; a
     * failure is only logged, so the caller gets no signal.
     */
    public void saveCartProductData(RequisitionCartProduct cartProduct) {
        try {
            mCartProductDao.createOrUpdate(cartProduct);
        } catch (SQLException e) {

            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveCartProductData exception: " + e);
        }
    }

    /**
     * Returns 0 both for an empty table and when countOf fails, because the catch leaves the
     * initial value in place.
     */
    public long getcount() {
        long cartProductDataCount = 0;
        try {
            cartProductDataCount = mCartProductDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount: ", e);
        }
        return cartProductDataCount;
    }

    /**
     * Removes every row with cart_product_id >= 0 in one DELETE; the getcount check skips the
     * statement when the table is empty or counting fails.
     */
    public void trancateData() {
        try {
            if (mCartProductDao != null) {
                DeleteBuilder<RequisitionCartProduct, Integer> deleteBuilder = mCartProductDao.deleteBuilder();

                if (getcount() > 0) {
                    deleteBuilder.where().ge("cart_product_id", 0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }

    /**
     * Deletes all rows whose cart_id equals the argument, so every product of that cart goes, not
     * a single link row.
     */
    public void deleteCartData(Integer cartProductId) {
        try {
            if (mCartProductDao != null) {
                DeleteBuilder<RequisitionCartProduct, Integer> deleteBuilder = mCartProductDao.deleteBuilder();

                if (getcount() > 0) {
                    deleteBuilder.where().eq("cart_id", cartProductId);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "deleteCartData exception: ", e);
        }
    }

    /**
     * Deletes the given rows by id in one batch; a null or empty list is ignored without touching
     * the database.
     */
    public void deleteCartProductData(List<RequisitionCartProduct> cartListOfRow) {

        try {
            if (mCartProductDao != null && cartListOfRow != null && !cartListOfRow.isEmpty())
                mCartProductDao.delete(cartListOfRow);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "deleteCartProductData exception: ", e);
        }

    }

    /**
     * If queryForAll throws, the empty ArrayList created first is what the caller receives.
     */
    public List<RequisitionCartProduct> getallData() {

        List<RequisitionCartProduct> cartProducts = new ArrayList<>();
        try {
            cartProducts = mCartProductDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ", e);
        }
        return cartProducts;
    }

    /**
     * Returns the link rows of one cart, or an empty list on error; getCartProductForNewStore and
     * lookupCartProductByCartId run the same filter.
     */
    public List<RequisitionCartProduct> getsingleCartData(Integer cartId) {

        List<RequisitionCartProduct> cartProducts = new ArrayList<>();
        try {
            QueryBuilder<RequisitionCartProduct, Integer> cartProductBuilder = mCartProductDao.queryBuilder();
            cartProductBuilder.where().eq("cart_id", cartId);
            cartProducts = cartProductBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ", e);
        }
        return cartProducts;
    }

    /**
     * Both conditions must hold, so a row matches only when it has this cart id and this product
     * id; the result is a list because the code does not restrict a pair to one row.
     */
    public List<RequisitionCartProduct> getDataUsingCartIdAndProductId(Integer cartId, Integer productId) {

        List<RequisitionCartProduct> cartProducts = new ArrayList<>();
        try {
            QueryBuilder<RequisitionCartProduct, Integer> cartProductBuilder = mCartProductDao.queryBuilder();
            cartProductBuilder.where()
                    .eq("cart_id", cartId)
                    .and()
                    .eq("distributor_product_id", productId);
            cartProducts = cartProductBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ", e);
        }
        return cartProducts;
    }

    /**
     * update writes by id only; unlike createOrUpdate it does not insert a row whose id is
     * missing.
     */
    public void updateCartProduct(RequisitionCartProduct cartProduct) {
        try {
            mCartProductDao.update(cartProduct);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateCartProduct exception: " + e);
        }
    }
    public List<RequisitionCartProduct> getCartProductForNewStore(Integer cartId){
        List<RequisitionCartProduct> cartProducts = new ArrayList<>();
        try {
                QueryBuilder<RequisitionCartProduct, Integer> cartProductBuilder = mCartProductDao.queryBuilder();
                cartProductBuilder.where()
                        .eq("cart_id", cartId);
                cartProducts = cartProductBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getCartProductForNewStore exception: ", e);
        }
        return cartProducts;
    }
    public List<RequisitionCartProduct> lookupCartProductByCartId(Integer cartId) {
        List<RequisitionCartProduct> requisitionCartProducts = new ArrayList<>();
        try {
            QueryBuilder<RequisitionCartProduct, Integer> queryBuilderForAll = mCartProductDao.queryBuilder();
            queryBuilderForAll.where()
                    .eq("cart_id", cartId);
            requisitionCartProducts = queryBuilderForAll.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "lookupCartProductByCartId exception: " + e);
        }
        return requisitionCartProducts;

    }

    /**
     * Same filter as getDataUsingCartIdAndProductId, but it takes the objects and lets
     * SQLException reach the caller; both arguments must be non-null, or reading their ids throws.
     */
    public List<RequisitionCartProduct> lookupSingleProductInCart(RequisitionCart cart,
                                                                  DistributorProducts distributorProducts) throws SQLException {
        QueryBuilder<RequisitionCartProduct, Integer> queryBuilder = mCartProductDao.queryBuilder();
        queryBuilder.where()
                .eq("distributor_product_id", distributorProducts.getDistributorProductId()).and().eq("cart_id", cart.getCartId());
        return queryBuilder.query();
    }

    /**
     * For a product P the cached query selects carts whose cart_id is IN the cart_id values of
     * link rows with distributor_product_id = P, so a cart holding P in several link rows still
     * appears once.
     */
    public List<RequisitionCart> lookupCartForProduct(DistributorProducts product) throws SQLException {
        if (cartForProductQuery == null) {
            cartForProductQuery = makeCartForProductQuery();
        }
        // The product object fills placeholder 0 and replaces whatever value the previous call
        // left there.
        cartForProductQuery.setArgumentHolderValue(0, product);
        return mCartDao.query(cartForProductQuery);
    }

    /**
     * Mirror of lookupCartForProduct: returns the distributor products whose id appears in the
     * link rows of the given cart.
     */
    public List<DistributorProducts> lookupProductsForCart(RequisitionCart cart) throws SQLException {
        if (productForCartQuery == null) {
            productForCartQuery = makeProductForCartQuery();
        }
        productForCartQuery.setArgumentHolderValue(0, cart);
        return mProductDao.query(productForCartQuery);
    }

    private PreparedQuery<RequisitionCart> makeCartForProductQuery() throws SQLException {
        // Selects the carts whose id appears in the cart products of the given product.
        QueryBuilder<RequisitionCartProduct, Integer> cartProductQb = mCartProductDao.queryBuilder();
        // just get the cart id column
        cartProductQb.selectColumns("cart_id");
        // The placeholder is left unset here; lookupCartForProduct fills index 0 before each run,
        // which lets the one prepared statement be reused.
        SelectArg distribProductSelectArg = new SelectArg();
        cartProductQb.where().eq("distributor_product_id", distribProductSelectArg);
        QueryBuilder<RequisitionCart, Integer> cartQb = mCartDao.queryBuilder();
        // match the cart ids selected by the sub-query
        cartQb.where().in("cart_id", cartProductQb);
        // prepare fixes the SQL text once; afterwards only the argument value changes.
        return cartQb.prepare();
    }

    /**
     * Builds the inverse sub-select: products whose distributor_product_id is IN the
     * distributor_product_id column of one cart's link rows.
     */
    private PreparedQuery<DistributorProducts> makeProductForCartQuery() throws SQLException {
        QueryBuilder<RequisitionCartProduct, Integer> cartProductQb = mCartProductDao.queryBuilder();
        cartProductQb.selectColumns("distributor_product_id");
        // Filled with the cart at index 0 by lookupProductsForCart before each query.
        SelectArg cartSelectArg = new SelectArg();
        cartProductQb.where().eq("cart_id", cartSelectArg);
        QueryBuilder<DistributorProducts, Integer> productBuilder = mProductDao.queryBuilder();
        productBuilder.where().in("distributor_product_id", cartProductQb);
        return productBuilder.prepare();
    }
    /**
     * Unlike deleteCartProductData, this passes the list straight to the DAO, and only the DAO is
     * checked for null.
     */
    public void deleteDataList(List<RequisitionCartProduct> cartProductList){
        try {
            if (mCartProductDao != null) {
                mCartProductDao.delete(cartProductList);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "delete exception: ", e);
        }

    }
}
