/*
 * Manages the submitted question rows of surveys through an ORMLite DAO handed to the constructor.
 * Questions are read all at once, by the survey_id foreign key, by id, by option_type, or with
 * those titled Default left out. Each method runs one DAO call in a try block; on failure it logs
 * to Crashlytics and Logcat and returns an empty list, 0, null or nothing. trancateData checks
 * getcount before deleting, while deleteAll removes only a list the caller chooses.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SubmittedSurveyQuestionDaoController {
    private Dao<SubmittedSurveyQuestionData, Integer> mQuestionDao;
    private final String TAG = this.getClass().getName();


    public SubmittedSurveyQuestionDaoController(Dao<SubmittedSurveyQuestionData, Integer> mQuestionDao) {
        this.mQuestionDao = mQuestionDao;
    }

    public void saveQuestionData(SubmittedSurveyQuestionData data) {
        try {
            // Creates the row or updates the existing one with the same id; unlike most methods
            // here, a null DAO is not guarded and its NullPointerException is not caught.
            this.mQuestionDao.createOrUpdate(data);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveQuestionData exception: ", e);
        }
    }

    public List<SubmittedSurveyQuestionData> getallData() throws SQLException {
        List<SubmittedSurveyQuestionData> data = new ArrayList<SubmittedSurveyQuestionData>();
        try {
            // Any Exception, including one from a null DAO, is caught, so the declared
            // SQLException never leaves this method.
            data = mQuestionDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ", e);
        }
        return data;
    }

    public List<SubmittedSurveyQuestionData> getallDataExculdeDefault() throws SQLException {
        List<SubmittedSurveyQuestionData> data = new ArrayList<SubmittedSurveyQuestionData>();
        try {
            QueryBuilder<SubmittedSurveyQuestionData, Integer> qbList = mQuestionDao.queryBuilder();
            // Keeps rows whose question_title is not exactly Default; rows with a NULL title are
            // dropped too, because SQL's <> comparison with NULL is never true.
            qbList.where().ne("question_title","Default");
            data = qbList.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ", e);
        }
        return data;
    }

    public List<SubmittedSurveyQuestionData> getDataUsingFKey(Integer submittedSurveyId) {
        List<SubmittedSurveyQuestionData> data = new ArrayList<SubmittedSurveyQuestionData>();
        try {
            if (mQuestionDao != null) {
                // Filters on survey_id, so the argument is the parent survey's id and all of its
                // questions come back.
                data = mQuestionDao.queryForEq("survey_id", submittedSurveyId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getSectionUsingFKey exception: ", e);
        }
        return data;
    }

    public long getcount() {
        long count = 0;
        try {
            // Any failure, a null DAO included, leaves the count at 0.
            count = mQuestionDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: ", e);
        }
        return count;
    }

    public SubmittedSurveyQuestionData getQuestionDetail(Integer id) {
        SubmittedSurveyQuestionData data = null;
        try {
            if (mQuestionDao != null) {
                // Null when the id is unknown, the query fails or the DAO is missing.
                data = mQuestionDao.queryForId(id);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getQuestionDetail exception: ", e);
        }
        return data;
    }

    public List<SubmittedSurveyQuestionData> getQuestionByType(String type) {
        List<SubmittedSurveyQuestionData> data = new ArrayList<SubmittedSurveyQuestionData>();
        try {
            if (mQuestionDao != null) {
                QueryBuilder<SubmittedSurveyQuestionData, Integer> qbList = mQuestionDao.queryBuilder();
                // Exact equality on option_type; a type with no stored questions gives the empty
                // list, as does a null DAO or a failed query.
                qbList.where().eq("option_type", type);
                data = qbList.query();
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getQuestionByType exception: ", e);
        }
        return data;
    }

    public void trancateData() {
        try {
            if (mQuestionDao != null) {
                DeleteBuilder<SubmittedSurveyQuestionData, Integer> delete_builder = mQuestionDao.deleteBuilder();
                // getcount returns 0 on error as well as on an empty table, and either way no
                // DELETE is issued.
                if (getcount() > 0) {
                    Where builder_where = delete_builder.where();
                    // Only rows with submitted_survey_question_id >= 0 are removed, e.g. ids 0 and
                    // 12 go while -3 stays.
                    builder_where.ge("submitted_survey_question_id", 0);
                    delete_builder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }

    public void deleteAll(List<SubmittedSurveyQuestionData> data) {
        try {
            // Rows are removed by the ids of the given objects; a null list or DAO turns the call
            // into a no-op.
            if (mQuestionDao != null && data != null) {
                mQuestionDao.delete(data);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "delete exception: ", e);
        }
    }


}
