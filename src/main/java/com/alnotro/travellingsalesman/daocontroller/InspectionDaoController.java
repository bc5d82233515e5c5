/*
 * Wraps one ORMLite DAO for InspectionData rows with save, lookup, count, date-range and
 * sync-status queries, and bulk deletes. Every method works through the DAO passed to the
 * constructor. Most methods catch database failures, log them to Crashlytics and Logcat, and
 * return null, zero or an empty list instead of throwing, so callers cannot tell a failed query
 * from one with no matching rows. saveInspectionData rethrows after logging. In the sync_status
 * filters, 0 means not synced and 1 means synced.
 */
package com.alnotro.travellingsalesman.daocontroller;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InspectionDaoController {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Shared by every method. Only getDataById, trancateData and deleteAll check it for null
     * before use.
     */
    private Dao<InspectionData, Integer> mInspectionDao;

    public InspectionDaoController(Dao<InspectionData, Integer> mInspectionDao){
        this.mInspectionDao = mInspectionDao;
    }

    /**
     * createOrUpdate inserts the row when its id is not yet stored and updates it otherwise. The
     * SQLException is logged and then rethrown, so the caller still sees the failure.
     */
    public void saveInspectionData(InspectionData inspectionData) throws SQLException {
        try{
            mInspectionDao.createOrUpdate(inspectionData);
        }catch (SQLException e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "saveInspectionData exception: ",e );
            throw e;
        }
    }

    /**
     * Returns null in three cases: no row has this id, the DAO is null, or the query fails.
     */
    public InspectionData getDataById(Integer inspection_id){
        InspectionData data=null;
        try{
            if(mInspectionDao!=null){
                data=mInspectionDao.queryForId(inspection_id);
            }
        }catch (SQLException e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getDataById exception: ",e );
        }
        return data;
    }
    /**
     * Counts every row in the table. Any failure yields 0, which trancateData reads as an empty
     * table.
     */
    public long getcount(){
        long count=0;
        try {
            count = mInspectionDao.countOf();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getcount: ",e );
        }
        return count;
    }
    public long getDataCountBetweenDate( int pEntityType, Date pStartDate, Date pEndDate) {
        long count=0;
        try{
            QueryBuilder<InspectionData, Integer> queryBuilder=mInspectionDao.queryBuilder();
            // setCountOf(true) makes prepare() build a COUNT query rather than a row select.
            // Without it, countOf(PreparedQuery) would not receive a count statement.
            queryBuilder.setCountOf(true);
            // SQL BETWEEN includes both ends, so an inspection dated exactly pEndDate is counted.
            // Only rows whose inspected_entity_type equals pEntityType are included.
            queryBuilder.where().between("inspection_date",pStartDate,pEndDate).and().eq("inspected_entity_type",pEntityType);
            count = mInspectionDao.countOf(queryBuilder.prepare());

        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getDataCountBetweenDate exception: ", e);
        }
        return count;
    }

    /**
     * If queryForAll fails, the empty ArrayList created above is returned instead of the query
     * result.
     */
    public List<InspectionData> getallData() throws SQLException {
        List<InspectionData> list_data=new ArrayList<>();
        try{
            list_data=mInspectionDao.queryForAll();
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getallData exception: ", e);
        }
        return list_data;
    }
    /**
     * Unlike getDataCountBetweenDate, this counts across all entity types. It narrows the long
     * count to int, and it logs failures only to Logcat.
     */
    public int getDataCountUsingDate(Date mStartDate, Date mEndDate) {
        int count=0;
        try {
            QueryBuilder<InspectionData,Integer> queryBuilder=mInspectionDao.queryBuilder();
            queryBuilder.where().between("inspection_date", mStartDate, mEndDate);
            count= (int) queryBuilder.countOf();
        } catch (Exception e) {
            Log.e(TAG, "getDataUsingDateWithLimit exception: ",e);
        }
        return count;
    }



    public List<InspectionData> getInspectionsBetweenDateWithLimit(int pEntityType,Date pStartDate, Date pEndDate, int offset, int limit) {
        List<InspectionData> inspectionData =new ArrayList<>();
        try {
            QueryBuilder<InspectionData, Integer> queryBuilder=mInspectionDao.queryBuilder();
            queryBuilder.where().between("inspection_date",pStartDate,pEndDate).and().eq("inspected_entity_type",pEntityType);
            // Pages through the matching rows. For example, offset 20 with limit 10 skips 20 rows
            // and returns at most the next 10. No orderBy is set, so the row order is whatever the
            // database returns.
            queryBuilder.offset((long) offset).limit((long) limit);
            inspectionData= queryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getInspectionsBetweenDate exception: ", e);
        }
        return inspectionData;
    }

    public List<InspectionData> getInspectionBetweenDate(Date pStartDate, Date pEndDate){
        List<InspectionData> inspectionData =new ArrayList<>();
        try {

            QueryBuilder<InspectionData, Integer> queryBuilder=mInspectionDao.queryBuilder();
            // Uses an inclusive date range over every entity type and every sync status.
            queryBuilder.where().between("inspection_date",pStartDate,pEndDate);
            inspectionData= queryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getInspectionBetweenDate exception: ", e);
        }
        return inspectionData;
    }
    public List<InspectionData> getPreviosMonthInspections(Date currentDate){
        List<InspectionData> inspectionData =new ArrayList<>();
        try {

            QueryBuilder<InspectionData, Integer> queryBuilder=mInspectionDao.queryBuilder();
            // sync_status 1: synced
            queryBuilder.where().le("inspection_date",currentDate).and().eq("sync_status", 1);
            inspectionData= queryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getPreviosMonthInspections exception: ", e);
        }
        return inspectionData;
    }

    public List<InspectionData> lookupInspectionByEntityId(int pEntityType, Integer  mResourceID)throws SQLException {
        List<InspectionData> list_category = new ArrayList<>();
        try {
            QueryBuilder<InspectionData, Integer> queryBuilder = mInspectionDao.queryBuilder();
            // sync_status 0: not synced
            queryBuilder.where().eq("inspected_entity_id", mResourceID).and().eq("sync_status", 0)
                    .and().eq("inspected_entity_type",pEntityType);
            list_category = queryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "lookupInspectionByResourceId exception: ",e );
        }
        return list_category;
    }


    public List<InspectionData> getallUnsyncInspection(int pEntityType) throws SQLException {
        List<InspectionData> list_category=new ArrayList<>();
        try {
            QueryBuilder<InspectionData, Integer> queryBuilder=mInspectionDao.queryBuilder();
            // Returns every unsynced row of one entity type, whatever its entity id.
            queryBuilder.where().eq("sync_status", 0).and().eq("inspected_entity_type", pEntityType);
            list_category=queryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getall unsync data exception: ", e);
        }
        return list_category;
    }

    public List<InspectionData> getInspectionsByResourceId(Integer mResourceID)throws SQLException {
        List<InspectionData> list_category = new ArrayList<>();
        try {
            QueryBuilder<InspectionData, Integer> queryBuilder = mInspectionDao.queryBuilder();
            // Matches on entity id alone, regardless of entity type or sync status. The resulting
            // list size is logged at info level.
            queryBuilder.where().eq("inspected_entity_id", mResourceID);
            list_category = queryBuilder.query();
            Log.i(TAG, "getInspectionsByResourceId list size: " + list_category.size());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getInspectionsByResourceId exception: " + e);
        }
        return list_category;
    }
    public List<InspectionData> getInspectionsForNewEntity(Integer entityId){
        List<InspectionData> inspectionData =new ArrayList<>();
        try {

            QueryBuilder<InspectionData, Integer> queryBuilder=mInspectionDao.queryBuilder();
           // Selects the same rows as lookupInspectionByEntityId but without the entity type
           // filter. So unsynced rows of any type sharing this id are returned.
           queryBuilder.where().eq("inspected_entity_id",entityId)
                    .and()
                    .eq("sync_status",0);
           inspectionData= queryBuilder.query();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "getInspectionsForNewResource exception: ", e);
        }
        return inspectionData;
    }

    public void updateData(InspectionData data) throws SQLException {
        try{
            // update matches the row by its id. A failure is logged without the exception itself
            // and is not rethrown, so the caller is not told the update failed.
            mInspectionDao.update(data);
        }catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "updateData exception: " );
        }
    }

    public void trancateData(){
        try{
            if(mInspectionDao!=null){
                DeleteBuilder<InspectionData,Integer> mBuilder=mInspectionDao.deleteBuilder();
                // The delete only runs when the count is positive. Because getcount returns 0 on
                // failure, a failed count also skips the delete.
                long data= getcount();
                if(data >0){
                    // Matches every row whose inspection_id is zero or greater.
                    mBuilder.where().ge("inspection_id",0);
                    mBuilder.delete();
                }

            }

        }catch (SQLException e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "trancateData exception: ",e );
        }
    }

    public void deleteAll(List<InspectionData> data) {
        try {
            // Deletes the given rows by their ids in one DAO call. A null list or a null DAO
            // leaves the table unchanged.
            if(mInspectionDao!=null && data != null){
               mInspectionDao.delete(data);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "delete exception: ", e);
        }
    }
}
