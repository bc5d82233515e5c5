/*
 * Reads and writes order-product link rows through an ORMLite DAO and answers cross-table lookups
 * between orders and products. The three DAOs are passed to the constructor and held for the life
 * of the object. Most methods catch failures, log them to Crashlytics and Logcat, and return an
 * empty list, zero or nothing, so callers cannot tell a failure from an empty result. Only
 * lookupSingleProductInOrder, lookupOrderForProduct and lookupProductsForOrder let SQLException
 * reach the caller. The last two build an IN-subquery over the link table once, cache it in a
 * field and rebind its one argument on each call.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.alnotro.travellingsalesman.model.order.OrderProduct;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.model.product.Products;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderProductDaoController{

    /**
     * The link DAO backs every method; the order and product DAOs are used only by the two cached
     * join lookups.
     */
    private Dao<OrderProduct, Integer> mOrderProductDao;
    private Dao<Orders, Integer> mOrderDao;
    private Dao<Products, Integer> mProductDao;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Built lazily on first use and then reused; null means not yet built, and each cached query
     * belongs to one DAO.
     */
    private PreparedQuery<Orders> orderForProductQuery = null;
    private PreparedQuery<Products> productForOrderQuery = null;

    /**
     * Stores the DAOs as given without checks; the null tests in the delete methods are the only
     * guards against a missing link DAO.
     */
    public OrderProductDaoController(Dao<Orders, Integer> mOrderDao, Dao<Products, Integer> mProductDao,
                                     Dao<OrderProduct, Integer> mOrderProductDao) {
        this.mOrderDao = mOrderDao;
        this.mProductDao = mProductDao;
        this.mOrderProductDao = mOrderProductDao;
    }

    /**
     * Inserts the row if its id is not yet stored, otherwise updates it; a SQLException is logged
     * and swallowed, so the caller gets no failure signal.
     */
    public void saveOrderProductData(OrderProduct orderProduct) {

        try {
            mOrderProductDao.createOrUpdate(orderProduct);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveOrderProductData exception: ", e);
        }

    }


    /**
     * Returns 0 when counting throws, so callers that test for a positive count skip their work on
     * failure.
     */
    public long getcount() {
        long cnt = 0;
        try {
            cnt = mOrderProductDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount: ",e);
        }
        return cnt;
    }

    /**
     * Deletes every row whose order_product_id is zero or more, but only when getcount reports
     * rows, which it does not when counting fails.
     */
    public void trancateData() {
        try {
            if (mOrderProductDao != null) {
                DeleteBuilder<OrderProduct, Integer> orderProductdelete = mOrderProductDao.deleteBuilder();
                if (getcount() > 0) {
                    orderProductdelete.where().ge("order_product_id", 0);
                    orderProductdelete.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }

    /**
     * The filter uses order_product_id, so the argument is matched against the link row's own id
     * rather than the order_id column.
     */
    public void deleteOrderProductDataById(Integer orderId) {
        try {
            if (mOrderProductDao != null) {
                DeleteBuilder<OrderProduct, Integer> orderProductdelete = mOrderProductDao.deleteBuilder();
                if (this.getcount() > 0) {
                    orderProductdelete.where().eq("order_product_id", orderId);
                    orderProductdelete.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "deleteOrderProductData exception: ", e);
        }
    }


    /**
     * A null or empty list does nothing; otherwise each given entity is deleted by its id.
     */
    public void deleteOrderProductData(List<OrderProduct> syncedProducts) {

        try {
            if (mOrderProductDao != null && syncedProducts!=null && !syncedProducts.isEmpty()){
                mOrderProductDao.delete(syncedProducts);
            }
        }catch (SQLException e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "deleteOrderProductData of bulk data exception: ", e);
        }
    }
    /**
     * Any exception leaves the initial empty list as the result.
     */
    public List<OrderProduct> getallData() throws SQLException {
        List<OrderProduct> orderProduct = new ArrayList<>();
        try {
            orderProduct = mOrderProductDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ",e);
        }
        return orderProduct;
    }

    /**
     * Matches rows for one resource_id that also have sync_status 0; returns an empty list on
     * failure.
     */
    public List<OrderProduct> getOrdersForNewResource(Integer resourceId) {
        List<OrderProduct> orders = new ArrayList<>();
        try {
            QueryBuilder<OrderProduct,Integer> pendingOrdersQuery = mOrderProductDao.queryBuilder();
            pendingOrdersQuery.where().eq("resource_id",resourceId)
                    .and()
                    .eq("sync_status", 0);
            orders = pendingOrdersQuery.query();
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getOrdersForNewResource exception: ", e);

        }
        return orders;
    }
    /**
     * Same sync_status 0 filter as getOrdersForNewResource but across all resources.
     */
    public List<OrderProduct> getUnSyncOrdersProducts() {
        List<OrderProduct> orderProducts = new ArrayList<>();
        try {
            QueryBuilder<OrderProduct,Integer> pendingOrdersQuery = mOrderProductDao.queryBuilder();
            pendingOrdersQuery.where().eq("sync_status", 0);
            orderProducts = pendingOrdersQuery.query();
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getOrdersForNewResource exception: ", e);

        }
        return orderProducts;
    }

    /**
     * Returns one order's rows limited to sync_status 0; getsingleOrderData returns the same
     * order's rows for every status.
     */
    public List<OrderProduct> lookupOrderProductByOrderId(Integer orderId) throws SQLException {
        List<OrderProduct> lineItems = new ArrayList<>();
        try {
            QueryBuilder<OrderProduct,Integer> lineItemsQuery = mOrderProductDao.queryBuilder();
            lineItemsQuery.where().eq("order_id",orderId).and().eq("sync_status",0);
            lineItems = lineItemsQuery.query();
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "lookupOrderProductByResourceId exception: ", e);
        }
        return lineItems;
    }



    /**
     * The date bound is inclusive (le), and only rows with sync_status 1 qualify; the caller
     * chooses the cutoff date.
     */
    public List<OrderProduct> getPreviousMonthData(Date date){
        List<OrderProduct> lastMonthOrderProducts = new ArrayList<>();
        try {
            QueryBuilder<OrderProduct,Integer> monthQueryBuilder = mOrderProductDao.queryBuilder();
            monthQueryBuilder.where().le("recorded_date",date)
                    .and()
                    .eq("sync_status",1);
            lastMonthOrderProducts = monthQueryBuilder.query();
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getPreviosMonthOrders exception: ", e);
        }
        return lastMonthOrderProducts;

    }

    /**
     * No sync_status filter, so every row for the order comes back.
     */
    public List<OrderProduct> getsingleOrderData(Integer orderId) throws SQLException {
        List<OrderProduct> lineItems = new ArrayList<>();
        try {
            QueryBuilder<OrderProduct,Integer> lineItemsQuery = mOrderProductDao.queryBuilder();
            lineItemsQuery.where().eq("order_id",orderId);
            lineItems = lineItemsQuery.query();
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ", e);
        }
        return lineItems;
    }


    /**
     * Updates the stored row with the same id; exceptions are only logged.
     */
    public void updateOrderProduct(OrderProduct orderProduct) throws SQLException {
      try {
          mOrderProductDao.update(orderProduct);
      } catch (Exception e) {
          FirebaseCrashlytics.getInstance().log(e.toString());
          Log.e(TAG,"updateOrderProduct exception: "+e);
      }
    }

    /**
     * Matches on the product's menu product id and the order's id; a null order or product fails
     * before the query runs, and SQLException propagates.
     */
    public List<OrderProduct> lookupSingleProductInOrder(Orders order, Products product) throws SQLException {
        QueryBuilder<OrderProduct,Integer> productInOrderQuery = mOrderProductDao.queryBuilder();
        productInOrderQuery.where().eq("product_id",product.getMenuproductId())
                .and()
                .eq("order_id",order.getOrderId());
        return productInOrderQuery.query();
    }

    /**
     * The query has one SelectArg, the product_id of the subquery, so index 0 is rebound with the
     * item on each call before running against the orders DAO.
     */
    public List<Orders> lookupOrderForProduct(Products item) throws SQLException {
        if(orderForProductQuery == null)
        {
            orderForProductQuery = makeOrderForProductQuery();
        }
        orderForProductQuery.setArgumentHolderValue(0, item);
        return mOrderDao.query(orderForProductQuery);
    }


    /**
     * Mirrors lookupOrderForProduct: argument 0 is the order_id SelectArg, and the result comes
     * from the products DAO.
     */
    public List<Products> lookupProductsForOrder(Orders order) throws SQLException {
        if(productForOrderQuery == null)
        {
            productForOrderQuery = makeProductForOrderQuery();
        }
        productForOrderQuery.setArgumentHolderValue(0, order);
        return mProductDao.query(productForOrderQuery);
    }


    /**
     * Builds SELECT order_id FROM the link table WHERE product_id = ? and uses it as an
     * IN-subquery on orders.order_id; preparing fixes the SQL so only the argument changes later.
     */
    private PreparedQuery<Orders> makeOrderForProductQuery() throws SQLException {

        // Orders whose id appears in the order-product rows for the product argument
        QueryBuilder<OrderProduct,Integer> orderProductQuery = mOrderProductDao.queryBuilder();
        orderProductQuery.selectColumns("order_id");
        SelectArg productIdArg = new SelectArg();
        orderProductQuery.where().eq("product_id",productIdArg);

        QueryBuilder<Orders,Integer> orderQuery = mOrderDao.queryBuilder();
        orderQuery.where().in("order_id",orderProductQuery);
        return orderQuery.prepare();
    }

    /**
     * Products are matched on menu_product_id, the column the link table's product_id refers to in
     * lookupSingleProductInOrder.
     */
    private PreparedQuery<Products> makeProductForOrderQuery() throws SQLException {

        QueryBuilder<OrderProduct,Integer> orderProductQuery = mOrderProductDao.queryBuilder();
        orderProductQuery.selectColumns("product_id");
        SelectArg orderIdArg = new SelectArg();
        orderProductQuery.where().eq("order_id",orderIdArg);

        QueryBuilder<Products,Integer> productQuery = mProductDao.queryBuilder();
        productQuery.where().in("menu_product_id",orderProductQuery);
        return productQuery.prepare();
    }

    /**
     * Unlike deleteOrderProductData, an empty list is still passed to the DAO; only a null list or
     * DAO is skipped.
     */
    public void deleteAll(List<OrderProduct> orderProducts) {
        try {
            if (mOrderProductDao != null && orderProducts!=null) {
                mOrderProductDao.delete(orderProducts);
            }
        }catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"delete exception: ",e);
        }
    }
}
