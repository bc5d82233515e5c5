/*
 * Manages CustomerStates rows through an ORMLite DAO: single upserts, bulk inserts, lookups by id
 * or by a LIKE pattern on customer_state, a raw query for just the state names, and full or
 * partial deletes. Errors are logged rather than thrown, so reads fall back to null, 0 or empty
 * lists. Bulk loading uses plain inserts, unlike the single-row upsert, so rows already stored are
 * not updated by it. Clearing the table goes through getcount first, and a failed count skips the
 * delete.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.alnotro.travellingsalesman.model.customers.CustomerStates;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CustomerStatesDaoController {

    private final String TAG = this.getClass().getSimpleName();
    private Dao<CustomerStates, Integer> mCustomerStatesDao;

    public CustomerStatesDaoController(Dao<CustomerStates, Integer> customerStatesDao) {
        this.mCustomerStatesDao = customerStatesDao;
    }

    /**
     * Upsert keyed on the row id, so repeated saves of one state keep a single row.
     */
    public void saveStatesData(CustomerStates customerStates) {
        try {
            mCustomerStatesDao.createOrUpdate(customerStates);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveStatesData: ", e);
        }

    }

    /**
     * create only inserts and has no update path: an element whose id is already stored causes an
     * SQLException, which is only logged.
     */
    public void saveCustomerStatesList(Collection<CustomerStates> states) {
        try {
            mCustomerStatesDao.create(states);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveCustomerStatesList: ", e);
        }
    }

    public CustomerStates getStateDetail(Integer id) {
        CustomerStates customerStates = null;

        try {
            if (mCustomerStatesDao != null) {
                customerStates = mCustomerStatesDao.queryForId(id);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getStateDetail: ", e);
        }
        return customerStates;
    }

    public long getcount() {
        long count = 0;
        try {
            count = mCustomerStatesDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: ");
        }
        return count;
    }

    public List<CustomerStates> getallData() {
        List<CustomerStates> customerStatesList = new ArrayList<>();
        try {
            customerStatesList = mCustomerStatesDao.queryForAll();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ", e);
        }
        return customerStatesList;

    }

    /**
     * The argument is used as the LIKE pattern unchanged, with no wildcards added. "N%" matches
     * every state starting with N, while a value without % or _ matches only that value, with case
     * handling following the database's LIKE rules.
     */
    public List<CustomerStates> getCustomerState(String id) {
        List<CustomerStates> customerStatesList = new ArrayList<>();
        try {
            QueryBuilder<CustomerStates, Integer> builder = mCustomerStatesDao.queryBuilder();
            Where<CustomerStates, Integer> where = builder.where();
            where.like("customer_state", id);
            customerStatesList = builder.query();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getCustomerState exception: ", e);
        }
        return customerStatesList;

    }

    /**
     * Raw SQL against the customer_states table bypasses the entity mapping, so this table name
     * must stay in step with the one the DAO maps. The row mapper keeps column 0 of each row, the
     * only column selected, so one string comes back per row, duplicates and NULLs included, in no
     * guaranteed order.
     */
    public List<String> getStateNames() {
        List<String> customerStateNames = new ArrayList<>();
        try {
            String query = "SELECT customer_state FROM customer_states";

            GenericRawResults<String> rawResults = mCustomerStatesDao.queryRaw(query, new RawRowMapper<String>() {
                @Override
                public String mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                    return resultColumns[0];
                }
            });
            List<String> results = rawResults.getResults();

            // The null check covers getResults yielding no list; names are copied into the list
            // created above, so the method never returns null.
            if (results != null) customerStateNames.addAll(results);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getStatesNames exception: ", e);
        }
        return customerStateNames;

    }

    /**
     * Clears rows with id 0 or greater, skipping the delete when getcount reports an empty table
     * or the count failed.
     */
    public void trancateData() {
        try {
            if (mCustomerStatesDao != null) {
                DeleteBuilder<CustomerStates, Integer> deleteBuilder = mCustomerStatesDao.deleteBuilder();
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
     * Deletes only the given rows, matched by id; a null list or a null DAO makes this a no-op.
     */
    public void deleteAll(List<CustomerStates> customerStates) {
        try {
            if (mCustomerStatesDao != null && customerStates != null) {
                mCustomerStatesDao.delete(customerStates);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "delete exception: ", e);
        }
    }
}
