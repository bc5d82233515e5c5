/*
 * Wraps an ORMLite Dao over InspectionQuestions rows to provide upsert, full and filtered listing,
 * counting, lookup by id and bulk deletion. The Dao is passed to the constructor and kept for the
 * object's lifetime. Each method catches its own exception, writes it to Crashlytics and Logcat,
 * and returns a fallback: an empty list, zero or null. Callers therefore cannot tell a database
 * failure from an empty result. trancateData calls getcount first and deletes only when that count
 * is positive.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alnotro.travellingsalesman.model.questions.InspectionQuestions;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class QuestionDaoController {

    private final String TAG = this.getClass().getName();
    private Dao<InspectionQuestions, Integer> mQuestionDao;

    public QuestionDaoController(Dao<InspectionQuestions, Integer> mQuestionDao) {
        this.mQuestionDao = mQuestionDao;
    }

    public void saveQuestionData(InspectionQuestions questionData) {
        try {
            // createOrUpdate inserts the object when no row has its id and otherwise overwrites
            // that row, so saving the same question twice leaves one row.
            mQuestionDao.createOrUpdate(questionData);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveQuestionData exception: ", e);
        }
    }


    public List<InspectionQuestions> getallData() throws SQLException {
        // This empty list is what the caller receives if the query throws, so a failure looks the
        // same as a table with no questions.
        List<InspectionQuestions> questionsList = new ArrayList<>();
        try {
            questionsList = mQuestionDao.queryForAll();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getallData exception: ", ex);
        }
        return questionsList;
    }

    public List<InspectionQuestions> getallDataExculdeDefault() throws SQLException {
        List<InspectionQuestions> questionsList = new ArrayList<>();
        try {
            QueryBuilder<InspectionQuestions, Integer> quesData = mQuestionDao.queryBuilder();
            // Rows whose question_title is exactly "Default" are dropped. Under SQL comparison
            // rules, a row with a NULL title also fails the not-equal test and is dropped.
            quesData.where().ne("question_title", "Default");
            questionsList = quesData.query();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getallData exception: ", ex);
        }
        return questionsList;
    }

    /**
     * A result of 0 means either an empty table or a failed count, because the catch leaves the
     * initial value in place.
     */
    public long getcount() {
        long count = 0;
        try {

            count = mQuestionDao.countOf();

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getcount exception: ", ex);
        }
        return count;
    }

    public InspectionQuestions getQuestionDetail(Integer questionId) {
        InspectionQuestions quesDetail = null;
        try {
            // With no Dao the method returns null, the same result as an id that matches no row.
            if (mQuestionDao != null) {
                quesDetail = mQuestionDao.queryForId(questionId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getQuestionDetail exception: ", e);
        }
        return quesDetail;
    }

    public void trancateData() {
        try {
            DeleteBuilder<InspectionQuestions, Integer> deleteBuilder;
            if (mQuestionDao != null) {
                deleteBuilder = mQuestionDao.deleteBuilder();
                // A count of 0, which can also come from a failed count, skips the delete
                // entirely.
                if (getcount() > 0) {
                    // The condition question_id >= 0 matches every row with a non-negative id. A
                    // row with a negative id, for example -1, would survive the truncate.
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
