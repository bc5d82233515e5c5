/*
 * Gives AvailableDayData rows a save, lookup and count API, plus queries by name and by date
 * range, over one ORMLite DAO. The date-range queries sort ascending by the date column, and one
 * of them adds offset and limit for paging. Failures are caught and logged, and a null or empty
 * result is returned in their place. Only getDayUsingDateWithLimit skips the Crashlytics log and
 * writes to logcat alone.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alnotro.travellingsalesman.model.AvailableDayData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AvailableDayDao {
    private final String TAG = this.getClass().getSimpleName();

    private Dao<AvailableDayData, Integer> mAvailableDayDao;

    public AvailableDayDao(Dao<AvailableDayData, Integer> mAvailableDayDao) {
        this.mAvailableDayDao = mAvailableDayDao;
    }

    /**
     * Inserts or updates by id. Only SQLException is caught, so a null DAO throws here.
     */
    public void saveDayData(AvailableDayData data) {
        try {
            mAvailableDayDao.createOrUpdate(data);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveDayData exception: ", e);
        }
    }

    /**
     * Returns null in three cases: the DAO is null, no row has this id, or the query fails.
     */
    public AvailableDayData getDayDetailById(Integer dayId) {
        AvailableDayData data = null;
        try {
            if (mAvailableDayDao != null) {
                data = mAvailableDayDao.queryForId(dayId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getDayDetailById exception: ", e);
        }
        return data;
    }

    /**
     * Any exception, including one from a null DAO, yields 0, which makes trancateData skip its
     * delete.
     */
    public long getcount() {
        long count = 0;
        try {
            count = mAvailableDayDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount: ", e);
        }
        return count;
    }

    public List<AvailableDayData> getallDay() {
        List<AvailableDayData> dayDataList = new ArrayList<>();
        try {
            dayDataList = mAvailableDayDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallDay exception: ", e);
        }
        return dayDataList;

    }

    /**
     * Matches the name column exactly. The list size is logged before the list is returned, and an
     * empty list comes back on failure.
     */
    public List<AvailableDayData> getDayUsingName(String dayname) {
        List<AvailableDayData> dayDataList = new ArrayList<>();
        try {
            QueryBuilder<AvailableDayData, Integer> queryBuilder = mAvailableDayDao.queryBuilder();
            queryBuilder.where().eq("name", dayname);
            dayDataList = queryBuilder.query();
            Log.i(TAG, "getDayUsingName list size: " + dayDataList.size());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getDayUsingName exception: " + e);
        }
        return dayDataList;
    }

    /**
     * SQL BETWEEN is inclusive, so rows dated exactly fmdate or todate are included. Failures are
     * caught despite the throws clause.
     */
    public List<AvailableDayData> getDayUsingDate(Date fmdate, Date todate) throws SQLException {
        List<AvailableDayData> dayDataList = new ArrayList<>();
        try {
            QueryBuilder<AvailableDayData, Integer> queryBuilder = mAvailableDayDao.queryBuilder();
            queryBuilder.where().between("date", fmdate, todate);
            queryBuilder.orderBy("date", true);
            dayDataList = queryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getDayUsingName exception: " + e);
        }
        return dayDataList;
    }

    /**
     * The offset and limit apply after the date sort. For example, offset 20 with limit 10 returns
     * the 21st to 30th days in the range. Errors go to logcat only.
     */
    public List<AvailableDayData> getDayUsingDateWithLimit(Date fmdate, Date todate, int offset, int limit) {
        List<AvailableDayData> dayDataList = new ArrayList<>();
        try {
            QueryBuilder<AvailableDayData, Integer> queryBuilder = mAvailableDayDao.queryBuilder();
            queryBuilder.where().between("date", fmdate, todate);
            queryBuilder.offset((long) offset).limit((long) limit);
            queryBuilder.orderBy("date", true);
            dayDataList = queryBuilder.query();
        } catch (Exception e) {
            Log.e(TAG, "getDayUsingDateWithLimit exception: ", e);
        }
        return dayDataList;
    }

    /**
     * Deletes rows whose day_id is 0 or above, and only when getcount reports at least one row.
     */
    public void trancateData() {
        try {
            if (mAvailableDayDao != null) {
                DeleteBuilder<AvailableDayData, Integer> deleteBuilder = mAvailableDayDao.deleteBuilder();
                if (getcount() > 0) {
                    deleteBuilder.where().ge("day_id", 0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }
}
