/*
 * Wraps an ORMLite DAO for visit history records with insert, lookup, count, filtered query and
 * delete operations that never pass a database error to the caller. Each query method builds a
 * WHERE clause on visit_date, visited_entity_type, visited_entity_id, sync_status, created_at,
 * intime or outtime, runs it and returns the rows or a count. Failures are logged to Crashlytics
 * and Logcat, and the method then returns its starting value (0, null or an empty list) or does
 * nothing. The only state is the injected DAO, which every method uses directly.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VisitHistoryDao {
    private final String TAG = getClass().getSimpleName();
    /**
     * Supplied by the constructor; only the detail lookup, the truncate and deleteAll check it for
     * null before use.
     */
    private Dao<VisitHistoryData, Integer> mVisitHistoryDao;

    public VisitHistoryDao(Dao<VisitHistoryData, Integer> visitDao) {
        mVisitHistoryDao = visitDao;
    }

    public void saveVisitHistoryData(VisitHistoryData visitHistoryData) {
        try {
            // createOrUpdate inserts the row when its id is absent or not yet stored, and
            // otherwise updates the existing row.
            mVisitHistoryDao.createOrUpdate(visitHistoryData);


        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveVisitHistoryData: ",e);

        }
    }

    public VisitHistoryData getVisitHistoryDetail(Integer visitId) {
        // Stays null when the DAO is missing, the id has no row, or the query fails.
        VisitHistoryData visitHistoryData = null;
        try {
            if (mVisitHistoryDao != null) {
                visitHistoryData = mVisitHistoryDao.queryForId(visitId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getVisitHistoryDataDetail: ", e);
        }
        return visitHistoryData;
    }

    public long getcount() {
        long count = 0;
        try {
            // Counts every row in the table, with no filter.
            count = mVisitHistoryDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: ");
        }
        return count;
    }

    public long getDataCountBetweenDate(int form_code, Date lastSyncDate, Date currentDate) {
        long count = 0;
        try {
            QueryBuilder<VisitHistoryData, Integer> visitQB = mVisitHistoryDao.queryBuilder();
            // Makes prepare() build a SELECT COUNT query, which countOf(preparedQuery) needs;
            // without it the prepared query would select rows instead of counting them.
            visitQB.setCountOf(true);
            Where<VisitHistoryData, Integer> where = visitQB.where();
            where.between("visit_date", lastSyncDate, currentDate);
            where.and().eq("visited_entity_type", form_code);
            PreparedQuery<VisitHistoryData> preparedQuery = visitQB.prepare();
            count = mVisitHistoryDao.countOf(preparedQuery);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getDataCountBetweenDate exception: ", e);
        }
        return count;
    }

    public List<VisitHistoryData> getallVisitHistoryData() throws SQLException {
        List<VisitHistoryData> list = new ArrayList<>();
        try {
            list = mVisitHistoryDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallVisitHistoryData exception: ");
        }
        return list;
    }

    public int getDataCountUsingDate(int form_id, Date startDate, Date endDate) {
        int count = 0;
        try {
            QueryBuilder<VisitHistoryData, Integer> localQb = mVisitHistoryDao.queryBuilder();
            Where<VisitHistoryData, Integer> where = localQb.where();
            where.between("visit_date", startDate, endDate);
            where.and().eq("visited_entity_type", form_id);
            // Same filter as getDataCountBetweenDate, counted through the Where object instead of
            // a prepared query; the long result is narrowed to int.
            count = (int) where.countOf();
        } catch (Exception exception) {
            // This catch only logs to Logcat, not to Crashlytics, and returns 0.
            Log.e(TAG, "getDataUsingDateWithLimit exception: ", exception);
        }
        return count;
    }

    public List<VisitHistoryData> getvisitDataBetweenDateWithLimit(Date startDate, Date endDate, int form_id, int offset, int limit) {
        List<VisitHistoryData> list = new ArrayList<>();
        try {
            QueryBuilder<VisitHistoryData, Integer> localQb = mVisitHistoryDao.queryBuilder();
            Where<VisitHistoryData, Integer> where = localQb.where();
            where.between("visit_date", startDate, endDate);
            where.and().eq("visited_entity_type", form_id);
            // Pages through the matches: for example, offset 20 and limit 10 skip 20 rows and
            // return at most the next 10.
            localQb.offset((long) offset).limit((long) limit);
            list = localQb.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateVisitHistoryData exception: ", e);
        }
        return list;
    }

    public List<VisitHistoryData> getvisitDataBetweenDate(int form_code, Date lastSyncDate, Date currentDate) {
        // Returned unchanged when the query throws, so callers get an empty list rather than null.
        List<VisitHistoryData> list = new ArrayList<>();
        try {
            QueryBuilder<VisitHistoryData, Integer> visitQB = mVisitHistoryDao.queryBuilder();
            Where<VisitHistoryData, Integer> where = visitQB.where();
            where.between("visit_date", lastSyncDate, currentDate);
            where.and().eq("visited_entity_type", form_code);
            list = visitQB.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateVisitHistoryData exception: ", e);
        }
        return list;
    }

    public List<VisitHistoryData> getTargetVisitInfoBetweenDate(int form_code, Date startDate, Date endDate, int target_id) {
        List<VisitHistoryData> list = new ArrayList<>();
        try {
            QueryBuilder<VisitHistoryData, Integer> visitQB = mVisitHistoryDao.queryBuilder();
            Where<VisitHistoryData, Integer> where = visitQB.where();
            where.between("visit_date", startDate, endDate);
            where.and().eq("visited_entity_id", target_id);
            list = visitQB.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateVisitHistoryData exception: ", e);
        }
        return list;
    }

    /**
     * The declared SQLException is never thrown because all exceptions are caught inside.
     */
    public List<VisitHistoryData> lookupVisitByEntityId(int entityType, Integer resourceId) throws SQLException {
        List<VisitHistoryData> list = new ArrayList<>();
        try {
            QueryBuilder<VisitHistoryData, Integer> localQb = mVisitHistoryDao.queryBuilder();
            Where<VisitHistoryData, Integer> where = localQb.where();
            where.eq("visited_entity_id", resourceId);
            where.and().eq("sync_status", 0);
            where.and().eq("visited_entity_type", entityType);
            list = localQb.query();
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().log(exception.toString());
            Log.e(TAG, "lookupVisitByResourceId exception: ", exception);
        }
        return list;
    }

    public List<VisitHistoryData> getUnsyncVisitData(int entityType) {
        // The result is a List despite its variable name.
        List<VisitHistoryData> hash = new ArrayList<>();
        try {
            QueryBuilder<VisitHistoryData, Integer> visitQB = mVisitHistoryDao.queryBuilder();
            Where<VisitHistoryData, Integer> where = visitQB.where();
            where.eq("sync_status", 0);
            where.and().isNotNull("intime");
            where.and().isNotNull("outtime");
            where.and().eq("visited_entity_type", entityType);
            hash = visitQB.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateVisitHistoryData exception: ", e);
        }
        return hash;
    }

    /**
     * currentDate is compared by equality with the stored created_at value, so its text must match
     * the stored format exactly.
     */
    public List<VisitHistoryData> getOuttimeReminderData(int entityType, String currentDate) throws SQLException {
        List<VisitHistoryData> list = new ArrayList<>();
        try {
            QueryBuilder<VisitHistoryData, Integer> visitHistoryWhere = mVisitHistoryDao.queryBuilder();
            Where<VisitHistoryData, Integer> where = visitHistoryWhere.where();
            where.eq("sync_status", 0);
            where.and().eq("created_at", currentDate);
            where.and().isNotNull("intime");
            where.and().isNull("outtime");
            where.and().eq("visited_entity_type", entityType);
            list = visitHistoryWhere.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateVisitHistoryData exception: ", e);
        }
        return list;
    }

    public List<VisitHistoryData> getPreviosMonthVisits(Date lowerDate) {
        List<VisitHistoryData> list = new ArrayList<>();
        try {
            QueryBuilder<VisitHistoryData, Integer> visitHistoryWhere = mVisitHistoryDao.queryBuilder();
            Where<VisitHistoryData, Integer> whereStatus2 = visitHistoryWhere.where();
            // Inclusive upper bound: a visit dated exactly at lowerDate is included, and only rows
            // with sync_status 1 qualify.
            whereStatus2.le("visit_date", lowerDate).and().eq("sync_status", 1);
            list = visitHistoryWhere.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getPreviosMonthVisits exception: ", e);
        }
        return list;
    }

    public List<VisitHistoryData> getVisitedEntityDataUsingDate(int entityType, Integer entityId, String currentDate) throws SQLException {
        List<VisitHistoryData> list = new ArrayList<>();
        try {
            QueryBuilder<VisitHistoryData, Integer> localQb = mVisitHistoryDao.queryBuilder();
            Where<VisitHistoryData, Integer> where = localQb.where();
            where.eq("visited_entity_id", entityId);
            where.and().eq("created_at", currentDate);
            where.and().eq("visited_entity_type", entityType);
            list = localQb.query();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getResourceVisitDataUsingDate exception: ", e);
        }
        return list;
    }

    public void updateVisitHistoryData(VisitHistoryData visitHistoryData) throws SQLException {
        try {
            // update writes the row matched by the object's id; an object with no stored row
            // changes nothing and raises no error here.
            mVisitHistoryDao.update(visitHistoryData);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateVisitHistoryData exception: ", e);
        }
    }

    public void deleteVisitHistoryDataById(Integer single_visitId) throws SQLException {
        try {
            // Deleting an id that has no row removes nothing; errors are logged, not rethrown.
            mVisitHistoryDao.deleteById(single_visitId);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "removeVisitHistoryData exception: ", e);
        }
    }

    /**
     * Clears the table by deleting every row whose visit_history_id is zero or greater.
     */
    public void trancateData() {
        try {
            if (mVisitHistoryDao != null) {
                DeleteBuilder<VisitHistoryData, Integer> deleteBuilder = mVisitHistoryDao.deleteBuilder();
                // getcount returns 0 both for an empty table and when counting fails, and in
                // either case no delete is issued.
                long count = getcount();
                if (count > 0) {
                    // The DeleteBuilder has no WHERE clause until this line, so the condition is
                    // added just before delete() runs.
                    deleteBuilder.where().ge("visit_history_id", 0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ",e);
        }
    }

    /**
     * Deletes each given row by its id; a null list or a missing DAO makes this a no-op.
     */
    public void deleteAll(List<VisitHistoryData> hashSet) {
        try {
            if (mVisitHistoryDao != null && hashSet != null) {
                // An empty list is passed to the DAO as is; only SQLException is caught around
                // this call.
                mVisitHistoryDao.delete(hashSet);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "delete exception: ",e);
        }
    }

}
