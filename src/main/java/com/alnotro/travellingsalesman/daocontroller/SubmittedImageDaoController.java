/*
 * Persists SubmittedQuestionImage rows through an ORMLite DAO given to the constructor. Images
 * belong to a submitted question through the submitted_question_id column. getDataUsingFKey
 * fetches the images for one question, and deleteAll can remove exactly that list afterwards. Each
 * method catches and logs its own errors to Crashlytics and Logcat, then returns an empty list,
 * zero or null. A failure therefore looks the same as having no data. trancateData clears the
 * table, but only when getcount first reports rows.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionImage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SubmittedImageDaoController {
    private Dao<SubmittedQuestionImage, Integer> mImageDao;
    private final String TAG = getClass().getName();


    public SubmittedImageDaoController(Dao<SubmittedQuestionImage, Integer> dao) {
        this.mImageDao = dao;
    }

    public void saveImageData(SubmittedQuestionImage imageData) {
        try
        {
            // Creates the row when its id is unknown and updates it otherwise, so a re-saved image
            // replaces the earlier data instead of adding a row.
            mImageDao.createOrUpdate(imageData);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"saveImageData exception: ", e);
        }
    }

    public List<SubmittedQuestionImage> getallData() throws SQLException {
        List<SubmittedQuestionImage> quests = new ArrayList<>();
        try {
            quests =  mImageDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getallData exception: ",e);
        }
        return quests;
    }

    public List<SubmittedQuestionImage> getDataUsingFKey(Integer questionId)  {
        List<SubmittedQuestionImage> questionImage = new ArrayList<>();
        try {
            if(mImageDao!=null) {
                // Matches the question's id against the submitted_question_id column, so the
                // result is every image attached to that one submitted question.
                questionImage = mImageDao.queryForEq("submitted_question_id", questionId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getDataUsingFKey exception: ",e);
        }
        return questionImage;
    }

    public long getcount() {
        long imageCount = 0;
        try {
            imageCount =  mImageDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getcount exception: ",e);
        }
        return imageCount;
    }

    public SubmittedQuestionImage getQuestionDetail(Integer questionId)  {
        SubmittedQuestionImage imageDetail = null;
        try {
            if(mImageDao!=null) {
                // Looks the argument up as this table's id, not as the submitted_question_id used
                // by getDataUsingFKey.
                imageDetail = mImageDao.queryForId(questionId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getQuestionDetail exception: ",e);
        }
        return imageDetail;
    }



    public void trancateData(){
        try {
            if(mImageDao!=null) {
                DeleteBuilder<SubmittedQuestionImage, Integer> deleteBuilder =
                        mImageDao.deleteBuilder();
                // Skips the delete when the count is 0, which is also the result when counting
                // fails.
                if(getcount()>0){
                    // Removes rows whose submitted_image_id is zero or greater.
                    deleteBuilder.where().ge("submitted_image_id",0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"trancateData exception: ",e);
        }
    }

    /**
     * Deletes the given rows by their ids, so it fits a list returned by getDataUsingFKey. A null
     * list is ignored.
     */
    public void deleteAll(List<SubmittedQuestionImage>  images){
        try {
            if(mImageDao!=null && images!=null) {
                mImageDao.delete(images);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"delete exception: ",e);
        }
    }

}
