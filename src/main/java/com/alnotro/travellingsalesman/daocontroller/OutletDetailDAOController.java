/*
 * Saves, counts, fetches by id and clears outlet detail rows through a single ORMLite DAO passed
 * to the constructor. Each method catches its database errors, logs them to Crashlytics and
 * Logcat, and falls back to doing nothing, returning zero or returning null.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.alnotro.travellingsalesman.model.outletdetails.OutletDetail;

import java.sql.SQLException;

public class OutletDetailDAOController {
    private Dao<OutletDetail, Integer> mOutletDetailDao;

    public OutletDetailDAOController(Dao<OutletDetail, Integer> mOutletDetailDao) {
        this.mOutletDetailDao = mOutletDetailDao;
    }
    /**
     * Field initializers run before the constructor body, so TAG is set even though it is declared
     * after the constructor.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Inserts when the id is new, otherwise updates; a SQLException is only logged.
     */
    public void saveOutletData(OutletDetail outletDetail){
        try {
            mOutletDetailDao.createOrUpdate(outletDetail);

        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"saveOutletData : ",e);
        }
    }

    public long getcount() {
        long cnt=0;
        try {
            cnt = mOutletDetailDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getcount exception: ",e);
        }
        return cnt;
    }

    /**
     * Null comes back when no row has that id, when the DAO is null, or when the query fails.
     */
    public OutletDetail getOutletDetail(Integer outletId){
        OutletDetail outlet = null;
        try {
            if (mOutletDetailDao != null) {
                outlet = mOutletDetailDao.queryForId(outletId);
            }

        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getOutletDetail exception: ",e);
        }
        return outlet;
    }



    /**
     * Deletes every row with outlet_id zero or more, only when getcount reports rows; a failed
     * count returns 0 and leaves the table untouched.
     */
    public void trancateData() {
        try {
            if (mOutletDetailDao != null) {
                DeleteBuilder<OutletDetail, Integer> outletdetailsdelete = mOutletDetailDao.deleteBuilder();
                if (getcount() > 0) {
                    outletdetailsdelete.where().ge("outlet_id", 0);
                    outletdetailsdelete.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"trancateData exception: ",e);
        }
    }
}
