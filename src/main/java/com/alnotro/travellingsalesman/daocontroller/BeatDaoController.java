/*
 * Holds one ORMLite DAO for Beats rows and offers save, lookup by id, count, list-all and clear
 * operations. Each operation catches its DAO's failures, logs them to Crashlytics and logcat, and
 * returns null, 0 or an empty list in place of an error. trancateData relies on getcount to decide
 * whether to delete.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.alnotro.travellingsalesman.model.Beats;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BeatDaoController {
    private final String TAG = this.getClass().getSimpleName();

    private Dao<Beats, Integer> mBeatDao;

    public BeatDaoController(Dao<Beats, Integer> mBeatDao) {
        this.mBeatDao = mBeatDao;
    }

    /**
     * Inserts a new beat or updates the row with the same id. Only SQLException is caught.
     */
    public void saveBeatData(Beats data) {
        try {
            mBeatDao.createOrUpdate(data);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveBeatData exception: ", e);
        }
    }

    /**
     * Null means the DAO is null, the id has no row, or the query failed.
     */
    public Beats getBeatDetailById(Integer mBeatId) {
        Beats beatdetail = null;
        try {
            if (mBeatDao != null) {
                beatdetail = mBeatDao.queryForId(mBeatId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getBeatDetailById exception: ", e);
        }
        return beatdetail;
    }

    /**
     * A failure of any kind, including a null DAO, is reported as 0.
     */
    public long getcount() {
        long count = 0;
        try {
            count = mBeatDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount: ", e);
        }
        return count;
    }

    public List<Beats> getallBeats() {
        List<Beats> beatsList = new ArrayList<>();
        try {
            beatsList = mBeatDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallBeats exception: ", e);
        }
        return beatsList;
    }

    /**
     * Deletes rows with beat_id 0 or above, and only after getcount returns a positive number.
     */
    public void trancateData() {
        try {
            if (mBeatDao != null) {
                DeleteBuilder<Beats, Integer> deleteBuilder = mBeatDao.deleteBuilder();
                if (getcount() > 0) {
                    deleteBuilder.where().ge("beat_id", 0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }

}
