/*
 * Wraps an ORMLite Dao for requisition rows in save, lookup, count, date-range, sync-status and
 * delete operations. The Dao is passed in once through the constructor and shared by every method,
 * but only some methods check it for null. Failures from the Dao are caught inside the methods,
 * logged to Logcat and, in most of them, to Crashlytics. The methods then return a fallback such
 * as 0, null or an empty list, so a caller cannot tell a failed query from an empty result.
 * Filters use the "recorded_date", "store_id" and "sync_status" columns, with sync_status 0
 * selecting unsynced rows.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RequisitionDaoController {

    private final String TAG = getClass().getSimpleName();

    private Dao<Requisitions, Integer> mRequisitionDao;

    public RequisitionDaoController(Dao<Requisitions, Integer> requisitionDao) {
        mRequisitionDao = requisitionDao;
    }

    /**
     * createOrUpdate inserts the row when its id is not stored yet and updates it otherwise. The
     * id is read from the entity only after that call, so an id assigned during the insert is what
     * gets returned; 0 means the save failed.
     */
    public int saveRequisitionData(Requisitions requisitions) {
        int insertedReq = 0;
        try {
            mRequisitionDao.createOrUpdate(requisitions);
            insertedReq = requisitions.getId();
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveRequisitionData: ", e);
        }
        return insertedReq;
    }
    public Requisitions getRequisitionDetail(Integer requisitionId){
        Requisitions requisitionDetail = null;
        try {
            // Returns null both when the Dao was never supplied and when no row has this id.
            if (mRequisitionDao != null)
                requisitionDetail = mRequisitionDao.queryForId(requisitionId);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getRequisitionDetail: ", e);
        }
        return requisitionDetail;
    }
    /**
     * Counts every row in the table and returns 0 on failure. trancateData relies on this, so a
     * failed count also skips the delete there.
     */
    public long getcount() {
        long requisitionDataCount = 0;
        try {
            requisitionDataCount = mRequisitionDao.countOf();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: ");
        }

        return requisitionDataCount;
    }

    public long getDataCountBetweenDate(Date startDate, Date endDate) {
        long requisitionDataCount = 0;

        try {
            QueryBuilder<Requisitions, Integer> qbRequisition = mRequisitionDao.queryBuilder();
            // Turns the prepared statement into a COUNT query, which countOf(PreparedQuery) needs
            // in place of a plain row select.
            qbRequisition.setCountOf(true);
            // SQL BETWEEN is inclusive at both ends, so rows whose recorded_date equals startDate
            // or endDate are counted.
            qbRequisition.where().between("recorded_date", startDate, endDate);

            requisitionDataCount = mRequisitionDao.countOf(qbRequisition.prepare());

        } catch (Exception e) {

            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getDataCountBetweenDate exception: ", e);
        }

        return requisitionDataCount;
    }

    public List<Requisitions> getallRequisition() throws SQLException {

        List<Requisitions> requisitions = new ArrayList<>();
        try {
            requisitions = mRequisitionDao.queryForAll();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallRequisition exception: ");
        }

        return requisitions;
    }

    public List<Requisitions> getRequisitionBetweenDate(Date startDate, Date endDate) {

        List<Requisitions> requisitions = new ArrayList<>();
        try {
            QueryBuilder<Requisitions, Integer> qbRequisition = mRequisitionDao.queryBuilder();
            qbRequisition.where().between("recorded_date", startDate, endDate);
            requisitions = qbRequisition.query();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getRequisitionBetweenDate exception: ", e);
        }

        return requisitions;
    }
    /**
     * Gives the same inclusive-range count as getDataCountBetweenDate, but through
     * QueryBuilder.countOf, and narrows the long result to int. On failure it logs only to Logcat.
     */
    public   int getDataCountUsingDate (Date fromDate, Date toDate){
        int  countFro = 0;
        QueryBuilder<Requisitions, Integer> queryBuilder;
        try {
            queryBuilder = mRequisitionDao.queryBuilder();
            queryBuilder.where().between("recorded_date", fromDate, toDate);  // between the two dates including the start and end days
            countFro =(int)queryBuilder.countOf();

        } catch (Exception e){
            Log.e(TAG, "getDataUsingDateWithLimit exception: ",e );
        }
        return  countFro;
    }

    public List<Requisitions> getRequisitionsBetweenDateWithLimit(Date startDate, Date endDate, int offset, int limit) {

        List<Requisitions> requisitions = new ArrayList<>();
        try {
            QueryBuilder<Requisitions, Integer> qbRequisition = mRequisitionDao.queryBuilder();
            qbRequisition.where().between("recorded_date", startDate, endDate);
            // The offset rows are skipped first, then at most limit rows are kept. For example,
            // offset 20 and limit 10 return the 21st to 30th matching rows. No orderBy is set, so
            // the page follows whatever order the database returns.
            qbRequisition.offset((long) offset).limit((long) limit);
            requisitions = qbRequisition.query();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getRequisitionsBetweenDateWithLimit exception: ", e);

        }

        return requisitions;
    }

    public List<Requisitions> getPreviosMonthRequisitions(Date recordedDate) {

        List<Requisitions> requisitions = new ArrayList<>();
        try {
            QueryBuilder<Requisitions, Integer> qbRequisition = mRequisitionDao.queryBuilder();
            // le keeps rows recorded on or before recordedDate, and the and() clause narrows them
            // to rows whose sync_status is 1.
            qbRequisition.where().le("recorded_date", recordedDate).and().eq("sync_status", 1);
            requisitions = qbRequisition.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getPreviosMonthRequisitions exception: ", e);
        }

        return requisitions;
    }
    public List<Requisitions> getRequisitionsForNewStore(Integer storeId) {

        List<Requisitions> requisitions = new ArrayList<>();
        try {
            QueryBuilder<Requisitions, Integer> qbRequisition = mRequisitionDao.queryBuilder();
            // Picks only this store's rows that still have sync_status 0, meaning they are not yet
            // synced.
            qbRequisition.where().eq("store_id", storeId).and().eq("sync_status", 0);
            requisitions = qbRequisition.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getRequisitionsForNewStore exception: ", e);
        }
        return requisitions;
    }

    public List<Requisitions> getallUnsyncRequisition() throws SQLException {

        List<Requisitions> requisitions = new ArrayList<>();
        try {
            QueryBuilder<Requisitions, Integer> qbRequisition = mRequisitionDao.queryBuilder();
            qbRequisition.where().eq("sync_status", 0);
            requisitions = qbRequisition.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallUnsyncRequisition exception: ", e);
        }
        return requisitions;
    }
    public void updateRequisition(Requisitions requisitions) throws SQLException {
        try {
            // update matches the stored row by the entity's id. The count of rows it changes is
            // ignored, so an entity with no stored row is silently left out.
            mRequisitionDao.update(requisitions);
        } catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateRequisition exception: ");
        }
    }

    public void trancateData() {
        try {
            if (mRequisitionDao != null) {
                DeleteBuilder<Requisitions, Integer> deleteBuilder = mRequisitionDao.deleteBuilder();
                // A zero count skips the delete entirely. This also happens when getcount fails,
                // because it then returns 0.
                if (getcount() > 0) {
                    // The ge-0 condition removes every row whose requisition_id is non-negative,
                    // which empties the table of all such rows.
                    deleteBuilder.where().ge("requisition_id", 0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }

    public void deleteAll(List<Requisitions> requisitionsList){

        try {
            // A null list or a missing Dao makes this a no-op. Otherwise each listed entity is
            // deleted by its id.
            if (mRequisitionDao != null && requisitionsList != null) {
                mRequisitionDao.delete(requisitionsList);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "delete exception: ", e);
        }
    }
}
