/*
 * Reads and writes the rows that link available days to resources, using three ORMLite DAOs passed
 * in by the caller. The day-resource DAO handles saves, deletes, counts and date-range pages,
 * which filter on child_user_id according to a user type name. The resource and day DAOs serve the
 * two lookups, which run through a subquery on the link table. Most methods catch database errors,
 * log them to Crashlytics and Logcat, and return 0, an empty list or nothing, so callers do not
 * see the failure.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.alnotro.travellingsalesman.model.AvailableDayData;
import com.alnotro.travellingsalesman.model.resources.DayResourceData;
import com.alnotro.travellingsalesman.model.resources.Resource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DayResourceDaoController {
    /**
     * Logcat tag taken from the runtime class's simple name, so a subclass would log under its own
     * name.
     */
    private final String TAG = getClass().getSimpleName();

    private Dao<DayResourceData, Integer> mDayResourceDao;
    private Dao<Resource, Integer> resourceDao;
    private Dao<AvailableDayData, Integer> availableDayDao;

    /**
     * Built on first use by the matching lookup method and then reused, with only the bound
     * argument changed on each call; both start null.
     */
    private PreparedQuery<Resource> resourceForDayQuery = null;
    private PreparedQuery<AvailableDayData> dayForResourceQuery = null;


    public DayResourceDaoController(Dao<DayResourceData, Integer> mDayResourceDao,
                                    Dao<Resource, Integer> resourceDao, Dao<AvailableDayData, Integer> availableDayDao) {
        this.mDayResourceDao = mDayResourceDao;
        this.resourceDao = resourceDao;
        this.availableDayDao = availableDayDao;
    }

    //Save
    public void saveDayResourceData(DayResourceData dayResourceData) {
        try {
            // createOrUpdate inserts when no row has this object's id and updates the row
            // otherwise; a failure is logged and dropped, so the caller cannot tell whether it was
            // stored.
            mDayResourceDao.createOrUpdate(dayResourceData);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveProductData exception: " + e);
        }
    }

    public long getcount() {
        long count = 0;
        try {
            // An empty table and a failed count both give 0.
            count = mDayResourceDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount: ", e);
        }
        return count;
    }

    public List<DayResourceData> getDataUsingResource(Integer resourceId) throws SQLException {
        List<DayResourceData> list = new ArrayList<>();
        try {
            QueryBuilder<DayResourceData, Integer> queryBuilder = mDayResourceDao.queryBuilder();
            // Only rows whose resource_id equals the argument; on any failure the empty list made
            // above is returned.
            queryBuilder.where().eq("resource_id", resourceId);
            list = queryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getDataUsingForeigns exception: ", e);
        }

        return list;
    }

    public List<DayResourceData> getDataUsingForeigns(Integer dayId, Integer resourceId) throws SQLException {
        List<DayResourceData> list = new ArrayList<>();
        try {
            QueryBuilder<DayResourceData, Integer> queryBuilder = mDayResourceDao.queryBuilder();
            // A row is returned only when both day_id and resource_id match.
            queryBuilder.where().eq("day_id", dayId).and().eq("resource_id", resourceId);
            list = queryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getDataUsingForeigns exception: ", e);
        }

        return list;
    }

    public void trancateData() {
        try {
            // With no DAO the call does nothing.
            if (mDayResourceDao != null) {
                DeleteBuilder<DayResourceData, Integer> deleteBuilder = mDayResourceDao.deleteBuilder();
                // getcount returns 0 on failure as well, so a failed count also skips the delete.
                if (getcount() > 0) {
                    // The delete covers every row whose id is 0 or more.
                    deleteBuilder.where().ge("id", 0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }

    public void deleteDataList(List<DayResourceData> dataList) {
        try {
            if (mDayResourceDao != null) {
                // Each object in the list is deleted by its id.
                mDayResourceDao.delete(dataList);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "deleteData exception: ", e);
        }
    }

    public List<DayResourceData> getallData() throws SQLException {
        List<DayResourceData> list = new ArrayList<>();
        try {
            list = mDayResourceDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ", e);
        }
        return list;
    }

    //Retrieve
    public int getDataCountUsingDate(String userTypeName, Date fromDate, Date toDate) {
        int count = 0;
        try {
            long longCount = 0;

            // "Self PJP" counts only rows with no child_user_id, "Junior PJP" only rows that have
            // one, and any other name applies no such filter. A null name throws when the switch
            // runs, which the catch turns into 0. SQL BETWEEN includes both end dates.
            switch (userTypeName) {
                case "Self PJP":
                    longCount = mDayResourceDao.queryBuilder().where().between("date", fromDate, toDate).and().isNull("child_user_id").countOf();
                    break;

                case "Junior PJP":
                    longCount = mDayResourceDao.queryBuilder().where().between("date", fromDate, toDate).and().isNotNull("child_user_id").countOf();
                    break;

                default:
                    longCount = mDayResourceDao.queryBuilder().where().between("date", fromDate, toDate).countOf();
                    break;
            }
            // Only the low 32 bits of the count are kept, so a count above 2147483647 would not
            // come back unchanged.
            count = (int) longCount;
        } catch (Exception e) {
            // Failures here go only to Logcat, not to Crashlytics.
            Log.e(TAG, "getDataUsingDateWithLimit exception: ", e);
        }

        return count;
    }
    public int getBeatDataCountUsingDate(String userTypeName, Date fromDate, Date toDate, int beat_id) {
        int count = 0;
        try {
            long longCount = 0;

            switch (userTypeName) {
                case "Self PJP":
                    // Same three filters as getDataCountUsingDate, with rows also limited to the
                    // given beat_id.
                    longCount = mDayResourceDao.queryBuilder().where().between("date", fromDate, toDate).and().eq("beat_id", beat_id).and().isNull("child_user_id").countOf();
                    break;

                case "Junior PJP":
                    longCount = mDayResourceDao.queryBuilder().where().between("date", fromDate, toDate).and().eq("beat_id", beat_id).and().isNotNull("child_user_id").countOf();
                    break;

                default:
                    longCount = mDayResourceDao.queryBuilder().where().between("date", fromDate, toDate).and().eq("beat_id", beat_id).countOf();
                    break;
            }
            count = (int) longCount;
        } catch (Exception e) {
            Log.e(TAG, "getDataUsingDateWithLimit exception: ", e);
        }

        return count;
    }

    public List<DayResourceData> getDataUsingDateWithLimit(Date fromDate, Date toDate, String userTypeName, int offset, int limit) {
        List<DayResourceData> list = new ArrayList<>();
        try {
            QueryBuilder<DayResourceData, Integer> queryBuilder = mDayResourceDao.queryBuilder();

            switch (userTypeName) {
                case "Self PJP":
                    queryBuilder.where().between("date", fromDate, toDate).and().isNull("child_user_id");
                    break;

                case "Junior PJP":
                    queryBuilder.where().between("date", fromDate, toDate).and().isNotNull("child_user_id");
                    break;

                default:
                    queryBuilder.where().between("date", fromDate, toDate);
                    break;
            }

            // With offset 20 and limit 10 the result is the 21st to 30th matching rows in
            // ascending date order. The order of these builder calls does not matter, because the
            // generated SQL sorts before it applies LIMIT and OFFSET.
            queryBuilder.offset((long) offset).limit((long) limit);
            queryBuilder.orderBy("date", true);
            list = queryBuilder.query();
        } catch (Exception e) {
            Log.e(TAG, "getDataUsingDateWithLimit exception: ", e);
        }
        return list;
    }
    public List<DayResourceData> getBeatDataUsingDateWithLimit(int beat_id, Date fromDate, Date toDate, String userTypeName, int offset, int limit) {
        List<DayResourceData> list = new ArrayList<>();
        try {
            QueryBuilder<DayResourceData, Integer> queryBuilder = mDayResourceDao.queryBuilder();

            switch (userTypeName) {
                case "Self PJP":
                    // Same user-type filters as getDataUsingDateWithLimit, with each branch also
                    // requiring the given beat_id.
                    queryBuilder.where().between("date", fromDate, toDate).
                            and().eq("beat_id", beat_id).and().isNull("child_user_id");
                    break;

                case "Junior PJP":
                    queryBuilder.where().between("date", fromDate, toDate).
                            and().eq("beat_id", beat_id).and().isNotNull("child_user_id");
                    break;

                default:
                    queryBuilder.where().between("date", fromDate, toDate)
                            .and().eq("beat_id", beat_id);
                    break;
            }
            queryBuilder.offset((long) offset).limit((long) limit);
            queryBuilder.orderBy("date", true);
            list = queryBuilder.query();
        } catch (Exception e) {
            Log.e(TAG, "getDataUsingDateWithLimit exception: ", e);
        }
        return list;
    }

    //Update
    public void updateData(DayResourceData dayResourceData) {
        try {
            // Updates the row that has this object's id; if there is no such row, nothing changes.
            if (mDayResourceDao != null) {
                mDayResourceDao.update(dayResourceData);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateData exception: ", e);
        }
    }


    /**
     * Lookup the {@link Resource}s linked to a {@link AvailableDayData}
     *
     * @throws SQLException
     */
    public List<Resource> lookupResourceForDay(final AvailableDayData availableDayData) throws SQLException {
        // The query is built only once; later calls reuse it.
        if (resourceForDayQuery == null) {
            resourceForDayQuery = makeResourceForDayQuery();
        }
        // Index 0 is the single SelectArg created in makeResourceForDayQuery. Because the query
        // object is shared, each call overwrites the value bound by the previous one.
        resourceForDayQuery.setArgumentHolderValue(0, availableDayData);
        return resourceDao.query(resourceForDayQuery);
    }

    /**
     * Lookup the {@link AvailableDayData}s linked to a {@link Resource}
     *
     * @throws SQLException
     */
    public List<AvailableDayData> lookupDayForResource(final Resource resource) throws SQLException {
        if (dayForResourceQuery == null) {
            dayForResourceQuery = makeDayForResourceQuery();
        }
        dayForResourceQuery.setArgumentHolderValue(0, resource);
        return availableDayDao.query(dayForResourceQuery);
    }

    /**
     * Build our query for Resource objects that {@link #lookupResourceForDay(AvailableDayData)} works with.
     */
    private PreparedQuery<Resource> makeResourceForDayQuery() throws SQLException {
        // build our inner query for DayResourceData objects
        QueryBuilder<DayResourceData, Integer> dayResourceQb = mDayResourceDao.queryBuilder();
        // just select the Resource-field
        dayResourceQb.selectColumns("resource_id");
        // The placeholder lets one prepared statement serve every day, with the value bound later
        // through setArgumentHolderValue.
        SelectArg availableDaySelectArg = new SelectArg();
        dayResourceQb.where().eq("day_id", availableDaySelectArg);

        // build our outer query for Resource objects
        QueryBuilder<Resource, Integer> resourceQb = resourceDao.queryBuilder();
        // where the id matches the resource-id from the inner query
        resourceQb.where().in("resource_id", dayResourceQb);
        // The outer query selects Resource rows whose resource_id is among the values the inner
        // query returns. It is only prepared here and runs in lookupResourceForDay.
        return resourceQb.prepare();
    }

    /**
     * Build our query for AvailableDayData objects that {@link #lookupDayForResource(Resource)} works with.
     */
    private PreparedQuery<AvailableDayData> makeDayForResourceQuery() throws SQLException {
        // build our inner query for DayResourceData objects
        QueryBuilder<DayResourceData, Integer> dayResourceQb = mDayResourceDao.queryBuilder();
        // just select the Day-field
        dayResourceQb.selectColumns("day_id");
        // Placeholder for the resource, bound at index 0 by lookupDayForResource.
        SelectArg resourceSelectArg = new SelectArg();
        dayResourceQb.where().eq("resource_id", resourceSelectArg);

        // build our outer query for AvailableDayData objects
        QueryBuilder<AvailableDayData, Integer> resourceQb = availableDayDao.queryBuilder();
        // where the id matches the day-id from the inner query
        resourceQb.where().in("day_id", dayResourceQb);
        // Selects AvailableDayData rows whose day_id is among the inner query's day_id values,
        // which mirrors makeResourceForDayQuery.
        return resourceQb.prepare();
    }

}
