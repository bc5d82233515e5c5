/*
 * Applies a server sync response to a locally stored resource and to the day-resource links that
 * point at it, synchronously on the calling thread. updateResource picks a path by requestType.
 * Type 1 keeps the local object and copies the server's resource, customer and address ids onto
 * it. Type 2 builds a new Resource from the response and marks it duplicate. Both paths then find
 * the day that matches the customer's recorded date and repoint each link stored under the old
 * resource id at the updated object. The listener receives that object, or onError(2, "error") on
 * any exception; any other request type calls neither callback.
 */
package com.alnotro.travellingsalesman.asynctask.resource;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.AvailableDayData;
import com.alnotro.travellingsalesman.model.outletdetails.Sections;
import com.alnotro.travellingsalesman.model.resources.DayResourceData;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.resources.ResourceResponseData;
import com.alnotro.travellingsalesman.model.resources.ResourceSyncResponse;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UpdateResouceTask {
    private final String TAG = getClass().getSimpleName();
    /**
     * The locally stored resource. Its id is the key for both the resource update and the link
     * lookup.
     */
    private Resource oldResource;
    private ResourceSyncResponse updatedResourceData;
    private int requestType;
    private ResponseListener<Resource> listener;
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;

    public UpdateResouceTask(Context context, int requestType, Resource oldResource, ResourceSyncResponse updatedResourceData,
                             ResponseListener<Resource> listener ){
        this.oldResource = oldResource;
        this.requestType = requestType;
        this.listener = listener;
        this.updatedResourceData = updatedResourceData;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    public void updateResource(){
        Log.i(TAG, "updateResource request type: "+requestType);
        Resource mResource = null;
        try {
            switch (requestType){
                case 1:
                    Log.i(TAG, "updateResource oldresource: "+oldResource);
                    mResource = updateNewResource(oldResource);
                    Log.i(TAG, "updateResource modified resource: "+mResource);
                    listener.onResponseReceive(mResource);
                    break;

                case 2:
                    mResource = updateExistingResource(updatedResourceData.getData(), oldResource);
                    listener.onResponseReceive(mResource);
                    break;

            }
        } catch (SQLException e) {
            buildAndPostException(e);
            e.printStackTrace();
            listener.onError(2, "error");
        } catch (Exception e){
            buildAndPostException(e);
            e.printStackTrace();
            listener.onError(2, "error");
        }
    }

    /**
     * The old id is captured before setResourceId overwrites it, because the stored row and its
     * links are still keyed by that id.
     */
    private Resource updateNewResource(Resource resource) throws SQLException {
        Resource newResource = updatedResourceData.getData().getResource();
        Integer oldId = resource.getResourceId();
        resource.setResourceId(newResource.getResourceId());
        resource.setCustomerId(newResource.getCustomerId());
        resource.setCustomerAddressId(newResource.getCustomerAddressId());
        resource.setDupicate(false);
        resource.setSyncStatus(1);
        mDatabaseHelper.getResourceDaoController().updateCustomData(oldId, resource,1);
        // Links are updated only when the customer has a recorded date. Otherwise only the
        // resource row changes.
        if(resource.getmCustomer()!=null && resource.getmCustomer().getRecordedDate()!=null) {
            Date recordedDate = resource.getmCustomer().getRecordedDate();
            Date startDate = getStartTime(recordedDate);
            Date endDate = getEndTime(recordedDate);
            if(startDate !=null && endDate!=null){
                List<AvailableDayData> dayList = mDatabaseHelper.getAvailableDayDao().
                        getDayUsingDate(startDate, endDate);
                // Only the first day in the date window is used, and links under any other
                // matching day stay unchanged.
                if(!dayList.isEmpty()){
                    AvailableDayData daysData = dayList.get(0);
                    List<DayResourceData> resourceDataList = mDatabaseHelper.getDayResourceDao().
                            getDataUsingForeigns(daysData.getId(), oldId);
                    for(DayResourceData dayResourceData : resourceDataList){
                        dayResourceData.setResource(resource);
                        mDatabaseHelper.getDayResourceDao().updateData(dayResourceData);
                    }
                }
            }
        }
        return resource;
    }

    /**
     * The response is expected to carry data. A null getData, or a null section list, throws and
     * ends in onError.
     */
    private Resource updateExistingResource(ResourceResponseData resourceResponseData, Resource oldResource) throws SQLException {
        Resource updatedResource = new Resource().buildExistingResourceData(resourceResponseData);
        List<Sections> sections = mDatabaseHelper.getSectionDaoController().getSectionByType("dinein");
        if(!(sections.isEmpty())) {
            Sections section = sections.get(0);
            updatedResource.setmSections(section);
        }
        updatedResource.setSyncStatus(1);
        updatedResource.setDupicate(true);
        // Keyed by the old local id, so the stored row is replaced by the server's version.
        mDatabaseHelper.getResourceDaoController().updateCustomData(oldResource.getResourceId(), updatedResource, 2);
        // The recorded date comes from the old resource's customer, not from the rebuilt resource.
        if(oldResource.getmCustomer()!=null && oldResource.getmCustomer().getRecordedDate()!=null){
            Date recordedDate = oldResource.getmCustomer().getRecordedDate();
            Date startDate = getStartTime(recordedDate);
            Date endDate = getEndTime(recordedDate);
            if(startDate !=null && endDate!=null){
                List<AvailableDayData> dayList = mDatabaseHelper.getAvailableDayDao().
                        getDayUsingDate(startDate, endDate);
                if(!dayList.isEmpty()){
                    AvailableDayData daysData = dayList.get(0);
                    List<DayResourceData> resourceDataList = mDatabaseHelper.getDayResourceDao().
                            getDataUsingForeigns(daysData.getId(), oldResource.getResourceId());
                    for(DayResourceData dayResourceData : resourceDataList){
                        dayResourceData.setResource(updatedResource);
                        mDatabaseHelper.getDayResourceDao().updateData(dayResourceData);
                    }
                }
            }
        }
        return updatedResource;
    }

    /**
     * Returns null for null input, and that null makes the callers skip the link update.
     * Milliseconds are kept from the input: 14:30:15.250 gives 00:00:00.250 here and 23:59:59.250
     * from getEndTime.
     */
    private Date getStartTime(Date date){
        Date date1 = null;
        if(date!=null){
            Calendar startCalender = Calendar.getInstance();
            startCalender.setTime(date);
            startCalender.set(Calendar.HOUR_OF_DAY, 0);
            startCalender.set(Calendar.MINUTE, 0);
            startCalender.set(Calendar.SECOND, 0);
            date1 =startCalender.getTime();
        }
        return date1;
    }

    private Date getEndTime(Date date){
        Date date1 = null;
        if(date!=null){
            Calendar endCalender = Calendar.getInstance();
            endCalender.setTime(date);
            endCalender.set(Calendar.HOUR_OF_DAY, 23);
            endCalender.set(Calendar.MINUTE, 59);
            endCalender.set(Calendar.SECOND, 59);
            date1 = endCalender.getTime();
        }
        return date1;
    }

    /**
     * Logs one Crashlytics line with the stored url, device id and user id, or only the exception
     * when there are no preferences.
     */
    private void buildAndPostException(Exception exception){
        if (mPreference != null) {
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String log = "subdomain--->"+mPreference.getString("url")+"---@device--->"+deviceId+"----@user--->"+userId+"-----exception--->"+exception;
            FirebaseCrashlytics.getInstance().log(log);
        }else{
            String log  = exception.toString();
            FirebaseCrashlytics.getInstance().log(log);
        }
    }
}
