/*
 * Saves and reads achieved-target records through an ORMLite DAO. Each method catches database
 * errors, logs them to Crashlytics and Logcat, and returns a default instead: nothing saved, null,
 * 0 or an empty list.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.alnotro.travellingsalesman.model.workstatus.AchievedTargets;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserTargetDaoController {
    private final String TAG = getClass().getSimpleName();
    private Dao<AchievedTargets, Integer> mTargetDao;


    public UserTargetDaoController(Dao<AchievedTargets, Integer> targetDao) {

        this.mTargetDao = targetDao;
    }

    public void saveData(AchievedTargets achievedTargets) {

        try {
            // Inserts a new row, or updates the stored row with the same id.
            mTargetDao.createOrUpdate(achievedTargets);


        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveData: ",e);
        }
    }

    public AchievedTargets getTargetDetail(Integer targetId) {
        AchievedTargets targetDetail = null;
        try {
            if (mTargetDao != null) {
                // null when no target has this id, and also on error or when the DAO is null.
                targetDetail = mTargetDao.queryForId(targetId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getTargetDetail: ",e);
        }

        return targetDetail;
    }

    public long getcount() {
        long count = 0;
        try {
            // 0 both for an empty table and when counting fails.
            count = mTargetDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: ");
        }
        return count;
    }

    public List<AchievedTargets> getallTargetData() throws SQLException {
        List<AchievedTargets> list = new ArrayList<>();
        try {
            // Stays the empty list if the query throws.
            list = mTargetDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallTargetData exception: ");
        }

        return list;
    }
}
