/*
 * Wraps an ORMLite Dao for Orders so that callers get plain values instead of checked SQL errors.
 * Each read returns 0, null or an empty list when the database call throws, and each write
 * swallows its error; every handler logs to Logcat, and most also log to Crashlytics. Queries
 * filter on recorded_date ranges, on a sync_status of 0 or 1, and on resource_id. The only shared
 * state is the Dao given to the constructor, and only a few methods check it for null before use.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alnotro.travellingsalesman.model.order.Orders;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderDaoController {

    private Dao<Orders, Integer> mOrdersDao;
    private final String TAG = this.getClass().getSimpleName();

    public OrderDaoController(Dao<Orders, Integer> mOrdersDao) {
        this.mOrdersDao = mOrdersDao;
    }

    /**
     * The id is read back from the object after createOrUpdate, so a key that ORMLite assigns on
     * insert is what gets returned. On SQLException the result is 0, which callers cannot tell
     * apart from a stored id of 0.
     */
    public int saveOrderData(Orders orders) {
        int orderId = 0;
        try {
            mOrdersDao.createOrUpdate(orders);
            orderId = orders.getOrderId();
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveOrderData: ", e);
        }
        return orderId;

    }
    /**
     * Null covers three cases: no matching row, no Dao, or a failed query.
     */
    public Orders getOrderDetail(Integer orderId) {
        Orders orders = null;
        try {
            if (mOrdersDao != null) {
                orders = mOrdersDao.queryForId(orderId);
            }

        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getOrderDetail: ", e);
        }
        return orders;
    }

    /**
     * Returns 0 on any failure, so an empty table and a broken query look the same to callers such
     * as trancateData.
     */
    public long getcount() {
        long cnt = 0;
        try {
            cnt = mOrdersDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: ");
        }
        return cnt;
    }

    /**
     * setCountOf turns the prepared statement into a row count, which countOf(PreparedQuery)
     * requires. SQL BETWEEN includes both endpoints, so rows stamped exactly at fromDate or toDate
     * are counted.
     */
    public long getDataCountBetweenDate(Date fromDate, Date toDate){
        long totalCount = 0;

        try {
            QueryBuilder<Orders,Integer> orderCountBuilder = mOrdersDao.queryBuilder();
            orderCountBuilder.setCountOf(true);
            orderCountBuilder.where()
                    .between("recorded_date", fromDate, toDate);
            totalCount = mOrdersDao.countOf(orderCountBuilder.prepare());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getDataCountBetweenDate exception: ", e);
        }
        return totalCount;
    }

    public List<Orders> getallOrder() throws SQLException {
        List<Orders> orders = new ArrayList<>();
        try {
           orders = mOrdersDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallOrder exception: ");
        }
        return orders;
    }

    public List<Orders> getOrdersBetweenDate(Date from,Date to){
        List<Orders> orders = new ArrayList<>();
        try {
            QueryBuilder<Orders,Integer> ordersQueryBuilder = mOrdersDao.queryBuilder();
            ordersQueryBuilder.where()
                    .between("recorded_date", from, to);
            orders =  ordersQueryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getOrdersBetweenDate exception: ", e);
        }
        return orders;
    }

    /**
     * Gives the same inclusive count as getDataCountBetweenDate, narrowed to int. Failures go only
     * to Logcat, not Crashlytics.
     */
    public int getDataCountUsingDate(Date startDate,Date endDate){
        try {
            return (int) mOrdersDao.queryBuilder()
                    .where()
                    .between("recorded_date", startDate, endDate)
                    .countOf();
        } catch (Exception e) {
            Log.e(TAG, "getDataUsingDateWithLimit exception: ", e);
            return 0;
        }
    }

    /**
     * With offset 20 and limit 10, this returns the 21st through 30th matching rows. There is no
     * orderBy, so row order across pages is left to the database.
     */
    public List<Orders> getOrdersBetweenDateWithLimit(Date from, Date to, int offset, int limit){
        List<Orders> pagedOrders = new ArrayList<>();
        try {
            QueryBuilder<Orders,Integer> ordersQueryBuilder = mOrdersDao.queryBuilder();
            ordersQueryBuilder.where()
                    .between("recorded_date", from, to);
            ordersQueryBuilder.offset((long) offset).limit((long) limit);
            pagedOrders =  ordersQueryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getOrdersBetweenDate exception: ", e);
        }
        return pagedOrders;
    }

    /**
     * le makes the bound inclusive and sets no lower limit. Every row recorded at or before date
     * with sync_status 1 is returned, not only one month's worth.
     */
    public List<Orders> getPreviosMonthOrders(Date date){
       List<Orders> lastMonthOrders = new ArrayList<>();
        try {
            QueryBuilder<Orders,Integer> monthQueryBuilder = mOrdersDao.queryBuilder();
            monthQueryBuilder.where().le("recorded_date",date)
                    .and()
                    .eq("sync_status",1);
            lastMonthOrders = monthQueryBuilder.query();
       }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getPreviosMonthOrders exception: ", e);
        }
        return lastMonthOrders;
    }

    /**
     * Both conditions must hold: the row belongs to resourceId and still has sync_status 0.
     */
    public List<Orders> getOrdersForNewResource(Integer resourceId) {
        List<Orders> orders = new ArrayList<>();
        try {
            QueryBuilder<Orders,Integer> pendingOrdersQuery = mOrdersDao.queryBuilder();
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
     * The declared SQLException never escapes, because the catch takes every Exception and returns
     * the empty list instead.
     */
    public List<Orders> getallUnsyncOrder() throws SQLException {
      List<Orders> unsyncOrders = new ArrayList<>();
        try {
            QueryBuilder<Orders,Integer> pendingOrdersQuery = mOrdersDao.queryBuilder();
            pendingOrdersQuery.where().eq("sync_status", 0);
            unsyncOrders = pendingOrdersQuery.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getall unsync Order exception: ", e);

        }
        return unsyncOrders;
    }

    /**
     * update matches the row by the object's id. Any failure is logged and dropped, so the caller
     * gets no signal that nothing was written.
     */
    public void updateOrder(Orders orders) throws SQLException {
      try {
          mOrdersDao.update(orders);
      } catch (Exception e) {
          FirebaseCrashlytics.getInstance().log(e.toString());
          Log.e(TAG, "updateOrder exception: ");
      }
    }


    /**
     * The getcount guard skips the delete both when the table is empty and when counting fails.
     * The order_id >= 0 condition matches every row whose id is not negative.
     */
    public void trancateData() {
        try {
            if (mOrdersDao != null) {
                DeleteBuilder<Orders, Integer> ordersdelete = mOrdersDao.deleteBuilder();
                if (getcount() > 0) {
                    ordersdelete.where().ge("order_id", 0);
                    ordersdelete.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }


    /**
     * Each element is deleted by its id. A null list or a null Dao makes this a silent no-op.
     */
    public void deleteAll(List<Orders> ordersList) {
        try {
            if (mOrdersDao != null && ordersList!=null) {
                mOrdersDao.delete(ordersList);
            }
        }catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"delete exception: ",e);
        }
    }
}
