/*
 * Wraps an ORMLite Dao for Resource rows to save, count, look up, search, bulk-delete and
 * partially update them. Every method catches database errors, logs them to Crashlytics and
 * Logcat, and returns a fallback such as zero, an empty list or null, so callers never see the
 * exception. The name and number search builds raw SQL, either prefix LIKE queries or a regex that
 * matches successive word initials. trancateData relies on getcount, and updateCustomData can
 * rewrite a row's resource_id.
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
import com.alnotro.travellingsalesman.model.resources.Resource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ResourceDAOController {

    /**
     * Simple class name, used as the Logcat tag for every log call below.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Set only by the constructor in this class; the null checks in several methods turn a missing
     * dao into a silent no-op or a null or empty result.
     */
    private Dao<Resource, Integer> mResourceDao;

    public ResourceDAOController(Dao<Resource, Integer> mResourceDao) {
        this.mResourceDao = mResourceDao;
    }

    /**
     * createOrUpdate inserts the row or updates the existing row with the same id; a failure is
     * only logged, so the caller cannot tell whether the save happened.
     */
    public void saveResourceData(Resource resource) {
        try {
            mResourceDao.createOrUpdate(resource);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveResourceData exception: ", e);
        }
    }

    /**
     * Returns 0 on any exception, including a null dao, so a failure looks the same as an empty
     * table; trancateData depends on this value.
     */
    public long getcount() {
        long count = 0;
        try {
            count = mResourceDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: ", e);
        }
        return count;

    }

    /**
     * Returns null when no row has this id, when the dao is null, or when the query fails.
     */
    public Resource getResourceDetail(Integer id) {
        Resource resource = null;
        try {
            if (mResourceDao != null) {
                resource = mResourceDao.queryForId(id);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getResourceDetail exception: ", e);
        }
        return resource;

    }

    /**
     * Sorts by resource_id descending and keeps one row, so with ids 3, 7 and 5 the list holds
     * only the resource with id 7; it is empty for an empty table or on failure.
     */
    public List<Resource> getResourceWithMaxId() {
        List<Resource> resourceList = new ArrayList<>();
        try {
            if (mResourceDao != null) {
                QueryBuilder<Resource, Integer> queryBuilder = mResourceDao.queryBuilder();
                queryBuilder.orderBy("resource_id", false);
                queryBuilder.limit(1L);
                resourceList = queryBuilder.query();
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getResourceWithMaxId exception: ", e);
        }
        return resourceList;
    }

    /**
     * Any exception, including a null dao, is caught here and yields an empty list.
     */
    public List<Resource> getallResource() throws SQLException {
        List<Resource> resource = new ArrayList<>();
        try {
            resource = mResourceDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallResource exception: ", e);
        }
        return resource;
    }

    /**
     * Selects rows whose sync_status equals 0; on failure the caller gets an empty list.
     */
    public List<Resource> getallUnsyncResource() throws SQLException {
        List<Resource> resource = new ArrayList<>();
        try {
            QueryBuilder<Resource, Integer> queryBuilder = mResourceDao.queryBuilder();
            queryBuilder.where().eq("sync_status", 0);
            resource = queryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getall unsync data exception: ", e);
        }
        return resource;
    }

    /**
     * Selects rows whose customer_id is not NULL.
     */
    public List<Resource> getallResourceWithCustomer() throws SQLException {
        List<Resource> resource = new ArrayList<>();
        try {
            QueryBuilder<Resource, Integer> queryBuilder = mResourceDao.queryBuilder();
            queryBuilder.where().isNotNull("customer_id");
            resource = queryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallResourceWithCustomer exception: ", e);
        }
        return resource;
    }

    /**
     * Exact equality on resource_contact_no, so a partial number matches nothing;
     * getSearchResource handles prefixes.
     */
    public List<Resource> findByContactNo(String contactNo) {
        List<Resource> list = new ArrayList<>();
        try {
            QueryBuilder<Resource, Integer> builder = mResourceDao.queryBuilder();
            builder.where().eq("resource_contact_no", contactNo);
            list = builder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "findByContactNo exception: ", e);
        }
        return list;
    }

    /**
     * When isNumeric is true, matches contact numbers by prefix. Otherwise it matches names by
     * prefix, and for input longer than one character also by word initials. The text is passed as
     * a bound argument rather than spliced into the SQL, and each row is built from the column
     * names and values that ORMLite hands the mapper.
     */
    public List<Resource> getSearchResource(String queryText, boolean isNumeric) throws SQLException {
        List<Resource> list = new ArrayList<>();
        try {
            if (isNumeric) {
                // With queryText "98" the argument becomes "98%", which matches every contact
                // number starting with 98.
                String Query = "SELECT * FROM resources WHERE resource_contact_no LIKE ?";
                GenericRawResults<Resource> rawResults = mResourceDao.queryRaw(Query, new RawRowMapper<Resource>() {
                    @Override
                    public Resource mapRow(String[] strings, String[] strings1) {
                        Resource resource = new Resource();
                        // mapRow receives the column names first and the row's values second, and
                        // both go to getResourceWithColumnValue.
                        return resource.getResourceWithColumnValue(strings, strings1);
                    }
                }, queryText + "%");
                List<Resource> resourceList = rawResults.getResults();
                if (resourceList != null) {
                    list.addAll(resourceList);
                }
            } else {
                StringBuilder queryBuilder = new StringBuilder();
                String[] queryArgs;
                // A single character only gets a prefix LIKE, because the initials regex would add
                // nothing to it.
                if (queryText.length() > 1) {
                    // builds a regex matching names whose successive words start with the typed characters
                    StringBuilder regexBuilder = new StringBuilder();
                    char[] chars = queryText.toLowerCase().toCharArray();
                    for (int i = 0; i < chars.length; i++) {
                        if (i == 0) {
                            // The first character is anchored to the start of the name and may be
                            // followed by any word characters or hyphens.
                            regexBuilder.append("^[");
                            regexBuilder.append(DistributorDaoController.escapeRegexChar(chars[i]));
                            regexBuilder.append("][\\w-]*");
                        } else {
                            // From the third character on, the builder ends with closing
                            // parentheses. The new group is inserted before them, so each group
                            // nests inside the previous one. For "abc" this gives
                            // ^[a][\w-]*(\s+[b][\w-]*(\s+[c][\w-]*)).
                            if (regexBuilder.toString().endsWith(")")) {
                                // Every ")" in the builder is counted as part of the trailing run,
                                // so insertAt lands just before it. For ^[a][\w-]*(\s+[b][\w-]*)
                                // there is one, so the insert goes one character from the end.
                                int matches = StringUtils.countMatches(regexBuilder, ")");
                                int insertAt = regexBuilder.length() - matches;
                                String stringBuilder = "(\\s+[" + DistributorDaoController.escapeRegexChar(chars[i]) + "][\\w-]*)";
                                regexBuilder.insert(insertAt, stringBuilder);
                            } else {
                                // Second character: the first group is appended, requiring
                                // whitespace and then a word starting with that character.
                                regexBuilder.append("(\\s+[");
                                regexBuilder.append(DistributorDaoController.escapeRegexChar(chars[i]));
                                regexBuilder.append("][\\w-]*)");
                            }
                        }
                    }


                    String orQuery = " OR resource_name LIKE ?";
                    // Both the name and the pattern are lowercased, so matching is
                    // case-insensitive. For "ab", "anil bakers" matches but "anil kumar bakers"
                    // does not, because the initials must come from consecutive words.
                    queryBuilder.append("SELECT * FROM resources WHERE LOWER(resource_name) regexp ?");
                    // The OR branch also keeps plain prefix matches, so "ab" still finds "abbey",
                    // which has no second word.
                    queryBuilder.append(orQuery);
                    // The arguments bind in order: the regex with a trailing ".*" for the first ?,
                    // and the prefix pattern for the second.
                    queryArgs = new String[]{regexBuilder + ".*", queryText + "%"};
                } else {
                    queryBuilder.append("SELECT * FROM resources WHERE resource_name LIKE ?");
                    queryArgs = new String[]{queryText + "%"};
                }
                // Logs the SQL with its ? placeholders only; the bound values do not appear in the
                // log.
                Log.i(TAG, "getSearchResource  queryString: " + queryBuilder);
                GenericRawResults<Resource> rawResults = mResourceDao.queryRaw(queryBuilder.toString(), new RawRowMapper<Resource>() {
                    @Override
                    public Resource mapRow(String[] strings, String[] strings1) {
                        Resource resource = new Resource();
                        return resource.getResourceWithColumnValue(strings, strings1);
                    }
                }, queryArgs);
                // getResults reads every matched row into a list. The rows are copied into list,
                // so a failure in either branch still returns the empty list created above.
                List<Resource> resourceList = rawResults.getResults();
                if (resourceList != null) {
                    list.addAll(resourceList);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getSearchResource exception: ", e);
        }
        return list;
    }

    /**
     * Unlike the other list queries, this returns null rather than an empty list when the dao is
     * null or the query fails.
     */
    public List<Resource> getResourceUsingFKey(Integer id) {
        List<Resource> resources = null;
        try {
            if (mResourceDao != null) {
                resources = mResourceDao.queryForEq("section_id", id);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getResourceUsingFKey exception: ", e);
        }
        return resources;
    }

    /**
     * Updates the row matching the resource's id with all of its fields; nothing happens when the
     * dao is null.
     */
    public void updateData(Resource resource) {
        try {
            if (mResourceDao != null) {
                mResourceDao.update(resource);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateData exception: ", e);
        }
    }

    public void deleteData(Resource resource) {
        try {
            if (mResourceDao != null) {
                mResourceDao.delete(resource);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "deleteData exception: ", e);
        }
    }

    /**
     * Deletes all given resources in one dao call; a failure is logged under the same message as
     * deleteData.
     */
    public void deleteDataList(List<Resource> list) {
        try {
            if (mResourceDao != null) {
                mResourceDao.delete(list);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "deleteData exception: ", e);
        }
    }

    /**
     * Deletes every row with resource_id of 0 or more, so rows with negative ids would remain. The
     * count check skips the delete on an empty table, and also when getcount fails and returns 0.
     */
    public void trancateData() {
        DeleteBuilder<Resource, Integer> deleteBuilder;
        try {
            if (mResourceDao != null) {
                deleteBuilder = mResourceDao.deleteBuilder();
                if (this.getcount() > 0) {
                    deleteBuilder.where().ge("resource_id", 0);
                    deleteBuilder.delete();
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ", e);
        }
    }

    /**
     * which chooses the column set: 1 updates the identifiers, customer link, sync status, address
     * id and duplicate flag; 2 updates nearly every column. Any other value updates nothing. Rows
     * are matched on the old id, so resource_id itself can change: row 12 updated with a Resource
     * whose id is 340 ends up with resource_id 340.
     */
    public void updateCustomData(Integer id, Resource resource, int which) {
        try {
            if (mResourceDao != null) {
                UpdateBuilder<Resource, Integer> builder = mResourceDao.updateBuilder();
                switch (which) {
                    case 1:
                        builder.where().eq("resource_id", id);
                        builder.updateColumnValue("resource_id", resource.getResourceId());
                        builder.updateColumnValue("customer_id", resource.getCustomerId());
                        builder.updateColumnValue("sync_status", resource.getSyncStatus());
                        // Some columns are filled from getters with other names, such as
                        // resource_address_id from getCustomerAddressId here, and outlet_id from
                        // getUnitId in case 2.
                        builder.updateColumnValue("resource_address_id", resource.getCustomerAddressId());
                        builder.updateColumnValue("duplicate", resource.isDupicate());
                        builder.update();
                        break;
                    case 2:
                        builder.where().eq("resource_id", id);
                        builder.updateColumnValue("resource_id", resource.getResourceId());
                        builder.updateColumnValue("resource_name", resource.getResourceName());
                        builder.updateColumnValue("customer_id", resource.getCustomerId());
                        builder.updateColumnValue("latitude", resource.getCustomerLatitude());
                        builder.updateColumnValue("longitude", resource.getCustomerLongitude());
                        builder.updateColumnValue("resource_state_id", resource.getResourceStateId());
                        builder.updateColumnValue("resource_state_name", resource.getResourceStateName());
                        builder.updateColumnValue("duplicate", resource.isDupicate());
                        builder.updateColumnValue("resource_type", resource.getResourceType());
                        builder.updateColumnValue("resource_type_id", resource.getResourceTypeId());
                        builder.updateColumnValue("outlet_id", resource.getUnitId());
                        builder.updateColumnValue("child_user_id", resource.getChildUserId());
                        builder.updateColumnValue("user_id", resource.getUserId());
                        builder.updateColumnValue("customer_state_id", resource.getCustomerStateId());
                        builder.updateColumnValue("customer_state_name", resource.getCustomerState());
                        builder.updateColumnValue("resource_address", resource.getCustomerAddress());
                        builder.updateColumnValue("resource_address_id", resource.getCustomerAddressId());
                        builder.updateColumnValue("resource_contact_no", resource.getCustomerContactNo());
                        builder.updateColumnValue("sync_status", resource.getSyncStatus());
                        builder.updateColumnValue("unique_id", resource.getUniqueIdentityNo());
                        builder.updateColumnValue("beat_id", resource.getBeatId());
                        builder.updateColumnValue("beat_name", resource.getBeatName());
                        // Only the columns listed in this case change; all other stored values
                        // stay as they were.
                        builder.update();
                        break;
                }
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateData exception: ", e);
        }
    }
}
