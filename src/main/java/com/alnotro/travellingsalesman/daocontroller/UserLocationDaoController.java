/*
 * Stores and reads recorded user locations through an ORMLite DAO, with date-range queries for
 * counting rows, fetching unsynced rows for one user and finding the latest entry. Every method
 * catches its own database errors, logs them to Crashlytics and Logcat, and returns a default of
 * 0, null or an empty list. The range queries use BETWEEN on recorded_date, which includes both
 * end dates, while the older-rows methods use <= on a single date. Row reads are capped at 1, 100
 * or 300 rows per call.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.alnotro.travellingsalesman.model.locationdata.UserLocation;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserLocationDaoController {
    private final String TAG = getClass().getSimpleName();
    private Dao<UserLocation, Integer> mLocationsDao;

    public UserLocationDaoController(Dao<UserLocation, Integer> locationDao) {
        this.mLocationsDao = locationDao;
    }

    public long saveLocationData(UserLocation userLocation) {
        // Remains 0 if the write throws; otherwise the id held by the entity after the write is
        // returned.
        long status = 0;
        try {
            mLocationsDao.createOrUpdate(userLocation);
            // Read after createOrUpdate, so an id assigned to the object during an insert is the
            // one returned.
            status = userLocation.getId();
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveLocationData: ",e);
        }
        return status;
    }

    public long getcount() {
        long count = 0;
        try {
            // 0 on failure; trancateData treats that as nothing to delete.
            count = mLocationsDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: ");
        }
        return count;
    }

    public long getDataCountBetweenDate(Date lastSyncDate, Date currentDate) {
        long count = 0;
        try {
            QueryBuilder<UserLocation, Integer> locationsQB = mLocationsDao.queryBuilder();
            // countOf(PreparedQuery) expects a query built as a COUNT; without this flag the call
            // throws and the method returns 0.
            locationsQB.setCountOf(true);
            Where<UserLocation, Integer> where = locationsQB.where();
            where.between("recorded_date", lastSyncDate, currentDate);
            PreparedQuery<UserLocation> preparedQuery = locationsQB.prepare();
            count = mLocationsDao.countOf(preparedQuery);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getDataCountBetweenDate exception: ", e);
        }
        return count;
    }

    public List<UserLocation> getLocationsBetweenDateWithLimit(int user_id, Date startDate, Date lastDate) {
        List<UserLocation> list = new ArrayList<>();
        try {
            QueryBuilder<UserLocation, Integer> locationsQB = mLocationsDao.queryBuilder();
            // The three conditions are joined with AND: recorded_date between startDate and
            // lastDate inclusive, the given user_id, and sync_status equal to 0.
            Where<UserLocation, Integer> where = locationsQB.where();
            where.between("recorded_date", startDate, lastDate);
            where.and().eq("user_id", user_id);
            where.and().eq("sync_status", 0);
            // At most 100 matching rows per call; with no ORDER BY, which 100 come back is left to
            // the database.
            locationsQB.limit(100L);
            list = locationsQB.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getLocationsBetweenDate exception: ", e);
        }
        return list;
    }

    public UserLocation getLastSavedLocations(Date lowerDate, Date upperDate) {
        List<UserLocation> list = new ArrayList<>();
        UserLocation userLocation = null;
        try {
            QueryBuilder<UserLocation, Integer> locationsQB = mLocationsDao.queryBuilder();
            Where<UserLocation, Integer> where = locationsQB.where();
            where.between("recorded_date", lowerDate, upperDate);
            // Together with the descending order on location_id, this keeps only the row with the
            // highest location_id inside the date range; null is returned when the range is empty
            // or the query fails.
            locationsQB.limit(1L);
            locationsQB.orderBy("location_id", false);
            list = locationsQB.query();
            if (list != null && !list.isEmpty())
                userLocation = list.get(0);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getLocationsBetweenDate exception: ", e);
        }
        return userLocation;
    }

    public long getPreviosDayLocationsCount(Date lowerDate) {
        long count = 0L;
        try {
            QueryBuilder<UserLocation, Integer> locationsQB = mLocationsDao.queryBuilder();
            Where<UserLocation, Integer> where = locationsQB.where();
            where.le("recorded_date", lowerDate);
            // Runs a COUNT over rows whose recorded_date is at or before lowerDate, rows exactly
            // at lowerDate included.
            count = where.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getPreviosMonthLocations exception: ", e);
        }
        return count;
    }

    public List<UserLocation> getPreviosDayLocations(Date lowerDate) {
        List<UserLocation> list = new ArrayList<>();
        try {

            QueryBuilder<UserLocation, Integer> locationsQB = mLocationsDao.queryBuilder();
            Where<UserLocation, Integer> where = locationsQB.where();
            where.le("recorded_date", lowerDate);
            // Uses the same condition as getPreviosDayLocationsCount but returns at most 300 rows;
            // with 750 matching rows, one call returns 300 of them.
            locationsQB.limit(300L);
            list = locationsQB.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getPreviosMonthLocations exception: ", e);
        }
        return list;
    }

    public void updateData(UserLocation userLocation) {
        try {
            if (mLocationsDao != null) {
                // update matches the row by the entity's id and changes nothing when that id is
                // not stored.
                mLocationsDao.update(userLocation);

            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateData exception: ",e);
        }
    }

    public void trancateData() {
        try {
            if (mLocationsDao != null) {
                DeleteBuilder<UserLocation, Integer> deleteBuilder = mLocationsDao.deleteBuilder();
                long count = getcount();
                if (count > 0) {
                    // Matches every row with location_id 0 or more; runs only when getcount
                    // reported rows.
                    deleteBuilder.where().ge("location_id", 0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ",e);
        }
    }

    public void deleteAll(List<UserLocation> hashSet) {
        try {
            if (mLocationsDao != null && hashSet != null) {
                // Removes the given objects by their ids in one call; a null list or a null DAO
                // skips the call.
                mLocationsDao.delete(hashSet);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "delete exception: ",e);
        }
    }

}
