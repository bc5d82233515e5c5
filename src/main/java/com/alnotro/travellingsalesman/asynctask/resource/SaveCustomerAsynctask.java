/*
 * Turns one Customers object into local rows in the background. It requires a dinein section,
 * picks the next resource id and saves the customer as unsynced. It then builds an unsynced
 * Resource from the customer, the stored preferences, the section and the first customer state,
 * saves it, and plans it for the recorded date. doInBackground returns 1, 3 when no dinein section
 * exists, or 2 after an exception, and onPostExecute maps these codes to the listener. Nothing is
 * rolled back here, so rows saved before an exception stay.
 */
package com.alnotro.travellingsalesman.asynctask.resource;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.customers.CustomerStates;
import com.alnotro.travellingsalesman.model.customers.Customers;
import com.alnotro.travellingsalesman.model.outletdetails.Sections;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Stores a new customer the server did not take: a local, unsynced retailer (next free id) planned for today,
 * sent later by the data sync (RetrieveUnsyncResourceAsynctask), which then gives it its server id
 */
public class SaveCustomerAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {

    private final String TAG = getClass().getSimpleName();
    private DatabaseHelper mDatabaseHelper;
    private SharedPreferenceController mPreference;
    private ResponseListener<String> listener;
    private Customers mCustomer;

    public SaveCustomerAsynctask(Context context, Customers customer, ResponseListener<String> listener) {
        super("SaveCustomerAsynctask");
        this.mCustomer = customer;
        this.listener = listener;
        mDatabaseHelper = DatabaseHelper.getInstance(context);
        mPreference = SharedPreferenceController.getInstance(context);
    }

    @Override
    protected Integer doInBackground(String... strings) {
        try {
            List<Sections> sections = mDatabaseHelper.getSectionDaoController().getSectionByType("dinein");
            // The section check runs before any save, so code 3 means nothing was written.
            if (sections.isEmpty()) {
                return 3;
            }
            Sections section = sections.get(0);
            List<Resource> lastResource = mDatabaseHelper.getResourceDaoController().getResourceWithMaxId();
            // The next id is one above the highest stored resource id, or 1 when no resource
            // exists. For example, a highest id of 57 gives 58.
            int resourceId = lastResource.isEmpty() ? 1 : lastResource.get(0).getResourceId() + 1;
            // Now is used only when the caller left the date null. The same date is later
            // formatted onto the resource and used for planning.
            if (mCustomer.getRecordedDate() == null) {
                mCustomer.setRecordedDate(Calendar.getInstance().getTime());
            }
            // The customer gets the new resource id and sync status 0 before it is saved, so the
            // customer row points at the resource created below.
            mCustomer.setResourceId(resourceId);
            mCustomer.setSyncStatus(0);
            // The id returned by the save becomes the resource's customer id, linking the two rows
            // from the resource side.
            int customerId = mDatabaseHelper.getCustomerDao().saveCustomerData(mCustomer);

            Resource resource = new Resource();
            resource.setResourceId(resourceId);
            String name = mCustomer.getResourceName();
            // The resource name falls back to the customer's full name when it is null or empty.
            resource.setResourceName(name != null && !name.isEmpty() ? name : mCustomer.getCustomerFullName());
            resource.setUniqueIdentityNo(mCustomer.getUniqueIdentityNo());
            resource.setCustomerId(customerId);
            resource.setCustomerContactNo(mCustomer.getShopContactNo());
            resource.setCustomerAddress(mCustomer.getCustomerAddress());
            resource.setCustomerLatitude(String.valueOf(mCustomer.getCustomerLatitude()));
            resource.setCustomerLongitude(String.valueOf(mCustomer.getCustomerLongitude()));
            resource.setBeatId(mCustomer.getBeatId());
            resource.setBeatName(mCustomer.getBeatName());
            // The same int user_id preference fills both the user and the child user.
            resource.setUserId(mPreference.getInt("user_id"));
            resource.setChildUserId(mPreference.getInt("user_id"));
            resource.setUnitId(mPreference.getInt("unit_id"));
            // The recorded date is formatted as yyyy-MM-dd HH:mm:ss in the device's default time
            // zone.
            resource.setRecordedDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mCustomer.getRecordedDate()));
            resource.setResourceStateId(1);
            resource.setResourceStateName("empty");
            // Resource type and type id come from the chosen dinein section, which is also
            // attached as a whole.
            resource.setResourceType(section.getResourceType());
            resource.setResourceTypeId(section.getResourceTypeId());
            resource.setmSections(section);
            List<CustomerStates> states = mDatabaseHelper.getCustomerStatesDao().getallData();
            // The customer state is optional; with no stored states, both state fields stay unset
            // and the save still goes ahead.
            if (!states.isEmpty()) {
                resource.setCustomerStateId(states.get(0).getId());
                resource.setCustomerState(states.get(0).getState());
            }
            resource.setSyncStatus(0);
            mDatabaseHelper.getResourceDaoController().saveResourceData(resource);
            // Planning runs only after the resource row is saved and uses the customer's recorded
            // date. An exception here leaves the customer and resource rows already stored.
            SaveResourceAsynctask.planForDay(mDatabaseHelper, resource, mCustomer.getRecordedDate());
            return 1;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "SaveCustomerAsynctask exception: ", e);
            return 2;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The success message tells the user the customer is only stored locally for now.
        if (result == 1) {
            listener.onResponseReceive("customer saved! it will be sent to the server later");
        } else if (result == 3) {
            listener.onError(3, "section is not available");
        } else {
            listener.onError(2, "something went wrong!please try again");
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
