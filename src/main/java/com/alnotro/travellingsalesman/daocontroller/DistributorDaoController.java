/*
 * Wraps an ORMLite DAO for the stores table and offers save, lookup, count, paged listing, search,
 * update and delete operations on Stores rows. Every method catches database errors itself, logs
 * them to Crashlytics, Logcat or both, and returns a fallback (0, null or an empty list) instead
 * of throwing. Because of this, callers cannot tell a failure from an empty result. The search
 * path builds raw SQL by hand, combining a word-initial regexp with a prefix LIKE. Its
 * regex-character helper is shared with the product controller in the same package.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.alnotro.travellingsalesman.model.stores.Stores;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class DistributorDaoController {

    /**
     * Injected DAO. Several methods check it for null and then quietly do nothing, while others
     * use it directly inside their try block.
     */
    private Dao<Stores, Integer> mDistributorDao;
    private final String TAG = getClass().getSimpleName();

    public DistributorDaoController(Dao<Stores, Integer> mDistributorDao) {
        this.mDistributorDao = mDistributorDao;
    }

    /**
     * Inserts the store if its id is not yet in the table and otherwise updates that row. SQL
     * errors are logged and swallowed.
     */
    public void saveStoreData(Stores mObjStores) {
        try {
            mDistributorDao.createOrUpdate(mObjStores);
        } catch (SQLException ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "saveStoreData exception: ", ex);
        }
    }

    /**
     * Returns the total row count, or 0 when counting fails, so 0 does not prove the table is
     * empty. trancateData uses this value to decide whether to delete.
     */
    public long getcount() {
        long count = 0;
        try {
            count = mDistributorDao.countOf();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getcount exception: ", ex);
        }
        return count;
    }

    /**
     * Looks up a store by primary key. It returns null when no row matches, when the DAO is null,
     * or when the query throws.
     */
    public Stores getStoreDetail(Integer mInt) {
        Stores mObjStores = null;
        try {
            if (null != mDistributorDao) {
                mObjStores = mDistributorDao.queryForId(mInt);
            }
        } catch (SQLException ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getStoreDetail exception: ", ex);
        }
        return mObjStores;
    }

    /**
     * Sorting by store_id descending and limiting to one row gives a list holding at most the
     * store with the highest id. The list is empty when the table is empty or the DAO is null.
     */
    public List<Stores> getStoreWithMaxId() {
        List<Stores> storesList = new ArrayList<>();
        try {
            if (null != mDistributorDao) {
                QueryBuilder<Stores, Integer> storeQueryBuilder = mDistributorDao.queryBuilder();
                storeQueryBuilder.orderBy("store_id", false);
                storeQueryBuilder.limit(1L);
                storesList = storeQueryBuilder.query();
            }
        } catch (SQLException ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getStoreWithMaxId exception: ", ex);
        }
        return storesList;
    }

    /**
     * Loads every row. Any failure leaves the initial empty list as the result.
     */
    public List<Stores> getallStore() throws SQLException {
        List<Stores> mObjStoreList = new ArrayList<>();

        try {
            mObjStoreList = mDistributorDao.queryForAll();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getallStore exception: ", ex);
        }
        return mObjStoreList;
    }

    /**
     * Selects the rows whose sync_status equals 0. Errors give an empty list.
     */
    public List<Stores> getallUnsyncStore() throws SQLException {
        List<Stores> mObjStoreList = new ArrayList<>();

        try {
            QueryBuilder<Stores, Integer> mPreparedQuery = mDistributorDao.queryBuilder();
            mPreparedQuery.where().eq("sync_status", 0);
            mObjStoreList = mPreparedQuery.query();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getall unsync data exception: ", ex);
        }
        return mObjStoreList;
    }

    /**
     * Matches store_priority exactly against type and returns an empty list on failure.
     */
    public List<Stores> getSpecificTypeStore(String type) {
        List<Stores> mObjStoreList = new ArrayList<>();
        try {
            QueryBuilder<Stores, Integer> store = mDistributorDao.queryBuilder();
            store.where().eq("store_priority", type);
            mObjStoreList = store.query();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "findByContactNo exception: ", ex);
        }
        return mObjStoreList;
    }

    /**
     * Exact match on contact_no, so numbers formatted differently do not match. Several stores can
     * share a number, so the result is a list.
     */
    public List<Stores> findByContactNo(String strNo) {
        List<Stores> mObjStoreList = new ArrayList<>();
        try {
            QueryBuilder<Stores, Integer> store = mDistributorDao.queryBuilder();
            store.where().eq("contact_no", strNo);
            mObjStoreList = store.query();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "findByContactNo exception: ", ex);
        }
        return mObjStoreList;
    }

    /**
     * Returns one page of stores sorted by name. "all_store" in any letter case skips the priority
     * filter. For example, offset 20 and limit 10 return the 21st to 30th stores by name. Errors,
     * including a null storeType, are logged to Logcat only and give an empty list.
     */
    public List<Stores> getSpecficStoreWithLimit(String storeType, int offset, int limit) {
        List<Stores> mObjStoreList = new ArrayList<>();
        try {
            QueryBuilder<Stores, Integer> storeQueryBuilder = mDistributorDao.queryBuilder();
            if (!storeType.equalsIgnoreCase("all_store")) {
                storeQueryBuilder.where().eq("store_priority", storeType);
            }
            storeQueryBuilder.orderBy("store_name", true);
            storeQueryBuilder.offset((long) offset).limit((long) limit);
            mObjStoreList = storeQueryBuilder.query();
        } catch (Exception ex) {
            Log.e(TAG, "getDataWithLimit exception: ", ex);
        }
        return mObjStoreList;
    }

    /**
     * Returns a page with no ORDER BY, so the row order across pages is whatever the database
     * returns.
     */
    public List<Stores> getDataWithLimit(int offset, int limit) {
        List<Stores> mObjStoreList = new ArrayList<>();
        try {
            QueryBuilder<Stores, Integer> storeQueryBuilder = mDistributorDao.queryBuilder();
            storeQueryBuilder.offset((long) offset).limit((long) limit);
            mObjStoreList = storeQueryBuilder.query();
        } catch (Exception ex) {
            Log.e(TAG, "getDataWithLimit exception: ", ex);
        }

        return mObjStoreList;
    }

    /**
     * Builds a raw query whose shape depends on the length of the search text. One character gives
     * a prefix LIKE. Longer text gives a regexp on the lowercased name, where successive
     * characters must start successive words, OR a prefix LIKE on the original text. Rows are
     * mapped through Stores.getStoreWithColumnValue. Errors give an empty list.
     */
    public List<Stores> getSearchedStore(String strSearchQuery) throws SQLException {
        String queryString;
        List<Stores> mObjStoreList = new ArrayList<>();

        try {
            StringBuilder builder = new StringBuilder();
            String likeClause;
            // Single quotes are doubled so the search text stays inside the SQL string literal
            String escapedQuery = strSearchQuery.replace("'", "''");
            // For "ab" the pattern becomes ^[a][\w-]*(\s+[b][\w-]*).*, so "alpha beta" matches. An
            // empty query takes the else branch and yields LIKE '%', which matches every store.
            if (strSearchQuery.length() > 1) {
                int count;
                StringBuilder stringBuffer = new StringBuilder();
                char[] chars = strSearchQuery.toLowerCase(Locale.ROOT).toCharArray();

                // Each following character must start a further word, nested inside the previous group
                for (int i = 0; i < chars.length; i++) {
                    if (i != 0) {
                        if (stringBuffer.toString().endsWith(")")) {
                            // When the buffer already ends in closing parens, the new group is
                            // inserted just before them, which nests it inside the last group. For
                            // "abc", after "b" the buffer ends in one ")", so the "c" group goes
                            // before it, giving ^[a][\w-]*(\s+[b][\w-]*(\s+[c][\w-]*)).
                            count = StringUtils.countMatches(stringBuffer, ")");
                            int position = stringBuffer.length() - count;
                            stringBuffer.insert(position, "(\\s+[" + escapeRegexChar(chars[i]) + "][\\w-]*)");
                        } else {
                            stringBuffer.append("(\\s+[");
                            stringBuffer.append(escapeRegexChar(chars[i]));
                            stringBuffer.append("][\\w-]*)");
                        }
                    } else {
                        // The first character is anchored at the start of the name. [\w-]* lets
                        // the rest of that word contain letters, digits, underscores or hyphens.
                        stringBuffer.append("^[");
                        stringBuffer.append(escapeRegexChar(chars[i]));
                        stringBuffer.append("][\\w-]*");
                    }
                }
                // This alternative compares the unlowered text as a plain prefix. So "ab" also
                // finds "abacus", which the regexp rejects because it needs a space before the
                // "b".
                likeClause = " OR store_name LIKE '" + escapedQuery + "%'";
                builder.append("SELECT * FROM stores WHERE LOWER(store_name) regexp '");
                // Quotes are doubled again here because escapeRegexChar turns a quote into
                // backslash-quote, which still sits inside the SQL string literal.
                builder.append(stringBuffer.toString().replace("'", "''"));
                builder.append(".*'");
                builder.append(likeClause);
            } else {
                builder.append("SELECT * FROM stores WHERE store_name LIKE '");
                builder.append(escapedQuery);
                builder.append("%'");
            }
            queryString = builder.toString();
            Log.i(TAG, "getSearchStore  queryString: " + builder);
            // Each raw row is turned into a Stores by a fresh instance, using the column names and
            // their string values.
            RawRowMapper<Stores> rawRowMapper = new RawRowMapper<Stores>() {
                @Override
                public Stores mapRow(String[] columnNames, String[] resultColumns) {
                    return new Stores().getStoreWithColumnValue(columnNames, resultColumns);
                }
            };
            GenericRawResults<Stores> rawResults = mDistributorDao.queryRaw(queryString, rawRowMapper);
            List<Stores> mStoreList = rawResults.getResults();
            // A null result list is skipped, so the method always returns a non-null list.
            if (null != mStoreList)
                mObjStoreList.addAll(mStoreList);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getSearchStore exception: ", ex);
        }

        return mObjStoreList;
    }

    /**
     * Letters and digits pass through unchanged. Any other character gets a backslash so it is
     * taken literally inside the bracket class; for example '.' becomes "\.". The method is
     * package-private and static so the product controller can reuse it.
     */
    static String escapeRegexChar(char c) {
        return Character.isLetterOrDigit(c) ? String.valueOf(c) : "\\" + c;
    }

    /**
     * Returns every store whose section_id equals the argument. Unlike the list methods above, it
     * returns null rather than an empty list when the DAO is null or the query fails.
     */
    public List<Stores> getStoreUsingFKey(Integer mInt) {
        List<Stores> mObjStoreList = null;
        try {
            if (null != mDistributorDao) {
                mObjStoreList = mDistributorDao.queryForEq("section_id", mInt);
            }
        } catch (SQLException ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getStoreUsingFKey exception: ", ex);
        }
        return mObjStoreList;
    }

    /**
     * Writes all fields of the object to the row with the same id. A null DAO makes this a no-op.
     */
    public void updateData(Stores mStores) {
        try {
            if (null != mDistributorDao) {
                mDistributorDao.update(mStores);
            }
        } catch (SQLException ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "updateData exception: ", ex);
        }
    }

    public void deleteData(Stores mStores) {
        try {
            if (null != mDistributorDao) {
                // Deletes the row matching this object's id.
                mDistributorDao.delete(mStores);
            }
        } catch (SQLException ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "deleteData exception: ", ex);
        }
    }

    public void deleteData(List<Stores> mStoreList) {
        try {
            if (null != mDistributorDao) {
                // Deletes the rows for every store in the list.
                mDistributorDao.delete(mStoreList);
            }
        } catch (SQLException ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "deleteData exception: ", ex);
        }
    }

    /**
     * Deletes every row with a store_id of 0 or more, so rows with negative ids stay. The delete
     * is skipped when getcount reports no rows, which includes a failed count.
     */
    public void trancateData() {
        try {
            if (null != mDistributorDao) {
                DeleteBuilder<Stores, Integer> deleteBuilder = mDistributorDao.deleteBuilder();
                if (getcount() > 0) {
                    deleteBuilder.where().ge("store_id", 0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException ex) {
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "trancateData exception: ", ex);
        }
    }

    /**
     * Updates the row whose store_id equals mID with values from upDateddata, which can change the
     * row's primary key itself. A value of 1 writes only the id, sync status and duplicate flag. A
     * value of 2 writes the full set of listed columns. Any other value updates nothing.
     */
    public void updateStoreData(Integer mID, Stores upDateddata, int value) {
        try {
            if (null != mDistributorDao) {
                UpdateBuilder<Stores, Integer> updateBuilder = mDistributorDao.updateBuilder();
                switch (value) {
                    case 1:
                        updateBuilder.where().eq("store_id", mID);
                        updateBuilder.updateColumnValue("store_id", upDateddata.getStoreId());
                        updateBuilder.updateColumnValue("sync_status", upDateddata.getSyncStatus());
                        updateBuilder.updateColumnValue("duplicate_store", upDateddata.isDupicate());
                        updateBuilder.update();
                        break;
                    case 2:
                        updateBuilder.where().eq("store_id", mID);
                        updateBuilder.updateColumnValue("store_id", upDateddata.getStoreId());
                        updateBuilder.updateColumnValue("store_name", upDateddata.getStoreName());
                        updateBuilder.updateColumnValue("latitude", upDateddata.getStoreLatitude());
                        updateBuilder.updateColumnValue("longitude", upDateddata.getStoreLongitude());
                        updateBuilder.updateColumnValue("duplicate_store", upDateddata.isDupicate());
                        updateBuilder.updateColumnValue("store_type", upDateddata.getStoreType());
                        updateBuilder.updateColumnValue("outlet_id", upDateddata.getUnitId());
                        updateBuilder.updateColumnValue("pincode", upDateddata.getStorePincode());
                        updateBuilder.updateColumnValue("store_unique_id", upDateddata.getUniqueIdentityNo());
                        updateBuilder.updateColumnValue("store_image", upDateddata.getStoreImage());
                        updateBuilder.updateColumnValue("store_address", upDateddata.getStoreAddress());
                        updateBuilder.updateColumnValue("contact_no", upDateddata.getStoreContactNumber());
                        updateBuilder.updateColumnValue("sync_status", upDateddata.getSyncStatus());
                        updateBuilder.update();
                        break;
                }
            }
        } catch (SQLException mException) {
            FirebaseCrashlytics.getInstance().log(mException.toString());
            Log.e(TAG, "updateData exception: ", mException);
        }
    }

}
