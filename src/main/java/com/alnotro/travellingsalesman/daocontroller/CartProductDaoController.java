/*
 * Manages CartProduct link rows that join carts to products, over three ORMLite DAOs. Plain save,
 * count, update, delete and cart_id lookups go through the CartProduct DAO and swallow failures
 * after logging them. The lookup methods instead let SQLException reach the caller. Two of them
 * use cached prepared queries: an inner CartProduct subquery selects ids, and an outer Cart or
 * Products query filters on them. Each query is built on first use, stored in a field and reused,
 * and its single argument is replaced on every call.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.alnotro.travellingsalesman.model.cart.Cart;
import com.alnotro.travellingsalesman.model.cart.CartProduct;
import com.alnotro.travellingsalesman.model.product.Products;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CartProductDaoController {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Used only by the cart-for-product lookup to run its outer query.
     */
    private Dao<Cart, Integer> mCartDao;
    /**
     * Used only by the products-for-cart lookup to run its outer query.
     */
    private Dao<Products, Integer> mProductDao;
    private Dao<CartProduct, Integer> mCartProductDao;
    /**
     * Stays null until the first lookupCartForProduct call builds it. After that the same prepared
     * query is reused.
     */
    private PreparedQuery<Cart> cartForProductQuery = null;
    /**
     * Built lazily by the first lookupProductsForCart call and reused by later calls.
     */
    private PreparedQuery<Products> productForCartQuery = null;


    public CartProductDaoController(Dao<Cart, Integer> mCartDao, Dao<Products, Integer> mProductDao,
                                    Dao<CartProduct, Integer> mCartProductDao) {
        this.mCartDao = mCartDao;
        this.mProductDao = mProductDao;
        this.mCartProductDao = mCartProductDao;
    }

    /**
     * Inserts a new link row or updates the one with the same id. Only SQLException is caught.
     */
    public void saveCartProductData(CartProduct data) {

        try {
            mCartProductDao.createOrUpdate(data);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveCartProductData exception: " + e);
        }
    }

    /**
     * Counts the whole link table, not one cart's rows. Any failure gives 0.
     */
    public long getcount() {
        long count = 0;
        try {
            count = mCartProductDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount: ", e);
        }
        return count;
    }

    /**
     * Clears link rows with cart_product_id 0 or above, and only when getcount is positive.
     */
    public void trancateData() {
        try {
            if (mCartProductDao != null) {
                DeleteBuilder<CartProduct, Integer> deleteBuilder = mCartProductDao.deleteBuilder();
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
     * Removes every link row of one cart. The getcount guard checks the whole table, so the delete
     * runs whenever any link row exists, even if this cart has none.
     */
    public void deleteCartData(Integer cartId) {
        try {
            if (mCartProductDao != null) {
                DeleteBuilder<CartProduct, Integer> deleteBuilder = mCartProductDao.deleteBuilder();
                if (getcount() > 0) {
                    deleteBuilder.where().eq("cart_id", cartId);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "deleteCartData exception: ", e);
        }
    }

    /**
     * Null and empty lists are skipped, so no delete statement runs for them.
     */
    public void deleteCartProductData(List<CartProduct> delist) {
        try {
            if (mCartProductDao != null && delist != null) {
                if (!delist.isEmpty()) {
                    mCartProductDao.delete(delist);
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "deleteCartProductData exception: ", e);
        }
    }

    /**
     * Returns every link row, or the initial empty list if the query fails.
     */
    public List<CartProduct> getallData() {
        List<CartProduct> cartProductslist = new ArrayList<>();
        try {
            cartProductslist = mCartProductDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ", e);
        }
        return cartProductslist;
    }

    /**
     * Returns all link rows for one cart, or an empty list on failure.
     */
    public List<CartProduct> getsingleCartData(Integer cartId) {
        List<CartProduct> cartProductslist = new ArrayList<>();
        try {
            QueryBuilder<CartProduct, Integer> queryBuilder = mCartProductDao.queryBuilder();
            queryBuilder.where().eq("cart_id", cartId);
            cartProductslist = queryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ", e);
        }
        return cartProductslist;
    }

    /**
     * Both conditions must match, so the result holds the rows linking exactly this cart and
     * product. It is empty when they are not linked or when the query fails.
     */
    public List<CartProduct> getDataUsingCartIdAndProductId(Integer cart_id, Integer product_id) {
        List<CartProduct> cartProductslist = new ArrayList<>();
        try {
            QueryBuilder<CartProduct, Integer> queryBuilder = mCartProductDao.queryBuilder();
            queryBuilder.where().eq("cart_id", cart_id).and().eq("product_id", product_id);
            cartProductslist = queryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ", e);
        }
        return cartProductslist;
    }

    public void updateCartProduct(CartProduct cartProduct) {
        try {
            mCartProductDao.update(cartProduct);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateCartProduct exception: " + e);
        }
    }

    /**
     * Runs the same cart_id query as getsingleCartData and has the same empty-list fallback.
     */
    public List<CartProduct> getCartProductForNewResource(Integer cart_id) {
        List<CartProduct> cartProductslist = new ArrayList<>();
        try {
            QueryBuilder<CartProduct, Integer> queryBuilder = mCartProductDao.queryBuilder();
            queryBuilder.where().eq("cart_id", cart_id);

            cartProductslist = queryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getCartProductForNewResource exception: ", e);
        }
        return cartProductslist;
    }

    /**
     * Runs the same query as getsingleCartData again. The only difference is that the exception is
     * appended to the log message instead of passed as a throwable.
     */
    public List<CartProduct> lookupCartProductByCartId(Integer cart_id) {
        List<CartProduct> cartProductslist = new ArrayList<>();
        try {
            QueryBuilder<CartProduct, Integer> queryBuilder = mCartProductDao.queryBuilder();
            queryBuilder.where().eq("cart_id", cart_id);

            cartProductslist = queryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "lookupCartProductByCartId exception: " + e);
        }
        return cartProductslist;
    }

    /**
     * Matches product_id against the product's menu product id and cart_id against the cart's id.
     * With no try block, SQLException and null arguments reach the caller.
     */
    public List<CartProduct> lookupSingleProductInCart(Cart cart, Products products)
            throws SQLException {
        QueryBuilder<CartProduct, Integer> queryBuilder = mCartProductDao.queryBuilder();
        queryBuilder.where().eq("product_id", products.getMenuproductId())
                .and().eq("cart_id", cart.getCartId());
        return queryBuilder.query();
    }

    /**
     * Sets argument holder 0, the only SelectArg in the cached query, to the product, then runs
     * the outer Cart query. Each call overwrites the previous argument.
     */
    public List<Cart> lookupCartForProduct(Products products) throws SQLException {
        if (cartForProductQuery == null) {
            cartForProductQuery = makeCartForProductQuery();
        }
        cartForProductQuery.setArgumentHolderValue(0, products);
        return mCartDao.query(cartForProductQuery);
    }

    /**
     * Mirrors lookupCartForProduct. Holder 0 receives the cart, and the Products DAO runs the
     * cached outer query.
     */
    public List<Products> lookupProductsForCart(Cart cart) throws SQLException {
        if (productForCartQuery == null) {
            productForCartQuery = makeProductForCartQuery();
        }
        productForCartQuery.setArgumentHolderValue(0, cart);
        return mProductDao.query(productForCartQuery);
    }

    /**
     * Build our query for Cart objects that contain a Product.
     */
    private PreparedQuery<Cart> makeCartForProductQuery() throws SQLException {
        // build our inner query for CartProduct objects
        QueryBuilder<CartProduct, Integer> cartProductQb;
        // The inner query reads only the CartProduct table. It becomes a subquery of the Cart
        // query below.
        cartProductQb = mCartProductDao.queryBuilder();

        // just select the Cart-id field
        cartProductQb.selectColumns("cart_id");
        // This SelectArg is a placeholder whose value is set at lookup time. That lets one
        // prepared statement serve every product.
        SelectArg productSelectArg = new SelectArg();

        cartProductQb.where().eq("product_id", productSelectArg);

        // build our outer query for Cart objects
        QueryBuilder<Cart, Integer> cartQb = mCartDao.queryBuilder();
        // The IN match returns each cart once. For example, link rows (cart 1, product 7), (cart
        // 1, product 7) and (cart 3, product 7) yield carts 1 and 3 when the product is 7.
        cartQb.where().in("cart_id", cartProductQb);

        // Preparing the query fixes the SQL once. The caller caches it and only changes the
        // placeholder value later.
        PreparedQuery<Cart> preparedQuery = cartQb.prepare();
        return preparedQuery;
    }

    private PreparedQuery<Products> makeProductForCartQuery() throws SQLException {
        // build our inner query for CartProduct objects
        QueryBuilder<CartProduct, Integer> cartProductQb = mCartProductDao.queryBuilder();
        // just select the product-id field
        cartProductQb.selectColumns("product_id");
        // Placeholder for the cart, filled by lookupProductsForCart before each run.
        SelectArg cartSelectArg = new SelectArg();

        cartProductQb.where().eq("cart_id", cartSelectArg);

        // build our outer query for Products objects
        QueryBuilder<Products, Integer> productQb = mProductDao.queryBuilder();
        // Products are matched on menu_product_id, the same column lookupSingleProductInCart
        // compares through getMenuproductId. A product linked twice to one cart is still returned
        // once.
        productQb.where().in("menu_product_id", cartProductQb);

        // The result is stored in productForCartQuery by the caller and reused for every cart.
        PreparedQuery<Products> preparedQuery = productQb.prepare();
        return preparedQuery;
    }

    /**
     * Unlike deleteCartProductData, this method does not check for a null or empty list before
     * deleting.
     */
    public void deleteDataList(List<CartProduct> delist) {
        try {
            if (mCartProductDao != null) {
                mCartProductDao.delete(delist);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "delete exception: ", e);
        }
    }
}
