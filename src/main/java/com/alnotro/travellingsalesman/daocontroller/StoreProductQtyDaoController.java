/*
 * Wraps an ORMLite DAO for StoreProductInfo rows keyed by an Integer id, offering save, lookup,
 * count, update and bulk-delete operations. Each method catches database exceptions, logs them to
 * Crashlytics and Logcat, and returns a fallback value instead of propagating the error.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alnotro.travellingsalesman.model.product.StoreProductInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class StoreProductQtyDaoController {
    /**
     * Supplied once by the constructor; getProductDetail, getUnsyncedData and trancateData check
     * it for null, while the other methods call it directly.
     */
    private Dao<StoreProductInfo, Integer> mProductQtyDao;
    private final String TAG = getClass().getSimpleName();

    public StoreProductQtyDaoController(Dao<StoreProductInfo, Integer> dao) {
        this.mProductQtyDao = dao;
    }

    /**
     * createOrUpdate inserts the row when its id is not yet stored and updates it otherwise; on
     * SQLException the caller gets no signal of failure.
     */
    public void saveStoreProductQtyData(StoreProductInfo productData)  {
        try {
            mProductQtyDao.createOrUpdate(productData);
        }
        catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"saveStoreProductQtyData exception: "+e);
        }
    }

    /**
     * Starts with an empty list so that a failed query still returns a non-null result; the
     * declared SQLException is caught here rather than thrown.
     */
    public List<StoreProductInfo> getallData() throws SQLException {
        List<StoreProductInfo> quests = new ArrayList<>();
        try {
            quests =  mProductQtyDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getallData exception: ");
        }
        return quests;
    }

    /**
     * Returns null in three cases: the DAO is absent, no row has that id, or the query fails.
     */
    public StoreProductInfo getProductDetail(Integer storeProductId)  {
        StoreProductInfo storeProductInfoDtl = null;
        try {
            if(mProductQtyDao!=null){
                storeProductInfoDtl = mProductQtyDao.queryForId(storeProductId);
            }
            }
        catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"StoreProductInfo exception: "+e);
        }
        return storeProductInfoDtl;
    }

    /**
     * Matches only rows with the given resource_id whose sync_status is 0; the column names must
     * match the StoreProductInfo mapping.
     */
    public List<StoreProductInfo> lookupStoreProductByResourceId(Integer reSourceId) throws SQLException {
        List<StoreProductInfo> productInfos = new ArrayList<>();
        try {
            QueryBuilder<StoreProductInfo, Integer> productInfoQueryBuilder = mProductQtyDao.queryBuilder();
            productInfoQueryBuilder.where().eq("resource_id", reSourceId).and().eq("sync_status", 0);
            productInfos = productInfoQueryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"lookupStoreProductByResourceId exception: ",e);
        }
        return productInfos;
    }


    /**
     * Unlike getallData, this returns null rather than an empty list when the DAO is absent or the
     * query fails. Rows with a negative store_product_quantity are excluded; for example, a row
     * with syncStatus 0 and quantity -1 is skipped.
     */
    public List<StoreProductInfo> getUnsyncedData(int syncStatus)  {
        List<StoreProductInfo> productDataList = null;
        try {
            if(mProductQtyDao!=null) {
                QueryBuilder<StoreProductInfo, Integer> unsyncedQtyBuilder = null;
                    unsyncedQtyBuilder = mProductQtyDao.queryBuilder();
                    unsyncedQtyBuilder.where().eq("sync_status", syncStatus).and().
                            ge("store_product_quantity",0);
                    productDataList = unsyncedQtyBuilder.query();




            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getUnsyncedData exception: "+e);
        }
        return productDataList;
    }



    /**
     * Returns 0 on failure, so an empty table and a failed count look the same to callers.
     */
    public long getcount()  {
        long productCount = 0;
        try {
            productCount =  mProductQtyDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getcount exception: "+e);
        }
        return productCount;
    }

    /**
     * Matches the stored row by the object's id; failures are logged and swallowed.
     */
    public void updateStoreQtyData(StoreProductInfo productData) throws SQLException {
        try {
            mProductQtyDao.update(productData);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"updateStoreQtyData exception: "+e);
        }
    }

    public void trancateData(){
        try {
            if(mProductQtyDao!=null) {
                DeleteBuilder<StoreProductInfo, Integer> deleteBuilder =
                        mProductQtyDao.deleteBuilder();
                // Skips the delete when the count is 0, which includes the case where getcount
                // itself failed.
                if(getcount()>0){
                    // Deletes every row whose store_product_id is 0 or greater; rows with a
                    // negative id remain.
                    deleteBuilder.where().ge("store_product_id",0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"trancateData exception: ",e);
        }
    }
}
