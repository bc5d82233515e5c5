/*
 * Stores and retrieves Customers records through an ORMLite DAO, with lookups by id, by resource
 * and by sync_status, plus updates and single or batch deletes. The save path logs a JSON copy of
 * the customer through AppController before writing, then reports the customer's id back. DAO
 * failures are caught and logged, and callers get 0, null or an empty list instead of an
 * exception. A failed update or delete therefore gives the caller no signal.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.model.customers.Customers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CustomerDaoController {

    private Dao<Customers, Integer> mCustomerDao;
    private final String TAG = this.getClass().getSimpleName();

    public CustomerDaoController(Dao<Customers, Integer> customerDao) {
        mCustomerDao = customerDao;
    }

    /**
     * The id is read from the object after createOrUpdate returns, so it is whatever id the
     * customer carries once written; if the write throws, 0 is returned.
     */
    public int saveCustomerData(Customers customer) {
        int id = 0;
        try {
            AppController.getInstance().showLog("saving customer " + new Gson().toJson(customer));
            mCustomerDao.createOrUpdate(customer);
            id = customer.getCustomerId();

        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveCustomerData: ", e);
        }
        return  id;
    }

    /**
     * null means no DAO, no customer with this id, or a failed query.
     */
    public Customers getCustomerDetail(Integer customerId){
        Customers mCustomer = null;
        try {
            if (mCustomerDao != null) {
                mCustomer = mCustomerDao.queryForId(customerId);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getCustomerDetail: ",e );
        }
        return mCustomer;
    }

    /**
     * Exact match on resource_id; an empty list covers both no matches and a failure.
     */
    public List<Customers> getCustomerByResourceId(Integer id) {
        List<Customers> hierarchyData = new ArrayList<>();
        try {
            QueryBuilder<Customers, Integer> builder = mCustomerDao.queryBuilder();
            Where<Customers, Integer> where = builder.where();
            where.eq("resource_id", id);
            hierarchyData = builder.query();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getCustomerByResourceId exception: ");
        }
        return hierarchyData;

    }

    /**
     * Selects rows whose sync_status equals 0; rows with any other value, or NULL, are excluded.
     */
    public List<Customers> getUnSyncCustomers() {
        List<Customers> hierarchyData = new ArrayList<>();
        try {
            QueryBuilder<Customers, Integer> builder = mCustomerDao.queryBuilder();
            Where<Customers, Integer> where = builder.where();
            where.eq("sync_status", 0);
            hierarchyData = builder.query();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getCustomerByResourceId exception: ");
        }
        return hierarchyData;

    }

    public  long getcount(){
        long count = 0;
        try {
            count =  mCustomerDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount exception: ");
        }
        return  count;
    }

    public List<Customers> getallCustomer(){
        List<Customers> hierarchyData = new ArrayList<>();
        try {
            hierarchyData =  mCustomerDao.queryForAll();

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallCustomer exception: ");
        }
        return  hierarchyData;

    }

    /**
     * update matches the stored row by the object's id and changes nothing if no such row exists;
     * unlike saveCustomerData it never inserts.
     */
    public void updateCustomer(Customers customer){
        try {
            mCustomerDao.update(customer);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateCustomer exception: ", e);
        }
    }


    /**
     * Deletes by primary key; an id with no stored row is not treated as an error.
     */
    public void deleteCustomerById(Integer customerId){
        try {
            mCustomerDao.deleteById(customerId);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "deleteCustomerById exception: ", e);
        }
    }

    public void deleteCustomer(Customers customer){
        try {
            mCustomerDao.delete(customer);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "deleteCustomer exception: ", e);
        }
    }

    /**
     * Deletes the listed customers, matched by id, in one DAO call; a null DAO skips the call.
     */
    public void deleteDataList(List<Customers> customers) {
        try {
            if (mCustomerDao != null) {
                mCustomerDao.delete(customers);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "deleteData exception: ",e );
        }
    }
}
