/*
 * Wraps an ORMLite DAO for SectionMenuCards rows with save, count, lookup by id, lookup by the
 * "section_id" column, and removal of all rows. Each call uses the DAO given to the constructor
 * and catches its errors. It logs them to Crashlytics, then prints or logs the trace, and returns
 * null or 0 in place of a result.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.alnotro.travellingsalesman.model.outletdetails.SectionMenuCards;

import java.sql.SQLException;
import java.util.List;

public class MenuCardDAOController {
    private final String TAG = this.getClass().getSimpleName();
    private Dao<SectionMenuCards, Integer> mMenuDao;

    public MenuCardDAOController(Dao<SectionMenuCards, Integer> mMenuDao) {
        this.mMenuDao = mMenuDao;
    }

    /**
     * createOrUpdate inserts a new card or overwrites the row with the same id.
     */
    public void saveMenuData(SectionMenuCards data) {
        try {
            mMenuDao.createOrUpdate(data);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            e.printStackTrace();
        }
    }

    public long getcount() {
        long count = 0;
        try {
            count = mMenuDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount: ", e);
        }
        return count;
    }
    /**
     * Returns null when the DAO is null, when no row has this id, or when the query fails.
     */
    public SectionMenuCards getMenuDetail(Integer menu_card_id){
        SectionMenuCards menuCards = null;
        try{
            if(mMenuDao!=null)
                menuCards =mMenuDao.queryForId(menu_card_id);
        }catch (SQLException e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getMenuDetail: ",e );
        }
        return menuCards;
    }
    /**
     * Returns null rather than an empty list when the DAO is null or the query fails, so callers
     * must check for null. An empty list means the section has no cards.
     */
    public List<SectionMenuCards> getMenuUsingFKey(Integer sec_id){
        List<SectionMenuCards> menuCards=null;
        try {
            if(mMenuDao!=null)
                menuCards=mMenuDao.queryForEq("section_id",sec_id);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            e.printStackTrace();
        }
        return menuCards;
    }
    /**
     * Removes every row with menucard_id of 0 or more, and only when getcount reports rows; a
     * failed count yields 0 and skips the delete.
     */
    public void trancateData() {
        try {
            if (mMenuDao != null) {
                DeleteBuilder<SectionMenuCards, Integer> mBuilder = mMenuDao.deleteBuilder();
                long data = getcount();
                if(data>0){
                    mBuilder.where().ge("menucard_id", 0);
                    mBuilder.delete();
                }
            }

        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            e.printStackTrace();
        }
    }
}
