/*
 * Reads one page of visits of an entity type inside a date range and returns it together with the
 * total count for that range. FilterDateRange turns filterType and the stored start_day preference
 * into a start and end bound, and both DAO calls use them. The count and the page are read in
 * separate queries, so rows written between them can make the two disagree. The response goes to
 * the listener on the completion callback, or an error with code 2 on failure.
 */
package com.alnotro.travellingsalesman.asynctask.visit;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.visits.DbVisitResponse;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.util.FilterDateRange;

import java.util.ArrayList;
import java.util.Date;

/**
 * One page of the visits of one entity type (1 stores, 2 resources) made today, this week or this month (filterType 1/2/3)
 */
public class RetrieveVisitHistoryDataAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<DbVisitResponse> listener;
    private DbVisitResponse mVisitResponse;
    /**
     * page counts from 1 and limit is the page size; together they give the row offset.
     */
    private int filterType, entityType, page, limit;

    public RetrieveVisitHistoryDataAsynctask(Context context, int filterType, int entityType, int page, int limit,
                                             ResponseListener<DbVisitResponse> listener) {
        super("RetrieveVisitHistoryDataAsynctask");
        this.filterType = filterType;
        this.entityType = entityType;
        this.page = page;
        this.limit = limit;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // range[0] and range[1] are the lower and upper bounds for both queries below. The
            // start_day preference is passed on unchanged.
            Date[] range = FilterDateRange.getRange(filterType, mPreference.getString("start_day"));
            // Page 3 with a limit of 20 gives offset 40. Page 1, 0 or a negative page gives offset
            // 0, so a bad page falls back to the first page.
            int offset = Math.max(page - 1, 0) * limit;
            mVisitResponse = new DbVisitResponse();
            // The count covers the whole range rather than this page, so the caller can work out
            // how many pages there are.
            mVisitResponse.setCount(mDatabaseHelper.getVisitHistoryDao().getDataCountUsingDate(entityType, range[0], range[1]));
            mVisitResponse.setVisitHistoryDataList(new ArrayList<>(mDatabaseHelper.getVisitHistoryDao()
                    .getvisitDataBetweenDateWithLimit(range[0], range[1], entityType, offset, limit)));
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveVisitHistoryDataAsynctask exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == 1) {
            listener.onResponseReceive(mVisitResponse);
        } else {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        }
    }

    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            String msg = "subdomain--->" + mPreference.getString("url") + "---@device--->" + mPreference.getString("device_id")
                    + "----@user--->" + mPreference.getString("USERID") + "-----exception--->" + e;
            FirebaseCrashlytics.getInstance().log(msg);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
