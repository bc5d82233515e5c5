/*
 * Keeps ChildQuestionIds rows through an ORMLite DAO: it can upsert one row, read all rows, count
 * them, and clear the table. Errors are logged and turned into fallbacks (an empty list, a count
 * of 0). Clearing depends on getcount, so a failed count leaves the table untouched.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.alnotro.travellingsalesman.model.survey.ChildQuestionIds;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ChildQuestionIdDaoController {

    private final String TAG = this.getClass().getName();
    private Dao<ChildQuestionIds, Integer> mQuestionIdDao;

    public ChildQuestionIdDaoController(Dao<ChildQuestionIds, Integer> mQuestionIdDao){
        this.mQuestionIdDao = mQuestionIdDao;
    }

    public void saveQuestionIdData(ChildQuestionIds questionIds){
        try {
            mQuestionIdDao.createOrUpdate(questionIds);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveQuestionData exception: ",e );
        }
    }

    /**
     * Although declared to throw SQLException, every exception is caught here, so callers get an
     * empty list on any failure, including a null DAO.
     */
    public List<ChildQuestionIds> getallData() throws SQLException {
        List<ChildQuestionIds> questionIds = new ArrayList<>();
        try {
            questionIds = mQuestionIdDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ", e);
        }
        return questionIds;
    }

    public  long getcount(){
        long count = 0;
        try {
            count =  mQuestionIdDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: ", e);
        }
        return  count;
    }

    /**
     * Deletes only rows whose id is 0 or greater; the delete is skipped when getcount reports no
     * rows or fails.
     */
    public void trancateData() {
        try {
            if (mQuestionIdDao != null) {
                DeleteBuilder<ChildQuestionIds, Integer> builder = mQuestionIdDao.deleteBuilder();
                if (getcount() > 0) {
                    builder.where().ge("id", 0);
                    builder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }
}
