/*
 * Wraps an ORMLite DAO for AchievedTargets rows behind save, lookup, count, list, update and
 * delete calls. Each method catches the DAO's failures, logs the exception text to Crashlytics and
 * logcat, and returns a fallback value instead of rethrowing. trancateData calls getcount first to
 * decide whether any delete runs.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.alnotro.travellingsalesman.model.workstatus.AchievedTargets;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AchievedTargetDaoController {
    private final String TAG = this.getClass().getSimpleName();
    private Dao<AchievedTargets, Integer> mTargetDao;

    public AchievedTargetDaoController(Dao<AchievedTargets, Integer> targetDao) {
        this.mTargetDao = targetDao;
    }

    /**
     * createOrUpdate inserts when the object's id is unset or has no row yet, and updates
     * otherwise. Only SQLException is caught, so a null DAO throws here.
     */
    public void saveData(AchievedTargets data) {
        try {
            mTargetDao.createOrUpdate(data);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveData: ", e);
        }
    }

    /**
     * Returns a fresh, empty AchievedTargets when the DAO is null or the query fails. It returns
     * null when no row has this id, because queryForId yields null for a missing row.
     */
    public AchievedTargets getTargetDetail(Integer targetId) {
        AchievedTargets achievedTargets = new AchievedTargets();
        try {
            if (mTargetDao != null) {
                achievedTargets = mTargetDao.queryForId(targetId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getTargetDetail: ", e);
        }
        return achievedTargets;
    }

    /**
     * Catches every Exception, so a failed count reads as 0 and trancateData then treats the table
     * as empty.
     */
    public long getcount() {
        long count = 0;
        try {
            count = mTargetDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: ");
        }
        return count;
    }

    /**
     * Although the method declares SQLException, it catches every failure and returns the initial
     * empty list.
     */
    public List<AchievedTargets> getallTargetData() throws SQLException {
        List<AchievedTargets> targetsList = new ArrayList<>();
        try {
            targetsList = mTargetDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallTargetData exception: ");
        }
        return targetsList;
    }

    public void updateData(AchievedTargets data) throws SQLException {
        try {
            mTargetDao.update(data);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateData exception: ", e);
        }
    }

    /**
     * Removes rows whose id is 0 or above. The count check skips the delete on an empty table or
     * when counting fails.
     */
    public void trancateData() {
        try {
            if (mTargetDao != null) {
                DeleteBuilder<AchievedTargets, Integer> deleteBuilder = mTargetDao.deleteBuilder();
                if (getcount() > 0) {
                    deleteBuilder.where().ge("id", 0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }

    /**
     * A null list or null DAO is ignored. Otherwise the rows are deleted by their ids.
     */
    public void deleteAll(List<AchievedTargets> delist) {
        try {
            if (mTargetDao != null && delist != null) {
                mTargetDao.delete(delist);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "delete exception: ", e);
        }
    }
}
