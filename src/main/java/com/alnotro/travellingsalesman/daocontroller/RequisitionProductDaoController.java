/*
 * Reads and writes requisition product rows through ORMLite DAOs, and links requisitions and
 * distributor products through that join table. Most methods build a query or delete on the
 * requisition product DAO and run it. On failure they log to Crashlytics and Logcat and return
 * zero or an empty list instead of throwing. The two link lookups build a prepared subquery on
 * first use, cache it in a field, and rebind its single placeholder on each call.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;
import com.alnotro.travellingsalesman.model.requisition.RequisitionProduct;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RequisitionProductDaoController {

    private final String TAG = getClass().getSimpleName();

    private Dao<RequisitionProduct, Integer> mRequisitionProductDao;
    private Dao<Requisitions, Integer> mRequisitionDao;
    private Dao<DistributorProducts, Integer> mProductDao;
    /**
     * Built on first use by lookupRequisitionForProduct and reused after that; null means it has
     * not been prepared yet.
     */
    private PreparedQuery<Requisitions> requisitionForProductQuery = null;
    /**
     * Built on first use by lookupProductsForRequisition and reused in the same way as the
     * requisition query.
     */
    private PreparedQuery<DistributorProducts> productForRequisitionQuery = null;

    public RequisitionProductDaoController(Dao<Requisitions, Integer> mRequisitionDao,
                                           Dao<DistributorProducts, Integer> mProductDao,
                                           Dao<RequisitionProduct, Integer> mRequisitionProductDao) {
        this.mRequisitionDao = mRequisitionDao;
        this.mProductDao = mProductDao;
        this.mRequisitionProductDao = mRequisitionProductDao;
    }

    /**
     * createOrUpdate inserts the row when its id is not found and updates it otherwise; a failure
     * is only logged, so the caller gets no signal that the save failed.
     */
    public void saveRequisitionProductData(RequisitionProduct reProduct) {
        try {
            mRequisitionProductDao.createOrUpdate(reProduct);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveRequisitionProductData exception: ", e);
        }
    }

    /**
     * Returns 0 when counting fails, which trancateData and deleteRequisitionProductDataById treat
     * the same as an empty table.
     */
    public long getcount() {
        long count = 0;
        try {
            count = mRequisitionProductDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount: ", e);
        }
        return count;
    }

    /**
     * Deletes every row whose requisition_product_id is at least 0, so rows with ids 1 through 5
     * are all removed; the count check skips the delete when the table is empty or counting
     * failed.
     */
    public void trancateData() {
        try {
            DeleteBuilder<RequisitionProduct, Integer> deleteBuilder;
            if (mRequisitionProductDao != null) {
                deleteBuilder = mRequisitionProductDao.deleteBuilder();
                if (this.getcount() > 0) {
                    deleteBuilder.where().ge("requisition_product_id", 0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }

    /**
     * Removes the row with the given id; an id that matches no row deletes nothing and raises no
     * error.
     */
    public void deleteRequisitionProductDataById(Integer id) {
        try {
            DeleteBuilder<RequisitionProduct, Integer> deleteBuilder;
            if (mRequisitionProductDao != null) {
                deleteBuilder = mRequisitionProductDao.deleteBuilder();
                if (this.getcount() > 0) {
                    deleteBuilder.where().eq("requisition_product_id", id);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "deleteRequisitionProductDataById exception: ", e);
        }
    }

    /**
     * Rows are deleted by their ids; a null or empty list is ignored, so no delete statement is
     * issued for it.
     */
    public void deleteRequisitionProductData(List<RequisitionProduct> requisitionProduct) {
        try {
            if (mRequisitionProductDao != null && requisitionProduct != null && !requisitionProduct.isEmpty()) {
                mRequisitionProductDao.delete(requisitionProduct);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "deleteRequisitionProductData of bulk data exception: ", e);
        }
    }

    /**
     * Every exception is caught inside despite the throws clause, so callers get either the full
     * list or an empty one.
     */
    public List<RequisitionProduct> getallData() throws SQLException {
        List<RequisitionProduct> list = new ArrayList<>();
        try {
            list = mRequisitionProductDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ", e);
        }
        return list;
    }

    /**
     * Selects rows whose sync_status equals 0 across all stores; getRequisitionForStore applies
     * the same filter to a single store.
     */
    public List<RequisitionProduct> getUnSyncRequisition() {
        List<RequisitionProduct> list = new ArrayList<>();
        try {
            QueryBuilder<RequisitionProduct, Integer> builder = mRequisitionProductDao.queryBuilder();
            builder.where().eq("sync_status", 0);
            list = builder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getRequisitionForStore exception: ", e);
        }
        return list;
    }

    /**
     * Both conditions must hold: for store 7, a row with store_id 7 but sync_status 1 is excluded.
     */
    public List<RequisitionProduct> getRequisitionForStore(Integer storeId) {
        List<RequisitionProduct> list = new ArrayList<>();
        try {
            QueryBuilder<RequisitionProduct, Integer> builder = mRequisitionProductDao.queryBuilder();
            builder.where().eq("store_id", storeId).and().eq("sync_status", 0);
            list = builder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getRequisitionForStore exception: ", e);
        }
        return list;
    }

    /**
     * Uses the same sync_status 0 filter, keyed by requisition_id; getsingleRequisitionData
     * returns a requisition's rows whatever their sync_status.
     */
    public List<RequisitionProduct> lookupRequisitionProductByRequisitionId(Integer requisitionId) throws SQLException {
        List<RequisitionProduct> list = new ArrayList<>();
        try {
            QueryBuilder<RequisitionProduct, Integer> builder = mRequisitionProductDao.queryBuilder();
            builder.where().eq("requisition_id", requisitionId).and().eq("sync_status", 0);
            list = builder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "lookupRequisitionProductByRequisitionId exception: ", e);
        }
        return list;
    }

    /**
     * le makes the cutoff inclusive, so a row recorded exactly at date is returned; only rows with
     * sync_status 1 qualify, the opposite of the queries above.
     */
    public List<RequisitionProduct> getPreviousMonthRequisitionProduct(Date date) {
        List<RequisitionProduct> list = new ArrayList<>();
        try {
            QueryBuilder<RequisitionProduct, Integer> builder = mRequisitionProductDao.queryBuilder();
            builder.where().le("recorded_date", date).and().eq("sync_status", 1);
            list = builder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getPreviousMonthRequisition exception: ", e);
        }
        return list;
    }

    public List<RequisitionProduct> getsingleRequisitionData(Integer id) throws SQLException {
        List<RequisitionProduct> list = new ArrayList<>();
        try {
            QueryBuilder<RequisitionProduct, Integer> queryBuilder = mRequisitionProductDao.queryBuilder();
            queryBuilder.where().eq("requisition_id", id);
            list = queryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getsingleRequisitionData exception: ", e);
        }
        return list;
    }

    /**
     * update matches the row by its id; errors are logged and not rethrown.
     */
    public void updateRequisitionProduct(RequisitionProduct requisitionProduct) throws SQLException {
        try {
            mRequisitionProductDao.update(requisitionProduct);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateRequisitionProduct exception: " + e);
        }
    }

    /**
     * SQL errors propagate to the caller here, and a null argument fails when its id is read;
     * product 12 in requisition 3 returns the join rows that hold both ids.
     */
    public List<RequisitionProduct> lookupSingleProductInRequisition(Requisitions requisitions, DistributorProducts products) throws SQLException {
        QueryBuilder<RequisitionProduct, Integer> queryBuilder = mRequisitionProductDao.queryBuilder();
        queryBuilder.where().eq("distributor_product_id", products.getDistributorProductId()).and().eq("requisition_id", requisitions.getId());
        return queryBuilder.query();
    }

    /**
     * The cached query has one SelectArg, so index 0 binds the given product as the
     * distributor_product_id value; the outer query returns requisitions whose requisition_id
     * appears among the matching join rows.
     */
    public List<Requisitions> lookupRequisitionForProduct(DistributorProducts product) throws SQLException {
        if (requisitionForProductQuery == null) {
            requisitionForProductQuery = makeRequisitionForProductQuery();
        }
        // The same PreparedQuery object is shared across calls, so each call overwrites the
        // previous binding before running.
        requisitionForProductQuery.setArgumentHolderValue(0, product);
        return mRequisitionDao.query(requisitionForProductQuery);
    }

    /**
     * Mirrors lookupRequisitionForProduct: the requisition is bound as the requisition_id value
     * and the matching distributor products are returned.
     */
    public List<DistributorProducts> lookupProductsForRequisition(Requisitions requisitions) throws SQLException {
        if (productForRequisitionQuery == null) {
            productForRequisitionQuery = makeProductForRequisitionQuery();
        }
        productForRequisitionQuery.setArgumentHolderValue(0, requisitions);
        return mProductDao.query(productForRequisitionQuery);
    }

    /**
     * Produces requisitions WHERE requisition_id IN (requisition_id of join rows WHERE
     * distributor_product_id = ?); the placeholder stays unbound until the caller sets it.
     */
    private PreparedQuery<Requisitions> makeRequisitionForProductQuery() throws SQLException {
        // selects requisition_id of the requisition products with distributor_product_id = ?
        QueryBuilder<RequisitionProduct, Integer> requisitionProductIdBuilder = mRequisitionProductDao.queryBuilder();
        requisitionProductIdBuilder.selectColumns("requisition_id");
        SelectArg productSelectArg = new SelectArg();

        requisitionProductIdBuilder.where().eq("distributor_product_id", productSelectArg);

        // selects the requisitions whose requisition_id is in the above query

        QueryBuilder<Requisitions, Integer> requisitionQb = mRequisitionDao.queryBuilder();
        requisitionQb.where().in("requisition_id", requisitionProductIdBuilder);
        return requisitionQb.prepare();
    }

    /**
     * Swaps the roles of the requisition query: products whose distributor_product_id is in the
     * join rows selected by requisition_id = ?.
     */
    private PreparedQuery<DistributorProducts> makeProductForRequisitionQuery() throws SQLException {
        QueryBuilder<RequisitionProduct, Integer> siqb = mRequisitionProductDao.queryBuilder();
        siqb.selectColumns("distributor_product_id");
        SelectArg customSelectArg = new SelectArg();
        siqb.where().eq("requisition_id", customSelectArg);

        QueryBuilder<DistributorProducts, Integer> productQb = mProductDao.queryBuilder();
        productQb.where().in("distributor_product_id", siqb);

        return productQb.prepare();
    }

    /**
     * Unlike deleteRequisitionProductData, this passes an empty list through to the DAO rather
     * than skipping it.
     */
    public void deleteAll(List<RequisitionProduct> list) {
        try {
            if (mRequisitionProductDao != null && list != null) {
                mRequisitionProductDao.delete(list);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "delete exception: ", e);
        }
    }
}
