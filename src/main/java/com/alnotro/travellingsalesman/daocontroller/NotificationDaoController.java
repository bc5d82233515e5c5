/*
 * Wraps an ORMLite DAO for Notification rows. It offers create-or-update, lookup by id, count,
 * full and paged listing, filtering by entity and status, the top row by entity_id, update, and
 * deletes by id, by list or of all rows. Each method wraps its DAO call in a catch that sends the
 * message to Crashlytics, logs under TAG, and returns the method's starting value. As a result,
 * several methods declared to throw SQLException return an empty list or a blank Notification
 * instead.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alnotro.travellingsalesman.model.notifications.Notification;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NotificationDaoController {
    private final String TAG = this.getClass().getSimpleName();
    private Dao<Notification, Integer> mNotificationDao;
    public NotificationDaoController( Dao<Notification, Integer> notificationDao){
        this.mNotificationDao = notificationDao;
    }
    /**
     * Inserts the notification, or overwrites the row with the same id.
     */
    public void saveNotificationData(Notification notification) {
        try {
            mNotificationDao.createOrUpdate(notification);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"saveCartData: ",e);
        }
    }
    /**
     * Looks up by id; returns null when there is no such row, when the DAO is null, or when the
     * query fails.
     */
    public Notification getNotificationDetail(Integer name){
        Notification notification = null;
        try {
            if(mNotificationDao!=null){
                notification =  mNotificationDao.queryForId(name);
            }
        }catch (SQLException e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG,"getCartDetail: ",e);
        }
        return notification;
    }
    /**
     * Row count, or 0 on failure; trancateData relies on this value to skip its delete.
     */
    public long getcount() {

        long data=0;
        try{
            data = mNotificationDao.countOf();
        }catch (Exception ex){
            FirebaseCrashlytics.getInstance().log(ex.toString());
            Log.e(TAG, "getcount exception: " );
        }
        return data;
    }
    /**
     * Returns all rows in the order the database gives them, or an empty list on failure.
     */
    public List<Notification> getallNotification()throws SQLException{
        List<Notification> list_storage=new ArrayList<>();
        try{
            list_storage=mNotificationDao.queryForAll();
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getall exception: " );
        }
        return list_storage;
    }
    /**
     * Sorts by notification_id descending, skips offset rows and returns up to limit. For example,
     * offset 10 and limit 10 give the rows with the 11th to 20th highest ids.
     */
    public List<Notification> getallNotificationByLimit( int offset, int limit)throws SQLException{
        List<Notification> list_storage=new ArrayList<>();
        try{
            QueryBuilder<Notification,Integer> queryBuilder=mNotificationDao.queryBuilder();
            queryBuilder.orderBy("notification_id",false);
            queryBuilder.offset((long) offset).limit((long) limit);
            list_storage=queryBuilder.query();
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getall getallNotificationByLimit: ");
        }
        return list_storage;
    }
/**
 * Returns rows that match both the entity id and the exact notification_status string.
 */
public List<Notification> getNotificationByEntityId( int entity_id,String notification_status)throws SQLException{
    List<Notification> list_storage=new ArrayList<>();
    try{
        QueryBuilder<Notification, Integer> mBuilder =mNotificationDao.queryBuilder();
        mBuilder.where()
                .eq("entity_id",entity_id).and()
                .eq("notification_status",notification_status);
        list_storage=mBuilder.query();
    }catch (Exception e){
        FirebaseCrashlytics.getInstance().log(e.toString());
        Log.e(TAG, "getNotificationByOrderId exception: "+e );
    }
    return list_storage;
}
    /**
     * Returns the row with the highest entity_id by sorting descending and limiting to one. On an
     * empty table, data.get(0) throws, the catch logs it, and the newly constructed blank
     * Notification is returned instead of null.
     */
    public Notification getLastNotification()throws SQLException{
        Notification notification = new Notification();
        try{
            QueryBuilder<Notification, Integer> mBuilder =mNotificationDao.queryBuilder();
            mBuilder.orderBy("entity_id",false).limit((long) 1);
            List<Notification> data = mBuilder.query();
            notification = data.get(0);
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getNotificationByOrderId exception: "+e );
        }
        return notification;
    }
    /**
     * update changes the row with the same id and does not insert one that is missing.
     */
    public void updateNotifiation(Notification notification)throws SQLException{
        try{
            mNotificationDao.update(notification);
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateCart exception: " , e);
        }
    }
    /**
     * Deletes the row with this id; an id with no row deletes nothing.
     */
    public void deleteNotificationById(Integer id) throws SQLException{
        try{
            mNotificationDao.deleteById(id);
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "removeCart exception: " , e);
        }
    }
    /**
     * Deletes every row with notification_id 0 or greater, but only after getcount reports at
     * least one row; a failed count yields 0 and skips the delete.
     */
    public void trancateData(){
        try{
            if(mNotificationDao!=null){
                DeleteBuilder<Notification,Integer> mBuilder=mNotificationDao.deleteBuilder();
                long data= getcount();
                if(data >0){
                    mBuilder.where().ge("notification_id",0);
                    mBuilder.delete();
                }
            }

        }catch (SQLException e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: " , e);
        }
    }
    /**
     * Deletes each listed notification by its id in one DAO call, and is skipped when the DAO is
     * null.
     */
    public void deleteDataList( List<Notification> list_of_stock_for_delete) {
        try {
            if(mNotificationDao!=null)
                mNotificationDao.delete(list_of_stock_for_delete);
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "delete exception: ", e);
        }
    }


}
