/*
 * Loads one page of resources not visited during a selected week, with pending counts. mOffset
 * arrives as a 1-based page number. For page 1 it walks the week list from the start up to the
 * selected week, summing each week's non-visited count into a total, and fetches the first mLimit
 * rows of the selected week. For later pages it converts the page to a row offset and queries only
 * the selected week. The result goes into a PendingVisitModel. Status 2 or 3 marks a database or
 * other failure.
 */
package com.alnotro.travellingsalesman.asynctask.visit;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.visits.NonVisitedWeekData;
import com.alnotro.travellingsalesman.model.visits.PendingVisitModel;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RetrieveNonVisitHistoryDataAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    /**
     * On input a 1-based page number; doInBackground overwrites it with a 0-based row offset
     * before querying.
     */
    private int mOffset;
    private int mLimit;
    /**
     * Running total of non-visited resources across weeks; it is filled only on the first page.
     */
    private int count = 0;
    private PendingVisitModel pendingVisitModel;
    private NonVisitedWeekData mWeekData;
    private List<NonVisitedWeekData> weekDataList;
    private SharedPreferenceController mPreference;
    private ResponseListener<PendingVisitModel> listener;
    private DatabaseHelper mDatabaseHelper;
    private final String TAG = this.getClass().getSimpleName();

    public RetrieveNonVisitHistoryDataAsynctask(Context context, int offset, int limit, NonVisitedWeekData weekData, List<NonVisitedWeekData> mWeekDataList, ResponseListener<PendingVisitModel> listener){
        super("RetrieveNonVisitHistoryDataAsynctask");
        this.mOffset = offset;
        this.mLimit = limit;
        this.mWeekData = weekData;
        // The selected week is located in this list with indexOf, so it must equal one of its
        // elements.
        this.weekDataList = mWeekDataList;
        this.listener = listener;
        if(context != null){
            mDatabaseHelper = DatabaseHelper.getInstance(context);
            mPreference = SharedPreferenceController.getInstance(context);
        }
    }

    @Override
    protected void onPreExecute(){

    }

    @Override
    protected Integer doInBackground(String... strings) {
        try{
            pendingVisitModel = new PendingVisitModel();
            List<Resource> mResourceList = new ArrayList<>();
            // First page: the row offset becomes 0 and counts for all weeks up to the selected one
            // are gathered.
            if(mOffset == 1){
                mOffset = mOffset -1;
                // indexOf returns -1 when the week is absent, so the loop never runs and the
                // result has an empty list and zero counts.
                int currentWeekIndex = weekDataList.indexOf(mWeekData);
                int currentWeekCount = 0;
                // With the selected week at index 2, weeks 0 and 1 add only their counts, and week
                // 2 adds its count and its first mLimit rows.
                for(int index = 0; index<= currentWeekIndex; index++){
                    NonVisitedWeekData mNonVisitedWeekData = weekDataList.get(index);
                    Date weekStartDate = getWeekStartDay(mNonVisitedWeekData.getWeekStartDate());
                    Date weekEndDate = getWeekEndDay(mNonVisitedWeekData.getWeekEndDate());
                    if(index == currentWeekIndex){
                        currentWeekCount = mDatabaseHelper.getNonVisitedHistoryDao().nonVisitedResourceCountForweek(weekStartDate,weekEndDate);
                        count += currentWeekCount;
                        mResourceList.addAll(mDatabaseHelper.getNonVisitedHistoryDao().lookupNonVisitedResourceForweekWithLimit(weekStartDate,weekEndDate,mOffset,mLimit));
                    }
                   else{
                        count += mDatabaseHelper.getNonVisitedHistoryDao().nonVisitedResourceCountForweek(weekStartDate,weekEndDate);
                    }
                }
                // The total includes the selected week, while the current-week count covers it
                // alone.
                pendingVisitModel.setPendingCount(count);
                pendingVisitModel.setCurrentWeekPendingCount(currentWeekCount);
                pendingVisitModel.setPendingVisitList(mResourceList);

            }
            else if(mOffset > 1){
                // Turns the page number into a row offset: page 3 with limit 20 gives (3-1)*20 =
                // 40, so rows 41 to 60 of the selected week.
                mOffset = (mOffset -1)*mLimit;
                Date weekStartDate = getWeekStartDay(mWeekData.getWeekStartDate());
                Date weekEndDate = getWeekEndDay(mWeekData.getWeekEndDate());
                int currentWeekCount = mDatabaseHelper.getNonVisitedHistoryDao().nonVisitedResourceCountForweek(weekStartDate,weekEndDate);
                mResourceList.addAll(mDatabaseHelper.getNonVisitedHistoryDao().lookupNonVisitedResourceForweekWithLimit(weekStartDate,weekEndDate,mOffset,mLimit));
                // Later pages set only the selected week's count and rows; the total pending count
                // is not set here.
                pendingVisitModel.setCurrentWeekPendingCount(currentWeekCount);
                pendingVisitModel.setPendingVisitList(mResourceList);
            }

            // A page number of 0 or below matches neither branch and returns success with an empty
            // model.
            return 1;
        }
        catch (SQLException sqlException){
            buildAndPostException(sqlException);
            Log.e(TAG, "RetrieveNonVisitHistoryDataAsynctask SQLException: ",sqlException );
            return 2;
        }
        catch(Exception e){
            buildAndPostException(e);
            Log.e(TAG, "RetrieveNonVisitHistoryDataAsynctask Exception: ",e );
            return 3;
        }

    }

    @Override
    protected void onPostExecute(Integer integer){

        if(integer == 1){
            listener.onResponseReceive(pendingVisitModel);
        }
        else if(integer == 2){
            listener.onError(2,"oops!something went wrong..please try after sometime");
        }
        else if(integer == 3){
            listener.onError(3,"oops!something went wrong..please try after sometime");
        }
    }

    /**
     * Keeps the given day and sets its time to 00:00:00 in the default time zone so the week query
     * starts at the beginning of that day.
     */
    private Date getWeekStartDay(Date startDate){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        return calendar.getTime();
    }

    /**
     * Moves the given day to 23:59:59 so records from the whole of the week's last day fall inside
     * the range.
     */
    private Date getWeekEndDay(Date endDate){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endDate);
        calendar.set(Calendar.HOUR_OF_DAY,23);
        calendar.set(Calendar.MINUTE,59);
        calendar.set(Calendar.SECOND,59);
        return calendar.getTime();
    }

    /**
     * Logs the stored url, device id and user id with the exception, or the exception alone when
     * no preference controller exists, as happens with a null context.
     */
    private void buildAndPostException(Exception e){
        if(mPreference != null){
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            StringBuilder exceptionData = new StringBuilder().append("subdomain--->")
                    .append(mPreference.getString("url"))
                    .append("---@device--->")
                    .append(deviceId)
                    .append("----@user--->")
                    .append(userId)
                    .append("-----exception--->")
                    .append(e);
            FirebaseCrashlytics.getInstance().log(exceptionData.toString());
        }
        else{
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
