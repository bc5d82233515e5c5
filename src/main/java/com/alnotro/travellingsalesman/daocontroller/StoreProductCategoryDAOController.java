/*
 * Stores and reads DbStoreProductCategory rows through an ORMLite DAO passed to the constructor,
 * including a two-level category tree. Top-level categories are the rows whose parent_category_id
 * is NULL, and the children of a category are the rows whose parent_category_id equals that
 * category's id. A caller builds the tree by first calling getParentCategories and then calling
 * getSubCategory with each parent's id. Every method swallows its failure after logging it. A
 * failing query hands back an empty list, zero or null, the same result as when nothing matched.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alnotro.travellingsalesman.model.category.DbStoreProductCategory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class StoreProductCategoryDAOController {
    private Dao<DbStoreProductCategory, Integer> mCategoryDao;
    /**
     * getSimpleName gives the bare class name as the log tag, without the package.
     */
    private final String TAG = getClass().getSimpleName();

    public StoreProductCategoryDAOController(Dao<DbStoreProductCategory, Integer> dao) {
        this.mCategoryDao = dao;
    }

    public void saveCategoryData(DbStoreProductCategory categoryDetail)   {

        try {
            // Inserts when the id is new and updates the existing row otherwise, so re-saving a
            // synced category does not duplicate it.
            mCategoryDao.createOrUpdate(categoryDetail);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
          Log.e(TAG,"saveCategoryData exception: ",e);
        }
    }

    public DbStoreProductCategory getCategoryDetail(Integer categoryId)   {
        // Null when the DAO is missing, when no row has this id, or when the query fails.
        DbStoreProductCategory categoryDetail = null;

        try {
            if(mCategoryDao!=null){
                categoryDetail = mCategoryDao.queryForId(categoryId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getCategoryDetail exception: ",e);
        }
        return categoryDetail;
    }

    public long getcount() {
        // Stays 0 if countOf throws anything, because the catch takes every Exception.
        long categoryCount = 0;
        try {
            categoryCount =  mCategoryDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getcount exception: ",e);
        }
        return categoryCount;
    }

    public List<DbStoreProductCategory> getallCategory()  {
        // Replaced by the query's result on success; after a failure the empty list is returned
        // instead.
        List<DbStoreProductCategory> categories = new ArrayList<>();
        try {
            categories =  mCategoryDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getallCategory exception: ",e);
        }
        return categories;
    }

    public List<DbStoreProductCategory> getParentCategories() {
        List<DbStoreProductCategory> parentCategories = new ArrayList<>();
        try {
            QueryBuilder<DbStoreProductCategory, Integer> parentCategoriesQuery = mCategoryDao.queryBuilder();
            // IS NULL selects the root categories; a row whose parent is stored as 0 instead of
            // NULL would not be returned here.
            parentCategoriesQuery.where().isNull("parent_category_id");
            parentCategories =  parentCategoriesQuery.query();
        } catch (SQLException e) {
           // Only SQLException is caught here, and this path logs to Logcat alone without the
           // Crashlytics entry the other methods add.
           Log.e(TAG,"getParentCategories exception: ",e);
        }
        return parentCategories;

    }

    public List<DbStoreProductCategory> getSubCategory(Integer parentCategoryId)  {
        List<DbStoreProductCategory> subCategories = new ArrayList<>();
        try {
            QueryBuilder<DbStoreProductCategory, Integer> subCategoryQueryBuilder = mCategoryDao.queryBuilder();
            // Returns only direct children. For parent id 5, a row with parent 5 is included, but
            // its own children with parent 12 are not.
            subCategoryQueryBuilder.where().eq("parent_category_id", parentCategoryId);
            subCategories = subCategoryQueryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getSubCategory exception: ",e);
        }
        return subCategories;
    }

    public void trancateData(){
        try {
            if(mCategoryDao!=null) {
                DeleteBuilder<DbStoreProductCategory, Integer> deleteBuilder =
                        mCategoryDao.deleteBuilder();
                // getcount returns 0 on error, so a failing count also skips the delete rather
                // than attempting it.
                if(getcount()>0){
                    // Deletes only rows with category_id zero or greater; it removes every stored
                    // category only if ids are never negative.
                    deleteBuilder.where().ge("category_id",0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"trancateData exception: ",e);
        }
    }

}
