/*
 * Saves, looks up and clears the option answers of submitted survey questions through an ORMLite
 * DAO given to the constructor. Every method performs one DAO call in a try block; failures are
 * logged to Crashlytics and Logcat, and the method falls back to an empty list, 0, null or no
 * action, so none of them throws a checked exception. Answers belong to a question through the
 * submitted_survey_question_id column. trancateData calls getcount first to decide whether to
 * delete at all.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyOptions;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SubmittedSurveyOptionDaoController {
    private Dao<SubmittedSurveyOptions, Integer> mOptionDao;
    private final String TAG = this.getClass().getName();

    public SubmittedSurveyOptionDaoController(Dao<SubmittedSurveyOptions, Integer> mOptionDao) {
        this.mOptionDao = mOptionDao;
    }

    public void saveOptionData(SubmittedSurveyOptions data) {
        try {
            // Inserts a new row or updates the one with the same id; a null DAO is not checked and
            // its NullPointerException is not caught.
            this.mOptionDao.createOrUpdate(data);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveOptionData: ", e);
        }
    }

    public List<SubmittedSurveyOptions> getallData() {
        List<SubmittedSurveyOptions> data = new ArrayList<SubmittedSurveyOptions>();
        try {
            // Catching Exception rather than SQLException means a null DAO also yields the empty
            // list instead of an error.
            data = mOptionDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ", e);
        }
        return data;
    }

    public List<SubmittedSurveyOptions> getDataUsingFKey(Integer submittedSurveyQuestionId) {
        List<SubmittedSurveyOptions> data = new ArrayList<SubmittedSurveyOptions>();
        try {
            if (mOptionDao != null) {
                // Returns every answer stored for the given submitted question; a missing DAO or
                // an error gives the empty list.
                data = mOptionDao.queryForEq("submitted_survey_question_id", submittedSurveyQuestionId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getDataUsingFKey exception: ", e);
        }
        return data;
    }

    public long getcount() {
        long count = 0;
        try {
            // A failed count, or a null DAO, leaves 0, which trancateData reads as an empty table.
            count = mOptionDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: ", e);
        }
        return count;
    }

    public SubmittedSurveyOptions getOptionDetail(Integer id) {
        SubmittedSurveyOptions data = null;
        try {
            if (mOptionDao != null) {
                // Yields null for an unknown id, a failed query or a missing DAO.
                data = mOptionDao.queryForId(id);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getOptionDetail exception: ", e);
        }
        return data;
    }

    public void trancateData() {
        try {
            if (mOptionDao != null) {
                DeleteBuilder<SubmittedSurveyOptions, Integer> delete_builder = mOptionDao.deleteBuilder();
                if (getcount() > 0) {
                    Where builder_where = delete_builder.where();
                    // The condition submitted_option_id >= 0 removes every row with a non-negative
                    // id; rows with negative ids survive.
                    builder_where.ge("submitted_option_id", 0);
                    delete_builder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }

    public void deleteAll(List<SubmittedSurveyOptions> data) {
        try {
            // ORMLite removes the listed rows by their ids; a null DAO or list skips the call
            // without logging.
            if (mOptionDao != null && data != null) {
                mOptionDao.delete(data);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "delete exception: ", e);
        }
    }


}
