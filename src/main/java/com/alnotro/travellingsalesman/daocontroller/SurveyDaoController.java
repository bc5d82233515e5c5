/*
 * Reads and writes survey records through an ORMLite DAO passed to the constructor, with queries
 * that filter on survey_date ranges, survey_entity_type, survey_entity_id and sync_status.
 * getDataCountBetweenDate counts exactly the rows that getSurveysBetweenDateWithLimit pages
 * through, so the two can be paired to page a date range for one entity type. Every method wraps
 * its DAO work in a try block and, after logging a failure, returns an empty list, 0, null or
 * nothing; most log to Crashlytics as well as Logcat. trancateData consults getcount before
 * deleting.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.alnotro.travellingsalesman.model.survey.SurveyData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SurveyDaoController {

    private Dao<SurveyData, Integer> mSurveyDao;
    /**
     * Logs under the simple class name, whereas the image, option and question controllers use the
     * fully qualified name.
     */
    private final String TAG = this.getClass().getSimpleName();


    public SurveyDaoController(Dao<SurveyData, Integer> mSurveyDao) {
        this.mSurveyDao = mSurveyDao;
    }

    public void saveSurveyData(SurveyData data) {
        try {
            // Creates or updates by id; only SQLException is caught, so a null DAO throws
            // NullPointerException to the caller.
            mSurveyDao.createOrUpdate(data);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveSurveyData exception: ", e);
        }
    }

    public SurveyData getDataById(Integer id) {
        SurveyData data = null;
        try {
            if (mSurveyDao != null) {
                // Null for an unknown id, a failed query or a missing DAO.
                data = mSurveyDao.queryForId(id);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getDataById exception: ", e);
        }
        return data;
    }

    public long getcount() {
        long count = 0;
        try {
            // Any failure, a null DAO included, leaves 0; trancateData relies on this to skip its
            // delete.
            count = mSurveyDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount: ", e);
        }
        return count;
    }

    public long getDataCountBetweenDate(int entityType, Date startDate, Date endDate) {
        long count = 0;
        try {
            QueryBuilder<SurveyData, Integer> queryBuilder = mSurveyDao.queryBuilder();
            // Makes the prepared statement a COUNT query; without it ORMLite rejects the prepared
            // query passed to countOf.
            queryBuilder.setCountOf(true);
            // SQL BETWEEN includes both ends, so surveys dated exactly startDate or endDate are
            // counted, and the entity type must match too.
            queryBuilder.where().between("survey_date", startDate, endDate)
                    .and().eq("survey_entity_type", entityType);
            count = mSurveyDao.countOf(queryBuilder.prepare());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getDataCountBetweenDate exception: ", e);
        }
        return count;
    }

    public List<SurveyData> getallData() throws SQLException {
        List<SurveyData> data = new ArrayList<SurveyData>();
        try {
            data = mSurveyDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ", e);
        }
        return data;
    }

    public int getDataCountUsingDate(Date fromdate, Date todate) {
        int total_data = 0;
        try {
            QueryBuilder<SurveyData, Integer> qbList = mSurveyDao.queryBuilder();
            Where whereList = qbList.where();
            whereList.between("survey_date", fromdate, todate);
            // Counts across every entity type, unlike getDataCountBetweenDate; the long count is
            // narrowed to int, and failures are logged only to Logcat.
            total_data = (int) qbList.countOf();
        } catch (Exception e) {
            Log.e(TAG, "getDataUsingDateWithLimit exception: ", e);
        }
        return total_data;
    }

    public List<SurveyData> getSurveysBetweenDateWithLimit(int entityType, Date fromdate, Date todate, int off_set, int limit) {
        List<SurveyData> data = new ArrayList<SurveyData>();
        try {
            QueryBuilder<SurveyData, Integer> qbList = mSurveyDao.queryBuilder();
            qbList.where().between("survey_date", fromdate, todate)
                    .and().eq("survey_entity_type", entityType);
            // Offset skips and limit caps rows, e.g. off_set 20 and limit 10 return the 21st to
            // 30th matches; no ordering is set, so pages follow the database's row order.
            qbList.offset((long) off_set).limit((long) limit);
            data = qbList.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getSurveysBetweenDate exception: ", e);
        }
        return data;
    }

    public List<SurveyData> getSurveyBetweenDate(Date fromdate, Date todate) {
        List<SurveyData> data = new ArrayList<SurveyData>();
        try {
            QueryBuilder<SurveyData, Integer> qbList = mSurveyDao.queryBuilder();
            Where whereList = qbList.where();
            // Inclusive on both dates and not filtered by entity type or sync status.
            whereList.between("survey_date", fromdate, todate);
            data = qbList.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getSurveyBetweenDate exception: ", e);
        }
        return data;
    }

    public List<SurveyData> getPreviosMonthSurveys(Date todayDate) {
        List<SurveyData> data = new ArrayList<>();
        try {
            QueryBuilder<SurveyData, Integer> queryBuilder = mSurveyDao.queryBuilder();
            // Returns surveys with sync_status 1 dated on or before todayDate; there is no lower
            // date bound, so every earlier month is included too.
            queryBuilder.where().le("survey_date", todayDate).and().eq("sync_status", 1);
            data = queryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getPreviosMonthSurveys exception: ", e);
        }
        return data;
    }

    public List<SurveyData> lookupSurveyByEntityId(int entityType, Integer am_id) throws SQLException {
        List<SurveyData> data = new ArrayList<SurveyData>();
        try {
            QueryBuilder<SurveyData, Integer> qbList = mSurveyDao.queryBuilder();
            // Narrower than getSurveysForNewEntity, which matches the same entity id and
            // sync_status 0 for any entity type.
            qbList.where().eq("survey_entity_id", am_id)
                    .and().eq("sync_status", 0)
                    .and().eq("survey_entity_type", entityType);
            data = qbList.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "lookupSurveyByResourceId exception: ", e);
        }
        return data;
    }

    public List<SurveyData> getallUnsyncSurvey(int entityType) throws SQLException {
        List<SurveyData> data = new ArrayList<SurveyData>();
        try {
            QueryBuilder<SurveyData, Integer> qbList = mSurveyDao.queryBuilder();
            // Same sync_status 0 filter as lookupSurveyByEntityId, but for every entity of the
            // given type.
            qbList.where().eq("sync_status", 0)
                    .and().eq("survey_entity_type", entityType);
            data = qbList.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getall unsync data exception: ", e);
        }
        return data;
    }


    public List<SurveyData> getSurveysByResourceId(Integer resourceId) throws SQLException {
        List<SurveyData> data = new ArrayList<SurveyData>();
        try {
            QueryBuilder<SurveyData, Integer> qbList = mSurveyDao.queryBuilder();
            // Matches the entity id alone, so surveys of any sync status and entity type sharing
            // that id are returned.
            qbList.where().eq("survey_entity_id", resourceId);
            data = qbList.query();
            // Runs only after a successful query, so the logged size is never that of the fallback
            // list.
            Log.i(TAG, "getSurveysByResourceId list size: " + data.size());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getSurveysByResourceId exception: " + e);
        }
        return data;
    }

    public List<SurveyData> getSurveysForNewEntity(Integer am_id) {
        List<SurveyData> data = new ArrayList<SurveyData>();
        try {
            QueryBuilder<SurveyData, Integer> queryBuilder = mSurveyDao.queryBuilder();
            queryBuilder.where().eq("survey_entity_id", am_id)
                    .and().eq("sync_status", 0);
            data = queryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getSurveysForNewResource exception: ", e);
        }
        return data;
    }

    public void updateData(SurveyData data) throws SQLException {
        try {
            // update only changes an existing row matched by id, unlike createOrUpdate in
            // saveSurveyData; every Exception is caught, so the declared SQLException is not
            // thrown from here.
            this.mSurveyDao.update(data);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateData exception: ");
        }
    }

    public void trancateData() {
        try {
            if (mSurveyDao != null) {
                DeleteBuilder<SurveyData, Integer> delete_builder = mSurveyDao.deleteBuilder();
                // Skips the DELETE when getcount reports 0, whether from an empty table or a
                // failed count.
                if (getcount() > 0) {
                    Where builder_where = delete_builder.where();
                    // Removes rows with survey_id >= 0 only, e.g. ids 0 and 9 go while -2 stays.
                    builder_where.ge("survey_id", 0);
                    delete_builder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }

    public void deleteAll(List<SurveyData> data) {
        try {
            if (mSurveyDao != null && data != null) {
                // Deletes the given objects by id; a null DAO or list skips the call.
                mSurveyDao.delete(data);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "delete exception: ", e);
        }
    }
}
