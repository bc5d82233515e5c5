/*
 * Wraps an ORMLite DAO for the distributor_products table and offers save, id lookup, counts by
 * store or category, paged category listing, two search styles, update and bulk delete. Each
 * method catches its own errors, logs them, and returns a fallback value, so callers receive 0,
 * null or an empty list instead of an exception. The raw-SQL search reuses the store controller's
 * regex escaping and builds the same word-initial pattern, but it limits the results to one
 * store_id.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DistributorProductDaoController {

    /**
     * Injected DAO. Only getProductDetail and trancateData check it for null.
     */
    private Dao<DistributorProducts, Integer> mProductDao;
    private final String TAG = getClass().getSimpleName();

    public DistributorProductDaoController(Dao<DistributorProducts, Integer> mProductDao) {
        this.mProductDao = mProductDao;
    }

    /**
     * Inserts the product when its id is new and updates the existing row otherwise. SQL errors
     * are logged and dropped.
     */
    public void saveProductData(DistributorProducts mObjProducts) {
        try {
            mProductDao.createOrUpdate(mObjProducts);
        } catch (SQLException ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "saveProductData exception: " + ex);
        }
    }

    /**
     * Returns null when no row has this id, when the DAO is null, or when the query throws.
     */
    public DistributorProducts getProductDetail(Integer mInt) {
        DistributorProducts mObjProducts = null;
        try {
            if (null != mProductDao) {
                mObjProducts = mProductDao.queryForId(mInt);
            }
        } catch (SQLException ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getProductDetail exception: " + ex);
        }
        return mObjProducts;
    }

    /**
     * Counts the products whose store_id equals distributorId. Returns 0 when the query fails.
     */
    public long getProductCountByDistributorId(int distributorId) {
        long countOfProduct = 0;
        try {
            QueryBuilder<DistributorProducts, Integer> countQueryBuilder = mProductDao.queryBuilder();
            Where<DistributorProducts, Integer> wherePrepareQuery = countQueryBuilder.where();
            wherePrepareQuery = wherePrepareQuery.eq("store_id", distributorId);
            countOfProduct = wherePrepareQuery.countOf();
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getProductDetail exception: " + e);
        }
        return countOfProduct;
    }

    /**
     * Total row count, or 0 on failure. trancateData uses it to skip deleting from an empty table.
     */
    public long getcount() {
        long count = 0;
        try {
            count = mProductDao.countOf();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getcount exception: " + ex);
        }
        return count;
    }

    /**
     * Returns the rows matching both product_id and store_id. The result is a list because nothing
     * here makes that pair unique.
     */
    public List<DistributorProducts> getProductByProductIdStoreId(int productId, int storeId) throws SQLException {
        List<DistributorProducts> productsList = new ArrayList<>();

        try {

            QueryBuilder<DistributorProducts, Integer> prodQueryBuilder = mProductDao.queryBuilder();
            Where<DistributorProducts, Integer> whereClause = prodQueryBuilder.where();
            whereClause.eq("product_id", productId).and().eq("store_id", storeId);
            productsList = prodQueryBuilder.query();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getProductByProductIdStoreId exception: " + ex);
        }
        return productsList;
    }

    /**
     * Counts the products in one category for one store, cast from long to int. Returns 0 on
     * failure.
     */
    public int getProductCountUsingCategoryId(int mCategoryID, int storeId) throws SQLException {
        int PRoductCount = 0;
        try {
            QueryBuilder<DistributorProducts, Integer> prodQueryBuilder = mProductDao.queryBuilder();

            Where<DistributorProducts, Integer> wherePrepareQuery = prodQueryBuilder.where().eq("category_id", mCategoryID)
                    .and()
                    .eq("store_id", storeId);
            PRoductCount = (int) wherePrepareQuery.countOf();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getProductUsingCategoryId exception: " + ex);
        }
        return PRoductCount;
    }

    /**
     * Returns one page of a store's products in a category, sorted by product name. For example,
     * offset 0 and limit 15 give the first 15 names. The generated SQL is logged after the query
     * runs.
     */
    public List<DistributorProducts> getProductUsingCategoryId(int mCategoryID, int storeId, int offset, int limit) throws SQLException {
        List<DistributorProducts> mObjProductLst = new ArrayList<>();
        try {
            QueryBuilder<DistributorProducts, Integer> prodQueryBuilder = mProductDao.queryBuilder();
            prodQueryBuilder.where().eq("category_id", mCategoryID)
                    .and()
                    .eq("store_id", storeId);
            prodQueryBuilder.orderBy("product_name",true);
            prodQueryBuilder.offset((long) offset).limit((long) limit);
            mObjProductLst = prodQueryBuilder.query();
            Log.i("TAGG", "getProductUsingCategoryId===========: " + prodQueryBuilder.prepareStatementString());
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getProductUsingCategoryId exception: " + ex);
        }
        return mObjProductLst;
    }

    /**
     * Loads every product row. Any failure returns the initial empty list.
     */
    public List<DistributorProducts> getallProduct() throws SQLException {
        List<DistributorProducts> mObjProductLst = new ArrayList<>();
        try {
            mObjProductLst = mProductDao.queryForAll();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getallProduct exception: " + ex);
        }
        return mObjProductLst;
    }

    /**
     * Each character adds a LIKE '%c%' condition joined by AND. So "ab" gives product_name LIKE
     * '%a%' AND product_name LIKE '%b%', which matches both "cab" and "bread", because the order
     * of the characters is not checked. There is no store filter. The method returns null, not an
     * empty list, when anything throws.
     */
    public ArrayList<DistributorProducts> getSearchedProduct(String mString) throws SQLException {
        ArrayList<DistributorProducts> mObjProductsList = null;
        try {
            QueryBuilder<DistributorProducts, Integer> prodQueryBuilder = mProductDao.queryBuilder();
            Where<DistributorProducts, Integer> wherePrepareQuery = prodQueryBuilder.where();
            // Every character of the search text must appear somewhere in the name
            for (int i = 0; i < mString.length(); i++) {
                String str1 = "%" + mString.substring(i, i + 1) + "%";
                if (i != mString.length() - 1) {
                    // and() follows every condition except the last, so the chain ends in a
                    // complete expression.
                    wherePrepareQuery.like("product_name", str1).and();
                } else {
                    wherePrepareQuery.like("product_name", str1);
                }
            }
            PreparedQuery<DistributorProducts> preparedQuery = prodQueryBuilder.prepare();
            mObjProductsList = new ArrayList<>(mProductDao.query(preparedQuery));
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getSearchedProduct exception: ", ex);
        }
        return mObjProductsList;
    }

    /**
     * Runs the SQL text from buildSearchProductQuery. The mapper passes only the value array to
     * getProductWithColumnValue, without the column names. The returned list is never null.
     */
    public ArrayList<DistributorProducts> getSearchProduct(String searchQuery, int storeId) throws SQLException {
        String queryString;
        ArrayList<DistributorProducts> mObjProductsList = new ArrayList<>();

        try {
            queryString = buildSearchProductQuery(searchQuery, storeId);
            RawRowMapper<DistributorProducts> rawRowMapper = new RawRowMapper<DistributorProducts>() {
                @Override
                public DistributorProducts mapRow(String[] columnNames, String[] resultColumns) {
                    return new DistributorProducts().getProductWithColumnValue(resultColumns);
                }
            };
            GenericRawResults<DistributorProducts> rawResults = mProductDao.queryRaw(queryString, rawRowMapper);
            List<DistributorProducts> mStoreList = rawResults.getResults();
            if (null != mStoreList)
                mObjProductsList.addAll(mStoreList);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getSearchedProduct exception: ", ex);
        }

        return mObjProductsList;
    }

    /**
     * Builds the same patterns as the store search. Multi-character input gets the form (regexp OR
     * prefix LIKE) AND store_id, so the store filter applies to both alternatives. For "ab" and
     * store 7 the result is: (LOWER(product_name) regexp '^[a][\w-]*(\s+[b][\w-]*).*' OR
     * product_name LIKE 'ab%')AND store_id = 7. On an exception it returns whatever text had been
     * built so far.
     */
    private String buildSearchProductQuery(String productName, int storeId) {
        StringBuilder queryBuilder = new StringBuilder();
        try {
            String likeClause;
            // Single quotes are doubled so the search text stays inside the SQL string literal
            String escapedName = productName.replace("'", "''");
            if (productName.length() > 1) {

                StringBuilder stringBuffer = new StringBuilder();
                char[] chars = productName.toLowerCase().toCharArray();

                int count;
                // Each following character must start a further word, nested inside the previous group
                for (int i = 0; i < chars.length; i++) {
                    if (i != 0) {
                        if (stringBuffer.toString().endsWith(")")) {
                            count = StringUtils.countMatches(stringBuffer, ")");
                            int position = stringBuffer.length() - count;
                            // Inserting before the trailing parens nests each new word group
                            // inside the previous one, as in the store search.
                            stringBuffer.insert(position, "(\\s+[" + DistributorDaoController.escapeRegexChar(chars[i]) + "][\\w-]*)");
                        } else {
                            stringBuffer.append("(\\s+[");
                            stringBuffer.append(DistributorDaoController.escapeRegexChar(chars[i]));
                            stringBuffer.append("][\\w-]*)");
                        }
                    } else {
                        stringBuffer.append("^[");
                        stringBuffer.append(DistributorDaoController.escapeRegexChar(chars[i]));
                        stringBuffer.append("][\\w-]*");
                    }
                }
                // The closing paren ends the group opened before LOWER, so the OR binds tighter
                // than the following AND.
                likeClause = " OR product_name LIKE '" + escapedName + "%')";
                queryBuilder.append("SELECT * FROM distributor_products WHERE");
                queryBuilder.append(" (LOWER(product_name) regexp '");
                // Quotes produced by the escaping are doubled so they stay inside the SQL literal.
                queryBuilder.append(stringBuffer.toString().replace("'", "''"));
                queryBuilder.append(".*'");
                queryBuilder.append(likeClause);
                queryBuilder.append("AND store_id = ");
                queryBuilder.append(storeId);
            } else {
                queryBuilder.append("SELECT * FROM distributor_products WHERE");
                queryBuilder.append(" product_name LIKE '");
                queryBuilder.append(escapedName);
                queryBuilder.append("%'");
                queryBuilder.append("AND store_id = ");
                queryBuilder.append(storeId);
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
        }
        return queryBuilder.toString();
    }

    /**
     * Writes all fields to the row with the object's id. Failures are logged and not rethrown.
     */
    public void updateProduct(DistributorProducts productObj) throws SQLException {
        try {
            mProductDao.update(productObj);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "updateProduct exception: " + ex);
        }
    }

    /**
     * Deletes every row with a distributor_product_id of 0 or more. The delete is skipped when
     * getcount returns 0, including when counting failed.
     */
    public void trancateData() {
        try {
            if (null != mProductDao) {
                DeleteBuilder<DistributorProducts, Integer> deleteBuilder = mProductDao.deleteBuilder();
                if (getcount() > 0) {
                    deleteBuilder.where().ge("distributor_product_id", 0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "trancateData exception: ", ex);
        }
    }

}
