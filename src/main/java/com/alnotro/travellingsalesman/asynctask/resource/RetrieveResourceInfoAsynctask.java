/*
 * Builds in the background a DbResourceResponse with a count and one page of planned resources.
 * The date window comes from FilterDateRange, using filterType and the stored start_day
 * preference. A beat with a non-zero id selects the beat-scoped DAO queries; otherwise the
 * all-beats queries are used, and both are narrowed by userType. Each kept resource gets its
 * planned day, the customer state list and a visited flag from today's visit history.
 * onPostExecute delivers the response, or error 2 after an exception.
 */
package com.alnotro.travellingsalesman.asynctask.resource;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.daocontroller.DayResourceDaoController;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.Beats;
import com.alnotro.travellingsalesman.model.customers.CustomerStates;
import com.alnotro.travellingsalesman.model.resources.DayResourceData;
import com.alnotro.travellingsalesman.model.resources.DbResourceResponse;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.util.FilterDateRange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One page of the retailers planned (PJP) today, this week or this month (filterType 1/2/3), of one beat or all beats
 * (beat null or id 0), for the PJP user type picked ("Self PJP", "Junior PJP", else all); each with its planned day,
 * the customer states and whether it was visited today
 */
public class RetrieveResourceInfoAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<DbResourceResponse> listener;
    private DbResourceResponse mResourceResponse;
    private Beats mBeat;
    /**
     * page is 1-based and limit is the page size; both only shape the offset and size of the page
     * query.
     */
    private int filterType, page, limit;
    private String userType;

    public RetrieveResourceInfoAsynctask(Context context, Beats beat, int filterType, int page, int limit, String userType,
                                         ResponseListener<DbResourceResponse> listener) {
        super("RetrieveResourceInfoAsynctask");
        this.mBeat = beat;
        this.filterType = filterType;
        this.page = page;
        this.limit = limit;
        this.userType = userType;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            Date[] range = FilterDateRange.getRange(filterType, mPreference.getString("start_day"));
            // Pages start at 1, and page 0 or a negative page is treated as page 1. For example,
            // page 3 with limit 20 gives offset 40, skipping the first two pages, and page 0 gives
            // offset 0.
            int offset = Math.max(page - 1, 0) * limit;
            DayResourceDaoController dayResourceDao = mDatabaseHelper.getDayResourceDao();
            List<DayResourceData> planned;
            mResourceResponse = new DbResourceResponse();
            // A null beat, a null beat id or id 0 all fall back to every beat. The count comes
            // from a separate count query with the same window and userType, so it need not equal
            // the size of the returned page.
            if (mBeat != null && mBeat.getBeatId() != null && mBeat.getBeatId() != 0) {
                mResourceResponse.setCount(dayResourceDao.getBeatDataCountUsingDate(userType, range[0], range[1], mBeat.getBeatId()));
                planned = dayResourceDao.getBeatDataUsingDateWithLimit(mBeat.getBeatId(), range[0], range[1], userType, offset, limit);
            } else {
                mResourceResponse.setCount(dayResourceDao.getDataCountUsingDate(userType, range[0], range[1]));
                planned = dayResourceDao.getDataUsingDateWithLimit(range[0], range[1], userType, offset, limit);
            }
            // Customer states are loaded once before the loop and passed to every resource on the
            // page.
            List<CustomerStates> states = mDatabaseHelper.getCustomerStatesDao().getallData();
            // Today's date is formatted as yyyy-MM-dd in the device's default time zone; it is the
            // key for the visit lookup below.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
            List<Resource> resources = new ArrayList<>();
            for (DayResourceData data : planned) {
                Resource resource = data.getResource();
                // Rows with no linked resource or a resource without an id are dropped. The page
                // can then hold fewer than limit entries, while the count, already taken above, is
                // unaffected.
                if (resource == null || resource.getResourceId() == null) {
                    continue;
                }
                resource.setmAvailableDay(data.getDayData());
                resource.setCustomerStatesList(states);
                // A resource is marked visited when any of today's visits returned for it has an
                // out time. A visit still open, with a null out time, leaves the flag unset. The
                // first argument 2 is passed to the lookup unchanged.
                for (VisitHistoryData visit : mDatabaseHelper.getVisitHistoryDao().getVisitedEntityDataUsingDate(2, resource.getResourceId(), today)) {
                    if (visit.getOutTime() != null) {
                        resource.setVisited(true);
                    }
                }
                resources.add(resource);
            }
            mResourceResponse.setResources(resources);
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "RetrieveResourceInfoAsynctask exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // On failure the partly built response is not delivered; the listener only gets error 2.
        if (result == 1) {
            listener.onResponseReceive(mResourceResponse);
        } else {
            listener.onError(2, "oops!something went wrong..please try after sometime");
        }
    }

    /**
     * Adds the stored url, device_id and USERID preferences to the Crashlytics log line, or logs
     * only the exception when preferences are null.
     */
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
