/*
 * Stores and reads SurveyOptions rows, keyed to their question through the question_id column, via
 * an ORMLite DAO passed to the constructor, and can clear the table. Each method runs one DAO call
 * inside a try block, logs failures to Crashlytics and Logcat, and returns a fallback. Unlike the
 * list methods of the other controllers, getOptionsUsingFKey falls back to null rather than an
 * empty list.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.alnotro.travellingsalesman.model.survey.SurveyOptions;

import java.sql.SQLException;
import java.util.List;

public class SurveyOptionDaoController {
    private Dao<SurveyOptions, Integer> mOptionsDao;
    private final String TAG = this.getClass().getName();

    public SurveyOptionDaoController(Dao<SurveyOptions, Integer> mOptionsDao) {
        this.mOptionsDao = mOptionsDao;
    }

    public void saveOptionData(SurveyOptions data) {
        try {
            // Creates or updates by id; a null DAO is not checked, and its NullPointerException
            // escapes because only SQLException is caught.
            this.mOptionsDao.createOrUpdate(data);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveOptionData exception: ", e);
        }
    }

    public long getcount() {
        long count = 0;
        try {
            // Any Exception, a null DAO included, leaves the count at 0, which also stops
            // trancateData from deleting.
            count = mOptionsDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: ", e);
        }
        return count;
    }

    public SurveyOptions getOptionDetail(Integer id) {
        SurveyOptions data = null;
        try {
            if (mOptionsDao != null) {
                data = mOptionsDao.queryForId(id);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getOptionDetail exception: ", e);
        }
        return data;
    }

    public List<SurveyOptions> getOptionsUsingFKey(Integer questionId) {
        // Starts as null, so callers must handle null when the DAO is missing or the query fails;
        // a question with no options still gives an empty list.
        List<SurveyOptions> data = null;
        try {
            if (mOptionsDao != null) {
                data = mOptionsDao.queryForEq("question_id", questionId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getOptionsUsingFKey exception: ", e);
        }
        return data;
    }

    public void trancateData() {
        try {
            if (mOptionsDao != null) {
                DeleteBuilder<SurveyOptions, Integer> delete_builder = mOptionsDao.deleteBuilder();
                if (getcount() > 0) {
                    Where builder_where = delete_builder.where();
                    // Only rows with option_id >= 0 are deleted; a row with id -1 would remain.
                    builder_where.ge("option_id", 0);
                    delete_builder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }


}
