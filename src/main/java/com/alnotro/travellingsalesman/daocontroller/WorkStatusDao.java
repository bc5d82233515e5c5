/*
 * Wraps an ORMLite Dao for WorkStatus rows keyed by Integer, with methods to save, look up, count,
 * query by date and sync_status, update and delete. Each method catches the database exception
 * itself, sends its text to Crashlytics and logs it, then returns a fallback: null for a lookup, 0
 * for the count, an empty list for queries, or nothing for writes. getUnsyncStatusData and
 * trancateData call getcount first and skip their work when it reports 0, so a failed count also
 * skips them. Callers therefore cannot tell an empty result from a failure by the return value.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alnotro.travellingsalesman.model.workstatus.WorkStatus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkStatusDao {

    private final String TAG = getClass().getSimpleName();
    /**
     * Supplied by the caller. getWorkStatusDetail, trancateData and deleteAll do nothing when it
     * is null, while the other methods call it without a check.
     */
    private Dao<WorkStatus,Integer> mWorkStatusDao;

    public WorkStatusDao(Dao<WorkStatus, Integer> mWorkStatusDao) {
        this.mWorkStatusDao = mWorkStatusDao;
    }

    /**
     * createOrUpdate inserts the row, or updates it when a row with the same id already exists.
     * Only SQLException is caught here.
     */
    public void saveWorkStatusData(WorkStatus workStatus) {
        try {
            mWorkStatusDao.createOrUpdate(workStatus);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveVisitHistoryDataData: ",e );
        }
    }

    /**
     * Returns null when the DAO is null, when no row has this id, or when the query fails.
     */
    public WorkStatus getWorkStatusDetail(Integer id) {

        WorkStatus workStatus = null;
        try {
            if (mWorkStatusDao != null) {
                workStatus = mWorkStatusDao.queryForId(id);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getWorkStatusDetail: ",e );
        }
        return workStatus;
    }

    /**
     * Catches any Exception, so a failure reads the same as an empty table: 0.
     */
    public long getcount() {
        long count = 0;
        try {
            count = mWorkStatusDao.countOf();
        }
        catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: " );
        }
        return count;
    }

    public List<WorkStatus> getallWorkStatusData() throws SQLException {

        List<WorkStatus> workStatusList = new ArrayList<>();

        try {
            workStatusList = mWorkStatusDao.queryForAll();
        } catch (java.lang.Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallWorkStatusData exception: ",e );
        }
        return workStatusList;
    }

    /**
     * Selects rows whose recorded_date is on or before date and whose sync_status is 1; the two
     * conditions are joined with AND.
     */
    public List<WorkStatus> getPreviosMonthStatus(Date date){

        List<WorkStatus> workStatusList = new ArrayList<>();
        try {
            QueryBuilder<WorkStatus, Integer> query = mWorkStatusDao.queryBuilder();
            query.where().le("recorded_date",date).and().eq("sync_status",1);
            workStatusList=query.query();
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getPreviosMonthStatus exception: ",e );
        }
        return workStatusList;
    }

    /**
     * SQL BETWEEN is inclusive at both ends, so rows recorded exactly at fromDate or toDate are
     * returned too.
     */
    public List<WorkStatus> getDataBetweenDate(Date fromDate, Date toDate){
        List<WorkStatus> workStatusList = new ArrayList<>();
        try {
            QueryBuilder<WorkStatus, Integer> query = mWorkStatusDao.queryBuilder();
            query.where().between("recorded_date",fromDate,toDate);
            workStatusList=query.query();
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getDataBetweenDate exception: ",e );
        }
        return workStatusList;
    }


    /**
     * Returns rows with sync_status 0. When getcount reports 0, the query is skipped and the empty
     * list is returned as is.
     */
    public List<WorkStatus> getUnsyncStatusData() {
        List<WorkStatus> workStatusList = new ArrayList<>();
        try {
            if (getcount() > 0) {
                QueryBuilder<WorkStatus, Integer> query = mWorkStatusDao.queryBuilder();
                query.where().eq("sync_status", 0);
                workStatusList = query.query();
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getUnsyncStatusData exception: ",e );
        }
        return workStatusList;
    }


    public void updateWorkStatusData(WorkStatus workStatus) throws SQLException {
        try {
            mWorkStatusDao.update(workStatus);
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateWorkStatusData exception: ",e );
        }

    }

    public void deleteWorkStatusDataById(Integer id) throws SQLException {
        try {
            mWorkStatusDao.deleteById(id);
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "deleteWorkStatusDataById exception: ",e );
        }
    }

    /**
     * Removes every row whose id is 0 or more in one DELETE statement. Nothing runs when the DAO
     * is null or getcount reports 0.
     */
    public void trancateData(){
        try {
            if (mWorkStatusDao != null) {
                DeleteBuilder<WorkStatus, Integer> deleteBuilder = mWorkStatusDao.deleteBuilder();
                if (getcount() > 0) {
                    deleteBuilder.where().ge("id", 0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ",e );
        }
    }


    /**
     * Deletes the given entities in one DAO call. A null list or a null DAO makes this a no-op.
     */
    public void deleteAll(List<WorkStatus> workStatusList) {
        try {
            if (mWorkStatusDao != null && workStatusList != null) {
                mWorkStatusDao.delete(workStatusList);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "delete exception: ",e );
        }
    }
}
