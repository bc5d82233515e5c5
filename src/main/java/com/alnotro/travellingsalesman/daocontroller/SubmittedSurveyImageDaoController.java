/*
 * Persists and retrieves the images attached to submitted survey questions through an ORMLite DAO
 * supplied to the constructor. Each method runs one DAO call inside a try block, and on failure
 * logs the exception to Crashlytics and Logcat, then returns a fallback: an empty list, a count of
 * 0, null, or nothing. Images are tied to a question by the submitted_survey_question_id column,
 * which getDataUsingFKey filters on. trancateData depends on getcount, so a count that cannot be
 * read also stops the delete.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionImage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SubmittedSurveyImageDaoController {
    /**
     * Set once by the constructor and used by every method; it may be null, which only the
     * single-row, foreign-key and delete methods check.
     */
    private Dao<SubmittedSurveyQuestionImage, Integer> mImageDao;
    private final String TAG = this.getClass().getName();


    public SubmittedSurveyImageDaoController(Dao<SubmittedSurveyQuestionImage, Integer> mImageDao) {
        this.mImageDao = mImageDao;
    }


    /**
     * Inserts the image or updates the existing row.
     */
    public void saveImageData(SubmittedSurveyQuestionImage data) {
        // No null check here and only SQLException is caught, so a null DAO reaches the caller as
        // a NullPointerException.
        try {
            this.mImageDao.createOrUpdate(data);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveImageData exception: ", e);
        }
    }

    public List<SubmittedSurveyQuestionImage> getallData() throws SQLException {
        List<SubmittedSurveyQuestionImage> data = new ArrayList<SubmittedSurveyQuestionImage>();
        // The catch covers every Exception, so despite the declared SQLException a failed query or
        // a null DAO returns the empty list built above.
        try {
            data = mImageDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ", e);
        }
        return data;
    }

    public List<SubmittedSurveyQuestionImage> getDataUsingFKey(Integer submittedSurveyQuestionId) {
        List<SubmittedSurveyQuestionImage> data = new ArrayList<SubmittedSurveyQuestionImage>();
        try {
            if (mImageDao != null) {
                // Returns every image row whose submitted_survey_question_id equals the argument;
                // a question with no images gives an empty list.
                data = mImageDao.queryForEq("submitted_survey_question_id", submittedSurveyQuestionId);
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
            // On any failure, a null DAO included, the result stays 0.
            count = mImageDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: ", e);
        }
        return count;
    }

    public SubmittedSurveyQuestionImage getQuestionDetail(Integer id) {
        SubmittedSurveyQuestionImage data = null;
        try {
            if (mImageDao != null) {
                // Null comes back when no row has this id, when the query fails or when there is
                // no DAO.
                data = mImageDao.queryForId(id);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getQuestionDetail exception: ", e);
        }
        return data;
    }

    public void trancateData() {
        try {
            if (mImageDao != null) {
                DeleteBuilder<SubmittedSurveyQuestionImage, Integer> delete_builder = mImageDao.deleteBuilder();
                // The delete runs only when getcount reports rows; an empty table or an unreadable
                // count skips it.
                if (getcount() > 0) {
                    Where builder_where = delete_builder.where();
                    // Only rows with submitted_image_id >= 0 are deleted: with ids -1, 0 and 7,
                    // rows 0 and 7 go and row -1 stays.
                    builder_where.ge("submitted_image_id", 0);
                    delete_builder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }

    public void deleteAll(List<SubmittedSurveyQuestionImage> data) {
        try {
            // ORMLite removes the listed rows by their ids; a null DAO or list makes this a no-op
            // that logs nothing.
            if (mImageDao != null && data != null) {
                mImageDao.delete(data);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "delete exception: ", e);
        }
    }
}
