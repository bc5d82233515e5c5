/*
 * Hosts the dashboard fragments in a single container and reaches whichever fragment is current
 * through interfaces: RetrieveLocation for the location and its alert text, UpdateData for
 * notifications, and UpdateTarget for targets. One listener takes fixes from the GPS and network
 * providers. Each fix replaces mLocationData and is pushed to the fragment, and when live tracking
 * is on it is also stored and uploaded point by point. Sync and reminder work is scheduled as jobs
 * on Lollipop and later, or as started services before it. Their results arrive in
 * onReceiveResult, directly from the shared result receiver or through onJobComplete.
 */
package com.alnotro.travellingsalesman.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.apirequest.LocationSyncWebServiceHandler;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.asynctask.CheckForUnSyncDataAsyncTask;
import com.alnotro.travellingsalesman.asynctask.location.RetrieveUnsyncedLocationAsynctask;
import com.alnotro.travellingsalesman.asynctask.notification.GetAllNotificationAsynctask;
import com.alnotro.travellingsalesman.asynctask.location.SaveLocationAsynctask;
import com.alnotro.travellingsalesman.asynctask.location.UpdateLocationSyncStatusTask;
import com.alnotro.travellingsalesman.asynctask.workstatus.SaveWorkStatusAsynctask;
import com.alnotro.travellingsalesman.fragment.ClearDataFragment;
import com.alnotro.travellingsalesman.fragment.DashboardBaseFragment;
import com.alnotro.travellingsalesman.fragment.LeaveFragment;
import com.alnotro.travellingsalesman.fragment.NotificationFragment;
import com.alnotro.travellingsalesman.fragment.VisitHistoryBaseFragment;
import com.alnotro.travellingsalesman.interfaces.JobCallback;
import com.alnotro.travellingsalesman.interfaces.Receiver;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.interfaces.RetrieveLocation;
import com.alnotro.travellingsalesman.interfaces.UpdateData;
import com.alnotro.travellingsalesman.interfaces.UpdateTarget;
import com.alnotro.travellingsalesman.model.LocationServiceData;
import com.alnotro.travellingsalesman.model.UnsyncedData;
import com.alnotro.travellingsalesman.model.locationdata.UserLocation;
import com.alnotro.travellingsalesman.model.notifications.DbNotificationResponse;
import com.alnotro.travellingsalesman.model.workstatus.WorkStatus;
import com.alnotro.travellingsalesman.resultreceiver.ServiceResultReceiver;
import com.alnotro.travellingsalesman.service.DataSyncJobService;
import com.alnotro.travellingsalesman.service.DataSyncService;
import com.alnotro.travellingsalesman.service.ReminderJobService;
import com.alnotro.travellingsalesman.service.ReminderService;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.util.JsonParser;

import org.json.JSONObject;

import java.util.Date;
import java.util.List;

/**
 * The home screen that hosts the fragments of the salesman's jobs, owns the options menu and supplies the device's
 * location and network state to them
 */
public class DashboardActivity extends BaseActivity implements Receiver, JobCallback {
    private final String TAG = getClass().getSimpleName();
    /**
     * Request code matched in onRequestPermissionsResult. It is used both for the location request
     * and when the notification permission is asked for together with location.
     */
    private final int LOCATION_REQUEST = 201;
    private SharedPreferenceController mPreference;
    private AppController mAppController;
    private LocationManager mLocationManager;
    private LocationServiceData mLocationData;
    /**
     * Text handed to fragments and toasts while no fix is known. It starts as the waiting message
     * and is replaced by the permission or GPS prompt once that cause is detected.
     */
    private String locationAlertMsg = "waiting for location...";
    /**
     * Set by fragments through setCurrentUserActivity and passed as "user_activity" to the visit
     * history screen.
     */
    private int currentUserActivity = 1;
    private TextView notificationCountTextView;
    /**
     * isSyncEnabled drives the sync menu check and is updated by setDataSync(0) and by code 10
     * results. isLocationTrackingAllowed is only an in-memory menu toggle, so each new instance
     * starts with tracking allowed. isLocationSyncRunning keeps a single location upload pass at a
     * time.
     */
    private boolean isSyncEnabled = true, isLocationTrackingAllowed = true, isLocationSyncRunning;

