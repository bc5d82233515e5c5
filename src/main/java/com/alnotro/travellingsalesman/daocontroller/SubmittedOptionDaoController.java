/*
 * Keeps SubmittedOptions rows in an ORMLite DAO supplied at construction. Options point to their
 * submitted question through submitted_question_id. A caller can load a question's options with
 * getDataUsingFKey and later drop that same list with deleteAll. Each database failure is caught,
 * sent to Crashlytics and logged. The method then returns its starting value: an empty list, zero
 * or null. Callers cannot tell an error from an empty result. trancateData uses getcount to decide
 * whether it issues a delete.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.alnotro.travellingsalesman.model.questions.SubmittedOptions;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SubmittedOptionDaoController {
    /**
     * Assigned once by the constructor; getDataUsingFKey, getOptionDetail, trancateData and
     * deleteAll check it for null before use.
     */
    private Dao<SubmittedOptions, Integer> mOptionDao;
    private final String TAG = getClass().getName();


    public SubmittedOptionDaoController(Dao<SubmittedOptions, Integer> dao) {
        this.mOptionDao = dao;
    }

    public void saveOptionData(SubmittedOptions optionsData)  {
        try {
            // createOrUpdate keys on the option's id, so saving an option again updates its row
            // instead of inserting a duplicate.
            mOptionDao.createOrUpdate(optionsData);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"saveOptionData: ",e);
        }
    }

    public List<SubmittedOptions> getallData()  {
        List<SubmittedOptions> quests = new ArrayList<>();
        try {
            quests =  mOptionDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getallData exception: ",e);
        }
        return quests;
    }

    public List<SubmittedOptions> getDataUsingFKey(Integer questionId) {
        List<SubmittedOptions> options = new ArrayList<>();
        try {
            if(mOptionDao!=null) {
             // Selects every option whose submitted_question_id equals the given id. If there are
             // none, or the DAO is absent, the result is the empty list.
             options = mOptionDao.queryForEq("submitted_question_id", questionId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getDataUsingFKey exception: ",e);
        }
        return options;
    }

    public long getcount()  {
        long optionCount = 0;
        try {
            optionCount =  mOptionDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getcount exception: ",e);
        }
        return optionCount;
    }

    public SubmittedOptions getOptionDetail(Integer optionId) {
        SubmittedOptions optionDetail = null;
        try {
            if(mOptionDao!=null) {
                // Null is returned both for an unknown id and for a failed query.
                optionDetail = mOptionDao.queryForId(optionId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getOptionDetail exception: ",e);
        }
        return optionDetail;
    }


    public void trancateData(){
        try {
            if(mOptionDao!=null) {
                DeleteBuilder<SubmittedOptions, Integer> deleteBuilder =
                        mOptionDao.deleteBuilder();
                // A count of 0, whether real or the fallback after an error, leaves the table
                // untouched.
                if(getcount()>0){
                    // Only rows with submitted_option_id zero or above match the delete condition.
                    deleteBuilder.where().ge("submitted_option_id",0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"trancateData exception: ",e);
        }
    }

    public void deleteAll(List<SubmittedOptions>  options){
        try {
            // Removes the listed options by id, and a null list does nothing. No count of deleted
            // rows is returned.
            if(mOptionDao!=null && options!=null) {
                mOptionDao.delete(options);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"delete exception: ",e);
        }
    }
}
