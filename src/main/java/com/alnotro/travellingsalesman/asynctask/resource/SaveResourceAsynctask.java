/*
 * Stores a retailer and its customer in the local database, then allocates the retailer to the day
 * of the customer's recorded date. doInBackground gives the customer the resource's ids, saves it,
 * links the section and customer into the resource, saves the resource and then calls planForDay.
 * Any exception along the way makes the result 2, and onPostExecute turns the result into either a
 * message for the listener or an error with code 2. planForDay is static and gets the helper as an
 * argument, so it uses no state of the task.
 */
package com.alnotro.travellingsalesman.asynctask.resource;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.AvailableDayData;
import com.alnotro.travellingsalesman.model.customers.Customers;
import com.alnotro.travellingsalesman.model.outletdetails.Sections;
import com.alnotro.travellingsalesman.model.resources.DayResourceData;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stores a retailer the server has just created (or reported as already existing) from the new-customer form,
 * with its customer, and plans it for the day it was created
 */
public class SaveResourceAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    /**
     * Log tag taken from the runtime class, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<String> listener;
    private Resource mResource;
    private Sections mSection;
    private Customers mCustomer;

    public SaveResourceAsynctask(Context context, Resource resource, Sections section, Customers customer, ResponseListener<String> listener) {
        super("SaveResourceAsynctask");
        this.mResource = resource;
        this.mSection = section;
        this.mCustomer = customer;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            // The customer is given the resource's ids before it is saved, so its row refers to
            // the same customer and resource as the resource row saved below.
            mCustomer.setCustomerId(mResource.getCustomerId());
            mCustomer.setResourceId(mResource.getResourceId());
            // Sync status 1 is the same value UpdateVisitSyncStatusTask sets once a visit has been
            // sent.
            mCustomer.setSyncStatus(1);
            mDatabaseHelper.getCustomerDao().saveCustomerData(mCustomer);
            // The customer's shop number is used only when the resource has no contact number; a
            // number already on the resource is kept.
            if (mResource.getCustomerContactNo() == null) {
                mResource.setCustomerContactNo(mCustomer.getShopContactNo());
            }
            mResource.setmSections(mSection);
            mResource.setmCustomer(mCustomer);
            mDatabaseHelper.getResourceDaoController().saveResourceData(mResource);
            // The recorded date may be null, and planForDay then uses the current time. A failure
            // here comes after both rows are saved, yet it still reports result 2.
            planForDay(mDatabaseHelper, mResource, mCustomer.getRecordedDate());
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "SaveResourceAsynctask exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == 1) {
            // Both messages are successes; the resource's duplicate flag only picks the text.
            listener.onResponseReceive(mResource.isDupicate() ? "customer already exist" : "customer created successfully");
        } else {
            listener.onError(2, "something went wrong!please try again");
        }
    }

    /**
     * Allocates the retailer to the day of the given date, as a PJP row of that day does
     */
    static void planForDay(DatabaseHelper helper, Resource resource, Date date) throws SQLException {
        // Builds three bounds on the calendar day of the date. For 15:42:10 they are 00:00:00
        // (start), 12:00:00 (noon) and 23:59:59 (end) of that same day, and the first and last are
        // used for the lookup.
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // Minute and second are zeroed before the hour is set, so the noon bound taken next is
        // exactly 12:00:00.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        Date dayStart = calendar.getTime();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        Date dayNoon = calendar.getTime();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        List<AvailableDayData> days = helper.getAvailableDayDao().getDayUsingDate(dayStart, calendar.getTime());
        AvailableDayData day;
        if (days == null || days.isEmpty()) {
            // When the day has no row yet, one is created. Its name is the full weekday name in
            // the default locale, and its date is noon rather than midnight.
            day = new AvailableDayData(new SimpleDateFormat("EEEE").format(dayNoon), dayNoon);
            helper.getAvailableDayDao().saveDayData(day);
        } else {
            // When several day rows fall inside the window, the first one the DAO returns is used.
            day = days.get(0);
        }
        // The link is added only when none exists for this day and resource, so planning the same
        // retailer twice adds no second row.
        if (helper.getDayResourceDao().getDataUsingForeigns(day.getId(), resource.getResourceId()).isEmpty()) {
            helper.getDayResourceDao().saveDayResourceData(new DayResourceData(day.getDate(), day.getName(),
                    resource.getBeatId(), resource.getBeatName(), resource.getChildUserId(), resource, day));
        }
    }

    /**
     * Adds a line to the Crashlytics log with the stored url, device id and user id when
     * preferences are present; otherwise it logs only the exception text.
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