    /**
     * Registered for both providers in startLocationUpdates and removed in onDestroy.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            // Accuracy is truncated to whole metres; for example, 12.7 becomes 12.
            mLocationData = new LocationServiceData(location.getLatitude(), location.getLongitude(), (int) location.getAccuracy());
            // The fragment is updated first, so the new fix is shown even when saveLocation
            // returns early because tracking is off.
            pushLocation();
            saveLocation();
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
            // One provider going off matters only when neither GPS nor network is left. The fix is
            // then cleared, so isLocationTracked returns false until a new fix arrives.
            if (!isAnyProviderEnabled()) {
                mLocationData = null;
                locationAlertMsg = "please turn on location (GPS)";
                pushLocation();
            }
        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {
            // Re-registers both providers and immediately delivers the newest last known fix, if
            // any.
            startLocationUpdates();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mPreference = SharedPreferenceController.getInstance(this);
        mAppController = (AppController) getApplication();
        mAppController.setkCurrentActivity(this);
        ServiceResultReceiver.getInstance().setReceiver(this);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The base fragment is added only on first creation; after recreation the fragment manager
        // restores the existing ones.
        if (savedInstanceState == null) {
            switchFragments(new DashboardBaseFragment(), R.id.fragmentContainer, false, false, "DASHBOARD_BASE_FRAGMENT");
        }
        if (hasLocationPermission()) {
            startLocationUpdates();
        }
        // POST_NOTIFICATIONS exists from API 33. When it is missing, the request also lists the
        // location permissions, whether or not they are already granted.
        boolean askNotifications = Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED; // the out-time reminder needs it
        if (!hasLocationPermission() || askNotifications) {
            ActivityCompat.requestPermissions(this, askNotifications ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS}
                    : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
        }
        // Sync is switched on at every creation, which matches isSyncEnabled starting as true.
        setDataSync(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new ReminderJobService().scheduleJob(this);
        } else {
            startService(new Intent(this, ReminderService.class).putExtra("inspection_result", ServiceResultReceiver.getInstance()));
        }
    }

    /** Background data sync on (terminate 0) or off (terminate 1, answered with code 10) */
    private void setDataSync(int terminate) {
        // Below Lollipop, both turning on and turning off go to the started service, along with
        // the result receiver. From Lollipop on, a job is scheduled or cancelled instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            startService(new Intent(this, DataSyncService.class).putExtra("result", ServiceResultReceiver.getInstance()).putExtra("terminate", terminate));
        } else if (terminate == 0) {
            new DataSyncJobService().scheduleJob(this);
        } else {
            new DataSyncJobService().cancelJob(this);
        }
        // Switching off does not change the flag here; it changes only when a code 10 result
        // reports an "enable" value other than 1.
        if (terminate == 0) {
            isSyncEnabled = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity again as the current one, since another activity may have taken
        // that place while this one was in the background.
        mAppController.setkCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationManager != null) {
            // Stops updates from both providers, since they share the one listener.
            mLocationManager.removeUpdates(mLocationListener);
        }
        // The global reference is cleared only if it still points here, so a newer activity
        // registered meanwhile keeps its place.
        if (mAppController.getkCurrentActivity() == this) {
            mAppController.setkCurrentActivity(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_REQUEST) {
            // Checks the actual permission state instead of grantResults, so granting either fine
            // or coarse location is enough. The notification result is not looked at.
            if (hasLocationPermission()) {
                startLocationUpdates();
            } else {
                locationAlertMsg = "please allow location permission";
                pushLocation();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        MenuItem notificationItem = menu.findItem(R.id.action_notification);
        View notificationView = notificationItem.getActionView();
        if (notificationView != null) {
            notificationCountTextView = notificationView.findViewById(R.id.notificationCountTextView);
            // A custom action view takes its own clicks, so the click is forwarded to
            // onOptionsItemSelected to behave like the menu item.
            notificationView.setOnClickListener(v -> onOptionsItemSelected(notificationItem));
        }
        // The check marks reflect the fields; invalidateOptionsMenu rebuilds the menu to refresh
        // them. The tracking item appears only when the live_tracking preference is on.
        menu.findItem(R.id.action_sync_permission).setChecked(isSyncEnabled);
        menu.findItem(R.id.action_location_tracking).setVisible(mPreference.getBoolean("live_tracking")).setChecked(isLocationTrackingAllowed);
        // The badge count is reloaded every time the menu is rebuilt.
        updateNotificationCount();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_notification) {
            switchFragments(new NotificationFragment(), R.id.fragmentContainer, true, true, "NOTIFICATION_FRAGMENT");
        } else if (id == R.id.action_visithistory) {
            VisitHistoryBaseFragment fragment = new VisitHistoryBaseFragment();
            Bundle args = new Bundle();
            // Passes the user activity the current fragment last reported.
            args.putInt("user_activity", currentUserActivity);
            fragment.setArguments(args);
            switchFragments(fragment, R.id.fragmentContainer, true, true, "VISIT_HISTORY_FRAGMENT");
        } else if (id == R.id.action_cleardata) {
            switchFragments(new ClearDataFragment(), R.id.fragmentContainer, true, true, "CLEAR_DATA_FRAGMENT");
        } else if (id == R.id.action_allowance) {
            switchFragments(new LeaveFragment(), R.id.fragmentContainer, true, true, "LEAVE_FRAGMENT");
        } else if (id == R.id.action_configuration) {
            // Reruns the full configuration; finish() removes the dashboard, and
            // ConfigurationActivity opens a new one when it is done.
            startActivity(new Intent(this, ConfigurationActivity.class));
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            finish();
        } else if (id == R.id.action_remarks) {
            showWorkStatusDialog();
        } else if (id == R.id.action_sync_permission) {
            // When sync is on, sends terminate 1 to switch it off; when it is off, sends 0 to
            // switch it on. The menu is then rebuilt to show the state.
            setDataSync(isSyncEnabled ? 1 : 0);
            invalidateOptionsMenu();
        } else if (id == R.id.action_location_tracking) {
            // Only flips the flag that saveLocation reads; fixes keep arriving and are still shown
            // to fragments.
            isLocationTrackingAllowed = !isLocationTrackingAllowed;
            item.setChecked(isLocationTrackingAllowed);
        } else if (id == R.id.action_logout) {
            logout();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void logout() {
        // Without a connection, logout stops before the unsynced data check.
        if (!checkNetworkConfig()) {
            Toast.makeText(this, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
            return;
        }
        trackUnSyncedData(3, new ResponseListener<UnsyncedData>() {
            @Override
            public void onResponseReceive(UnsyncedData response) {
                // An "ok" report, which reaches here only after the user confirmed the dialog, is
                // passed on. Any other status is passed on as null.
                UnsyncedData unsyncData = response.getStatus().equalsIgnoreCase("ok") ? response : null;
                logOutRequest(DashboardActivity.this, mPreference, mAppController, unsyncData);
            }

            // Cancelling the dialog or a failed check ends here without logging out.
            @Override
            public void onError(int errorCode, String response) {
            }
        });
    }

    /**
     * True only when the active network exists and is connected; a missing service or no active
     * network gives false.
     */
    public boolean checkNetworkConfig() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * @return true when the device's location is known; otherwise tells the user why not
     */
    public boolean isLocationTracked() {
        // A known fix counts as tracked even when the tracking toggle is off.
        if (mLocationData != null) {
            return true;
        }
        // The reason is checked again at call time. When permission and a provider are both fine,
        // the last message (for example the waiting text) is shown.
        if (!hasLocationPermission()) {
            locationAlertMsg = "please allow location permission";
        } else if (!isAnyProviderEnabled()) {
            locationAlertMsg = "please turn on location (GPS)";
        }
        Toast.makeText(this, locationAlertMsg, Toast.LENGTH_SHORT).show();
        return false;
    }

    public LocationServiceData getLocationData() {
        // Null until the first fix and again after every provider is turned off.
        return mLocationData;
    }

    public void setCurrentUserActivity(int userActivity) {
        this.currentUserActivity = userActivity;
    }

    /**
     * Finds the data not yet sent to the server (type 1 distributor refresh, 2 retailer refresh, 3 logout); when there
     * is some, the user is asked first, as what follows deletes it
     */
    public void trackUnSyncedData(int type, ResponseListener<UnsyncedData> listener) {
        new CheckForUnSyncDataAsyncTask(getApplicationContext(), new ResponseListener<UnsyncedData>() {
            @Override
            public void onResponseReceive(UnsyncedData response) {
                // Reports whose status is not "ok" are handed on without a dialog.
                if (!response.getStatus().equalsIgnoreCase("ok")) {
                    listener.onResponseReceive(response);
                    return;
                }
                // Type 3 reads as logging out; types 1 and 2 both read as refreshing.
                String action = type == 3 ? "Logging out" : "Refreshing";
                String message = "Not yet sent to the server: " + response.getUnSyncResourceList().size() + " retailers, "
                        + response.getUnsyncedStoreList().size() + " distributors, " + response.getUnSyncOrderList().size() + " orders, "
                        + response.getUnSyncVisitList().size() + " visits, " + response.getUnSyncInspectionList().size() + " inspections, "
                        + response.getUnSyncSurveyList().size() + " surveys.\n" + action + " now deletes them. Continue?";
                // The dialog cannot be dismissed without choosing. Continue passes the report on,
                // and Cancel reports error code 1 with "cancelled".
                new AlertDialog.Builder(DashboardActivity.this, R.style.AppCompatAlertDialogStyle)
                        .setTitle("Unsynced data")
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("Continue", (dialog, which) -> listener.onResponseReceive(response))
                        .setNegativeButton("Cancel", (dialog, which) -> listener.onError(1, "cancelled"))
                        .show();
            }

            @Override
            public void onError(int errorCode, String response) {
                // Failures reach the caller and are also shown as a toast.
                listener.onError(errorCode, response);
                Toast.makeText(DashboardActivity.this, response, Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor();
    }

    public void updateNotificationCount() {
        // Only the count of the result is used. For example, a count of 3 shows "3", and zero
        // clears the badge.
        new GetAllNotificationAsynctask(getApplicationContext(), 1, 1, new ResponseListener<DbNotificationResponse>() {
            @Override
            public void onResponseReceive(DbNotificationResponse response) {
                // The badge view exists only once the menu has been created with its action view.
                if (notificationCountTextView != null) {
                    notificationCountTextView.setText(response.getCount() > 0 ? String.valueOf(response.getCount()) : "");
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        }).executeOnExecutor();
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        Log.i(TAG, "onReceiveResult: " + resultCode);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Codes 1 and 11 refresh the notification badge and fragment. Code 2 asks a target
        // fragment to update. Code 3 shows the "error" text. Code 10 reports the sync state.
        switch (resultCode) {
            case 1:
            case 11:
                updateNotificationCount();
                if (fragment instanceof UpdateData) {
                    ((UpdateData) fragment).updateNotification();
                }
                break;
            case 2:
                if (fragment instanceof UpdateTarget) {
                    ((UpdateTarget) fragment).updateTarget(3);
                }
                break;
            case 3:
                Toast.makeText(this, resultData.getString("error"), Toast.LENGTH_SHORT).show();
                break;
            case 10:
                // An "enable" value of 1 means sync is still on, so the user is told it is in
                // progress; the menu is rebuilt either way.
                isSyncEnabled = resultData.getInt("enable") == 1;
                if (isSyncEnabled) {
                    Toast.makeText(this, "data sync is in progress, please try after sometime", Toast.LENGTH_SHORT).show();
                }
                invalidateOptionsMenu();
                break;
            default:
                break;
        }
    }

    @Override
    public void onJobComplete(int jobID, Bundle bundle) {
        // runOnUiThread is used because the handling touches views, toasts and fragments.
        runOnUiThread(() -> onReceiveResult(jobID, bundle));
    }

    /** Live location tracking: keeps each location update and sends the points not yet sent */
    private void saveLocation() {
        // Both the live_tracking preference and the menu toggle must allow it.
        if (!mPreference.getBoolean("live_tracking") || !isLocationTrackingAllowed) {
            return;
        }
        new SaveLocationAsynctask(getApplicationContext(), mLocationData, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                // Upload starts after the point is stored, only with a connection and no pass
                // running. The flag is set before the async fetch, so a fix arriving meanwhile
                // does not start a second pass.
                if (!isLocationSyncRunning && checkNetworkConfig()) {
                    isLocationSyncRunning = true;
                    new RetrieveUnsyncedLocationAsynctask(getApplicationContext(), new ResponseListener<List<UserLocation>>() {
                        @Override
                        public void onResponseReceive(List<UserLocation> locations) {
                            syncLocation(locations, 0);
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            isLocationSyncRunning = false;
                        }
                    }).executeOnExecutor();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        }).executeOnExecutor();
    }

    /**
     * Sends one point at a time. The next point goes only after the server accepted the current
     * one and its local sync status was updated. For example, with 3 points: 0, 1 and 2 are sent,
     * then position 3 ends the pass. Any failure clears the flag and leaves the rest for a pass
     * started by a later fix.
     */
    private void syncLocation(List<UserLocation> locations, int position) {
        if (position >= locations.size()) {
            isLocationSyncRunning = false;
            return;
        }
        UserLocation location = locations.get(position);
        // Each point's JSON carries the subdomain, device_id and USERID preferences.
        JSONObject json = new JsonParser<UserLocation>().genarateLocationJson(location, mPreference.getString("subdomain"),
                mPreference.getString("device_id"), mPreference.getString("USERID"));
        new LocationSyncWebServiceHandler(getApplicationContext(), json, mAppController, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                new UpdateLocationSyncStatusTask(getApplicationContext(), location, new ResponseListener<String>() {
                    @Override
                    public void onResponseReceive(String response) {
                        syncLocation(locations, position + 1);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        isLocationSyncRunning = false;
                    }
                }).updateLocationSyncStatus();
            }

            @Override
            public void onError(int errorCode, String message) {
                isLocationSyncRunning = false;
            }
        }).syncLocationData();
    }

    private boolean hasLocationPermission() {
        // Either fine or coarse permission is enough.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isAnyProviderEnabled() {
        // A missing location service counts as no provider enabled.
        return mLocationManager != null && (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        if (mLocationManager == null || !hasLocationPermission()) {
            return;
        }
        try {
            Location best = null;
            // The listener is registered on both providers with a 10000 ms minimum interval and no
            // minimum distance, and the newer last known fix wins. For example, a GPS fix timed
            // 100 and a network fix timed 150 give the network one.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                mLocationManager.requestLocationUpdates(provider, 10000, 0, mLocationListener);
                Location last = mLocationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                // Passing the fix through the listener gives it the same path as live fixes: it is
                // stored, pushed and saved.
                mLocationListener.onLocationChanged(best);
            } else if (!isAnyProviderEnabled()) {
                locationAlertMsg = "please turn on location (GPS)";
                pushLocation();
            }
        } catch (Exception e) {
            // A failure, such as a provider the device lacks, is reported and logged. A provider
            // registered before the failure keeps its updates.
            buildAndPostException(mPreference, e);
            Log.e(TAG, "startLocationUpdates exception: ", e);
        }
    }

    private void pushLocation() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Only a fragment implementing RetrieveLocation receives the fix; others are left alone.
        if (fragment instanceof RetrieveLocation) {
            ((RetrieveLocation) fragment).locationRetrieved(mLocationData, locationAlertMsg);
        }
    }

    private void showWorkStatusDialog() {
        List<String> statuses;
        try {
            // Statuses come from the local database. A read failure is logged to Crashlytics and
            // no dialog is shown.
            statuses = DatabaseHelper.getInstance(this).getDayToDayStatusDao().getStatusNames();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Toast.makeText(this, "oops!something went wrong..please try after sometime", Toast.LENGTH_SHORT).show();
            return;
        }
        if (statuses.isEmpty()) {
            Toast.makeText(this, "work statuses are not available", Toast.LENGTH_SHORT).show();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels; for example, a density of 2.0 gives 32 px. The bottom padding
        // is 0.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);
        Spinner statusSpinner = new Spinner(this);
        statusSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, statuses));
        EditText remarksEditText = new EditText(this);
        remarksEditText.setHint("Remarks");
        layout.addView(statusSpinner);
        layout.addView(remarksEditText);
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle("Work status")
                .setView(layout)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Submit", (dialog, which) -> {
                    // Without a fix the coordinates are null and the status is still saved.
                    Double latitude = mLocationData != null ? mLocationData.getmLatitude() : null;
                    Double longitude = mLocationData != null ? mLocationData.getmLongitude() : null;
                    // Takes the selected status, the trimmed remarks, the user_id preference and
                    // the current time.
                    WorkStatus workStatus = new WorkStatus((String) statusSpinner.getSelectedItem(), remarksEditText.getText().toString().trim(),
                            mPreference.getInt("user_id"), latitude, longitude, new Date());
                    new SaveWorkStatusAsynctask(getApplicationContext(), workStatus, new ResponseListener<String>() {
                        @Override
                        public void onResponseReceive(String response) {
                            Toast.makeText(DashboardActivity.this, "work status saved", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(int errorCode, String response) {
                            Toast.makeText(DashboardActivity.this, response, Toast.LENGTH_SHORT).show();
                        }
                    }).executeOnExecutor();
                })
                .show();
    }
}
