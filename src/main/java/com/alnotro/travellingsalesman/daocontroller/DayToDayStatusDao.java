/*
 * Wraps an ORMLite DAO for DayToDayStatus rows to save, read, count, list status names and delete
 * them. Every method catches database errors, logs them to Crashlytics and Logcat, and returns
 * null, 0, an empty list or nothing. The status names come from a raw SQL query on the
 * daytoday_status table instead of through the entity mapping.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.alnotro.travellingsalesman.model.workstatus.DayToDayStatus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DayToDayStatusDao {
    private final String TAG = getClass().getSimpleName();

    private Dao<DayToDayStatus, Integer> mStatusDao;

    public DayToDayStatusDao(Dao<DayToDayStatus, Integer> mStatusDao) {
        this.mStatusDao = mStatusDao;
    }

    //Save
    public void saveDayToDayStatusData(DayToDayStatus dayToDayStatus) {
        try {
            // createOrUpdate inserts a new row or replaces the row with the same id.
            mStatusDao.createOrUpdate(dayToDayStatus);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveDayToDayStatusData: ", e);
        }
    }

    public void saveDayToDayStatusList(Collection<DayToDayStatus> dayToDayStatusCollection) {
        try {
            // Inserts every item in the collection; a failure part way through is logged, and rows
            // already created are not removed here.
            mStatusDao.create(dayToDayStatusCollection);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveDayToDayStatusList: ", e);
        }
    }

    public DayToDayStatus getStatusDetail(Integer id) {
        DayToDayStatus dayToDayStatusDetail = null;
        try {
            // Returns null when there is no DAO, when no row has this id, or when the query fails.
            if (mStatusDao != null) {
                dayToDayStatusDetail = this.mStatusDao.queryForId(id);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getStatusDetail: ", e);
        }

        return dayToDayStatusDetail;
    }

    public long getcount() {
        long count = 0;
        try {
            // A failed count returns 0 and is logged without the exception itself.
            count = mStatusDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: ");
        }
        return count;
    }

    public List<DayToDayStatus> getallDayToDayStatusData() {
        List<DayToDayStatus> list = new ArrayList<>();
        try {
            list = mStatusDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallDayToDayStatusData exception: ", e);
        }
        return list;
    }

    public List<String> getStatusNames() {
        List<String> statusNames = new ArrayList<>();
        try {
            String sqlQuery = "SELECT status FROM daytoday_status";
            // The mapper keeps only the first column of each row, which is the status column named
            // in the SELECT, so duplicate statuses are returned as many times as they occur.
            GenericRawResults<String> genericRawResults = mStatusDao.queryRaw(sqlQuery, new RawRowMapper<String>() {
                @Override
                public String mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    return resultColumns[0];
                }
            });

            List<String> stringList = genericRawResults.getResults();
            // Only non-null results are copied, so the method returns an empty list rather than
            // null.
            if (stringList != null) {
                statusNames.addAll(stringList);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getStatusNames exception: ", e);
        }
        return statusNames;
    }

    public void trancateData() {
        try {
            if (mStatusDao != null) {
                DeleteBuilder<DayToDayStatus, Integer> deleteBuilder = mStatusDao.deleteBuilder();
                // When the count is 0 or fails, no delete runs; otherwise every row with an id of
                // 0 or more is removed.
                if (getcount() > 0) {
                    deleteBuilder.where().ge("id", 0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ",e);
        }
    }

    public void deleteAll(List<DayToDayStatus> dayToDayStatusList) {
        try {
            // A null list or a missing DAO makes the call do nothing.
            if (mStatusDao != null && dayToDayStatusList != null) {
                mStatusDao.delete(dayToDayStatusList);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "delete exception: ",e);
        }
    }
}
