/*
 * Wraps an ORMLite DAO for survey question rows with save, read, count and bulk-delete helpers.
 * Each method catches its own database errors, writes them to the Crashlytics log and to Logcat,
 * and then returns a default instead of rethrowing: an empty list, 0 or null. A caller therefore
 * cannot tell a failed query from an empty table. trancateData calls getcount first and issues a
 * delete only when that count is positive.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestions;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SurveyQuestionDaoController {
    private final String TAG = getClass().getName();
    /**
     * Set once by the constructor; only the lookup and delete methods check it for null before
     * use.
     */
    private Dao<SurveyQuestions, Integer> mQuestionDao;

    public SurveyQuestionDaoController(Dao<SurveyQuestions, Integer> questionDao) {
        mQuestionDao = questionDao;
    }

    public void saveQuestionData(SurveyQuestions questions) {
        try {
            // createOrUpdate inserts the row when its id is not yet stored and updates the
            // existing row otherwise, so saving the same question twice leaves one row.
            mQuestionDao.createOrUpdate(questions);

        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveQuestionData exception: ", e);
        }
    }

    public List<SurveyQuestions> getallData() throws SQLException {
        // Returned unchanged if the query throws, so a failure yields an empty list rather than
        // null.
        List<SurveyQuestions> list = new ArrayList<>();
        try {
            list = mQuestionDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ", e);
        }
        return list;
    }

    public List<SurveyQuestions> getallDataExculdeDefault() throws SQLException {
        List<SurveyQuestions> list = new ArrayList<>();
        try {
            QueryBuilder<SurveyQuestions, Integer> surveyQB = mQuestionDao.queryBuilder();
            Where<SurveyQuestions, Integer> where = surveyQB.where();
            where.ne("question_title", "Default");
            list = surveyQB.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ", e);
        }

        return list;
    }

    public long getcount() {
        long count = 0;
        try {

            // Stays 0 when countOf throws, which trancateData reads as an empty table.
            count = mQuestionDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: ", e);
        }

        return count;
    }

    public SurveyQuestions getQuestionDetail(Integer questionId) {
        SurveyQuestions surveyQuestions = null;
        try {
            if (mQuestionDao != null) {
                // queryForId gives null when no row has this id, the same result as on error or
                // with a null DAO.
                surveyQuestions = mQuestionDao.queryForId(questionId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getQuestionDetail exception: ", e);
        }
        return surveyQuestions;
    }

    public void trancateData() {
        try {
            if (mQuestionDao != null) {
                DeleteBuilder<SurveyQuestions, Integer> deleteBuilder = mQuestionDao.deleteBuilder();
                long count = getcount();
                if (count > 0) {
                    // Matches every row whose question_id is 0 or more and removes them in one
                    // delete statement.
                    deleteBuilder.where().ge("question_id", 0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }

}
