/*
 * Wraps an ORMLite DAO for DbProductCategory rows with save, lookup, filtered list, count and
 * bulk-delete operations. DAO failures are caught inside each method, logged, and replaced by a
 * fallback value instead of being thrown. The fallback is null for single lookups and for
 * getCategoryUsingFKey, an empty list for the other list queries, and 0 for the count.
 * trancateData relies on getcount, so a count that fails reads as an empty table and the delete is
 * skipped. Rows named "Competitors" are filtered out of both the top-level and the child category
 * queries.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.alnotro.travellingsalesman.model.category.DbProductCategory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CategoryDAOController {

    private final String TAG = this.getClass().getSimpleName();
    private Dao<DbProductCategory, Integer> mCategoryDao;

    public CategoryDAOController(Dao<DbProductCategory, Integer> mCategoryDao) {
        this.mCategoryDao = mCategoryDao;
    }

    /**
     * createOrUpdate inserts the row when its id is not yet stored and updates it otherwise, so
     * saving the same category twice leaves one row; a failed write is only logged and the caller
     * gets no signal.
     */
    public void saveCategoryData(DbProductCategory hierarchyData) {
        try {
            mCategoryDao.createOrUpdate(hierarchyData);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveCategoryData exception: ", e);
        }

    }

    /**
     * Returns null in three cases the caller cannot tell apart: no DAO, no row with this id, or a
     * query failure.
     */
    public DbProductCategory getCategoryDetail(Integer id) {
        DbProductCategory hierarchyData = null;
        try {
            if (mCategoryDao != null) {
                hierarchyData = mCategoryDao.queryForId(id);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getCategoryDetail exception: ", e);
        }
        return hierarchyData;

    }

    public List<DbProductCategory> getallCategory() {
        List<DbProductCategory> hierarchyData = new ArrayList<>();
        try {
            hierarchyData = mCategoryDao.queryForAll();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallCategory exception: ", e);
        }
        return hierarchyData;

    }

    /**
     * Top-level categories are rows whose parent_category_id is NULL, and the second condition
     * then drops those named "Competitors"; under SQL comparison rules a row whose category_name
     * is NULL also fails the <> test and is left out.
     */
    public List<DbProductCategory> getParentCategories() {
        List<DbProductCategory> hierarchyData = new ArrayList<>();
        try {
            QueryBuilder<DbProductCategory, Integer> builder = mCategoryDao.queryBuilder();
            Where<DbProductCategory, Integer> where = builder.where();
            where.isNull("parent_category_id");
            where.and();
            where.ne("category_name", "Competitors");
            hierarchyData = builder.query();

        } catch (SQLException e) {
            Log.e(TAG, "getCategoryUsingFKey exception: ", e);
        }
        return hierarchyData;
    }

    /**
     * Same name filter as getParentCategories, but for the direct children of parentKey: with
     * parentKey 3 it returns rows whose parent_category_id is 3 except one called "Competitors",
     * and grandchildren are not included.
     */
    public List<DbProductCategory> getCategoryWithOutCompetitors(Integer parentKey) {
        List<DbProductCategory> hierarchyData = new ArrayList<>();
        try {
            QueryBuilder<DbProductCategory, Integer> builder = mCategoryDao.queryBuilder();
            Where<DbProductCategory, Integer> where = builder.where();
            where.ne("category_name", "Competitors");
            where.and();
            where.eq("parent_category_id", parentKey);
            hierarchyData = builder.query();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getCategoryWithOutCompetitors exception: ", e);
        }
        return hierarchyData;
    }


    /**
     * Unlike the other list queries this one starts from null, so a missing DAO or an SQLException
     * yields null rather than an empty list, and callers must check for it.
     */
    public List<DbProductCategory> getCategoryUsingFKey(Integer fKey) {

        List<DbProductCategory> dbProductCategories = null;
        try {
            if (mCategoryDao != null) {
                dbProductCategories = mCategoryDao.queryForEq("menucard_id", fKey);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getCategoryUsingFKey exception: ", e);
        }
        return dbProductCategories;
    }

    /**
     * A failure is reported as 0, which trancateData treats as an empty table.
     */
    public long getcount() {
        long count = 0;
        try {
            count = mCategoryDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: ", e);
        }
        return count;
    }

    /**
     * Removes every row whose category_id is at least 0: with ids 4, 9 and -1 stored, 4 and 9 are
     * deleted and -1 stays. Nothing is deleted when getcount returns 0, whether because the table
     * is empty or because the count failed.
     */
    public void trancateData() {
        try {
            if (mCategoryDao != null) {
                DeleteBuilder<DbProductCategory, Integer> deleteBuilder = mCategoryDao.deleteBuilder();
                if (getcount() > 0) {
                    deleteBuilder.where().ge("category_id", 0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }
}
