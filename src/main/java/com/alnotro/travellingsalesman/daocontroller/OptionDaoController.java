/*
 * Wraps an ORMLite DAO for InspectionOptions rows with save, count, lookup by id, lookup of all
 * options for a "question_id", and removal of all rows. Errors are caught, sent to Crashlytics and
 * logged, and the method then returns its initial null or 0.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.alnotro.travellingsalesman.model.questions.InspectionOptions;

import java.sql.SQLException;
import java.util.List;

public class OptionDaoController {
    /**
     * Unlike the other controllers, the tag here is the fully qualified class name.
     */
    private final String TAG = this.getClass().getName();
    private Dao<InspectionOptions, Integer> mOptionsDao;

    public OptionDaoController(Dao<InspectionOptions, Integer> mOptionsDao) {
        this.mOptionsDao = mOptionsDao;
    }

    /**
     * Inserts the option, or overwrites the row with the same id.
     */
    public void saveOptionData(InspectionOptions options) {
        try {
            mOptionsDao.createOrUpdate(options);
        } catch (SQLException e) {
           FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveOptionData exception: ",e );
        }
    }

    public long getcount() {
        long count = 0;
        try {
            count = mOptionsDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: ",e );
        }
        return count;
    }

    /**
     * Returns null when the DAO is null, when no row has this id, or when the query fails.
     */
    public InspectionOptions getOptionDetail(Integer option_id){
        InspectionOptions options = null;
        try{
            if(mOptionsDao!=null)
                options =  mOptionsDao.queryForId(option_id);
        }catch (SQLException e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getOptionDetail exception: ",e );
        }
        return options;
    }

    /**
     * Returns all options whose question_id equals que_id. No matches gives an empty list, but a
     * null DAO or a failed query gives null, so callers must check for both.
     */
    public List<InspectionOptions> getOptionsUsingFKey(Integer que_id){
        List<InspectionOptions> options=null;
        try {
            if(mOptionsDao!=null)
                options= mOptionsDao.queryForEq("question_id",que_id);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getOptionsUsingFKey exception: ",e );
        }
        return options;
    }

    /**
     * Removes every row with option_id 0 or greater, only if getcount reports rows; a failed count
     * returns 0 and skips the delete.
     */
    public void trancateData() {
        try {
            if (mOptionsDao != null) {
                DeleteBuilder<InspectionOptions, Integer> mBuilder = mOptionsDao.deleteBuilder();
                long data = getcount();
                if(data>0){
                    mBuilder.where().ge("option_id",0);
                    mBuilder.delete();
                }
            }

        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ",e );
        }
    }
}
