/*
 * Serves as a shared base for the app's screens, with helpers for distance maths, rounding, date
 * strings, keyboard and font handling, fragment swaps, runtime permissions and a blocking progress
 * dialog. Logout runs as a chain: logOutRequest posts to the server and, on success or an
 * authentication-type error, calls resetDb. resetDb then optionally calls trancateUnsyncData and
 * finally executeLogoutTask, which clears login preferences and opens the credential screen. The
 * progressDialog field is shown at the start of that chain and dismissed at its end, so subclasses
 * share one dialog slot.
 */
package com.alnotro.travellingsalesman.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyRequestController;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.asynctask.ResetConfigurationDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.TrancateUnsyncData;
import com.alnotro.travellingsalesman.constant.ApplicationConstant;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.UnsyncedData;
import com.alnotro.travellingsalesman.model.usercredentials.LogOutModel;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BaseActivity extends AppCompatActivity {
    /**
     * Uses the runtime class, so log lines from a subclass carry the subclass's simple name, not
     * "BaseActivity".
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Holds only the most recent dialog: each showProgressDialog call replaces it, so
     * hideProgressDialog can dismiss only the latest one.
     */
    private Dialog progressDialog;

    /**
     * hides key board
     */
    public void hideSoftKeyboard() {
        Log.i(TAG, "hideSoftKeyboard is calling: ");
        // With no focused view there is no window token to pass, so nothing is hidden.
        View focusedView = this.getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }
    }


    /**
     * Method to calculate distance between two places
     *
     * @param oldLatitude  current latitude
     * @param oldLongitude current longitude
     * @param newLatitude  to be delivered place latitude
     * @param newLongitude to be delivered place longitude
     * @return distance between two places
     */
    public Double distance(double oldLatitude, double oldLongitude, double newLatitude, double newLongitude) {

        // Stays -1.0 if anything below throws, so callers can tell a failed calculation from a
        // real distance of 0.
        double distance = -1.0;
        try {
            Location locationA = new Location("");
            locationA.setLatitude(oldLatitude);
            locationA.setLongitude(oldLongitude);

            Location locationB = new Location("");
            locationB.setLatitude(newLatitude);
            locationB.setLongitude(newLongitude);

            // distanceTo returns metres as a float; dividing by 1000 gives kilometres, e.g. 2500 m
            // becomes 2.5.
            float distanceTo = locationA.distanceTo(locationB);
            float distanceToKm = distanceTo / 1000;

            // Going through String.valueOf(float) keeps the float's short decimal form (1.1f stays
            // 1.1 instead of widening to 1.100000023841858) before rounding to three places.
            distance = roundThreeDecimals(Double.parseDouble(String.valueOf(distanceToKm)));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e(TAG, "distance calculation exception..: ", e);
        }
        return distance;
    }

    /**
     * Returns metres, unrounded, from the platform's ellipsoid calculation, unlike distance() and
     * getDistance(), which return kilometres rounded to three decimals.
     */
    public float calculateDistance(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
        float[] results = new float[1];
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);
        return results[0];
    }

    /**
     * Haversine great-circle distance in kilometres on a sphere of radius 6371 km, rounded to
     * three decimals.
     */
    public double getDistance(double startLatitude, double startLongitude, double endLatitude, double endLongitude) {

        // A start at exactly (0, 0) is taken as "no position yet" and yields 0 whatever the end
        // point is.
        if (startLatitude == 0 && startLongitude == 0) return 0;
        double r = 6371;
        double dLat = deg2rad((endLatitude - startLatitude));
        double dLon = deg2rad((endLongitude - startLongitude));
        double a =
                Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                        Math.cos(deg2rad(startLatitude)) * Math.cos(deg2rad(endLatitude)) *
                                Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Example: start (0, 0.5), end (1, 0.5) gives dLat ≈ 0.017453 rad and dLon = 0, so a ≈
        // 7.615e-5, c ≈ 0.017453 and r * c ≈ 111.195 km.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // Locale.ENGLISH keeps '.' as the decimal separator so parseDouble can read the text back
        // on devices whose locale uses a comma.
        return Double.parseDouble(String.format(Locale.ENGLISH, "%.3f", r * c));
    }

    public void retainFontSize() {

        Configuration configuration = getResources().getConfiguration();
        // Overrides the user's system font scale with a fixed 0.85 for this activity's resources.
        configuration.fontScale = 0.85f; //0.85 small size, 1 normal size, 1,15 bigger etc
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Text sizes in sp scale by scaledDensity, so it is set to fontScale times density, e.g.
        // density 2.0 gives 1.7.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    private double roundThreeDecimals(double d) {
        // English symbols guarantee a '.' separator for parseDouble; DecimalFormat rounds
        // half-even by default and drops trailing zeros, so 2.5 stays 2.5.
        DecimalFormat threeDForm = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.ENGLISH));
        return Double.parseDouble(threeDForm.format(d));
    }

    public double roundTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
        // Same locale reasoning as roundThreeDecimals; half-even rounding means 0.125 becomes
        // 0.12, not 0.13.
        return Double.parseDouble(twoDForm.format(d));
    }

    public String getCurrentDate() {

        Calendar c = Calendar.getInstance();
        // Uses the device's default locale, unlike getCurrentMonth, which forces English month
        // names.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        return dateformat.format(c.getTime());
    }

    public String getCurrentDay() {

        Calendar c = Calendar.getInstance();
        // "EEEE" gives the full weekday name in the device's default locale.
        SimpleDateFormat dateformat = new SimpleDateFormat("EEEE");
        return dateformat.format(c.getTime());

    }

    public String getCurrentMonth() {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        return dateformat.format(c.getTime());
    }

    /**
     * Walks the whole view tree depth-first, setting every descendant; the passed group itself is
     * not enabled or disabled.
     */
    public void disableEnableControls(boolean enable, ViewGroup vg) {

        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup) {
                disableEnableControls(enable, (ViewGroup) child);
            }
        }
    }

    //Method to switch fragments
    public void switchFragments(Fragment fragment, int containerIdHome, boolean shouldAnimate, boolean addToBackStack, String tag) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Applies the closing transition style only when asked; otherwise the replace happens
        // without a transition.
        if (shouldAnimate)
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

        // replace removes every fragment currently in the container before adding the new one
        // under the given tag.
        transaction.replace(containerIdHome, fragment, tag);

        if (addToBackStack) {
            transaction.addToBackStack(tag);
        } else {
            // clearing the complete fragments added to back stack
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // commit throws IllegalStateException if called after the activity has saved its state;
        // switchFragmentsWithoutState exists for that case.
        transaction.commit();
    }

    public void switchFragmentsWithoutState(Fragment fragment, int containerIdHome, boolean shouldAnimate, boolean addToBackStack, String tag) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (shouldAnimate)
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

        transaction.replace(containerIdHome, fragment, tag);

        if (addToBackStack) {
            transaction.addToBackStack(tag);
        } else {
            // clearing the complete fragments added to back stack
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Unlike switchFragments, this commits even after state has been saved; the change may
        // then be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns whether the permission was held at call time, not the outcome of any request made
     * here; the user's answer arrives later through the activity's permission result callback with
     * request code 200, 15 or 16.
     */
    public boolean checkUsesPermission(Activity context, int permissionType) {

        Log.i(TAG, "checkUsesPermission permission check: ");

        // permissionType is an ordinal into the PERMISSION enum; a value outside its range throws
        // ArrayIndexOutOfBoundsException.
        ApplicationConstant.PERMISSION permissionTypeStatus = ApplicationConstant.PERMISSION.values()[permissionType];

        // Stays false for any enum constant the switch below does not handle.
        boolean isgranted = false;
        switch (permissionTypeStatus) {

            case LOCATIONPERMISSTION:
                Log.i(TAG, "*****************checkUsesPermission for location**********: ");
                //Checking Location Permissions
                if ((ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED)) {
                    isgranted = false;
                } else {
                    isgranted = true;
                }
                // Requests both location permissions on every call, including when they are
                // already granted.
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 200);

                break;

            case CAMERAPERMISSION:

                // API 33 and above use the image-media permission; older versions use
                // external-storage read.
                String mediaPermission = Build.VERSION.SDK_INT >= 33
                        ? Manifest.permission.READ_MEDIA_IMAGES
                        : Manifest.permission.READ_EXTERNAL_STORAGE;

                Log.i(TAG, "%%%%%%%%%%%%%%%%%%%%checkUsesPermission camera%%%%%%%%%%%%%%%%%: ");

                //Checking Camera and Media Permissions
                if ((ContextCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED)
                        || (ContextCompat.checkSelfPermission(context.getApplicationContext(), mediaPermission) !=
                        PackageManager.PERMISSION_GRANTED)) {

                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA, mediaPermission}, 15);
                    isgranted = false;
                } else {
                    isgranted = true;
                }
                break;
            case STORAGE_PERMISSION:
                String mediaPermissionStorage = Build.VERSION.SDK_INT >= 33
                        ? Manifest.permission.READ_MEDIA_IMAGES
                        : Manifest.permission.READ_EXTERNAL_STORAGE;


                //Checking Media Permission
                if (ContextCompat.checkSelfPermission(context.getApplicationContext(), mediaPermissionStorage) !=
                        PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(context, new String[]{mediaPermissionStorage}, 16);
                } else {
                    isgranted = true;
                }
                break;
        }
        return isgranted;
    }

    public void showSoftKeyboard(AppCompatActivity context) {

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // toggleSoftInput flips the keyboard's state, so if the keyboard is already showing
            // this call can hide it.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    //Show dialog
    public void showProgressDialog() {
        // Dialog uses this activity as its context, so it must be dismissed before the activity
        // finishes.
        progressDialog = new Dialog(BaseActivity.this, R.style.ProgressDialogTheme);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is available, the dialog is created but never shown.
        if (inflater != null) {
            @SuppressLint("InflateParams")
            View view = inflater.inflate(R.layout.layout_progressdialog, null);
            progressDialog.setContentView(view);
            progressDialog.show();
            // Non-cancelable, so back presses and outside touches cannot dismiss it; only
            // hideProgressDialog does.
            progressDialog.setCancelable(false);
        }
    }

    //Hide dialog
    public void hideProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * month is zero-based as in Calendar, so (y, 0, 5) formats as "05.01.y"; out-of-range values
     * roll over because Calendar is lenient by default.
     */
    public String getDate(int year, int month, int day) {

        SimpleDateFormat dateformat = new SimpleDateFormat("dd.MM.yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        String currentDay = dateformat.format(calendar.getTime());
        return currentDay;
    }

    public String getDateString(int year, int month, int day) {

        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        // set(year, month, day) leaves hour, minute and second at the current time, so the string
        // carries the time of the call, not midnight.
        calendar.set(year, month, day);
        String currentDay = dateformat.format(calendar.getTime());
        return currentDay;
    }

    public Calendar getnextDay() {

        Calendar today = Calendar.getInstance();
        today.setTime(Calendar.getInstance().getTime()); // Set to today's date
        // Adding one day rolls the month and year as needed; time of day stays as now.
        today.add(Calendar.DATE, 1); // Add 1 day to today
        return today;
    }


    // Method to logout or reset preference data


    public void logOutRequest(AppCompatActivity mActivity, SharedPreferenceController mPreference, AppController appController, UnsyncedData unsyncData) {

        // The stored base URL has the path appended directly, so it must end with '/'.
        String liveAPI = mPreference.getString("url");

        String logoutUrl = liveAPI + "api/v2/users/logout";
        String deviceId = mPreference.getString("device_id");
        String userId = mPreference.getString("USERID");
        String authToken = mPreference.getString("auth_token");

        Log.i(BaseActivity.this.getClass().getSimpleName(), "LogoutRequest URL: " + logoutUrl);
        Log.i(BaseActivity.this.getClass().getSimpleName(), "device id................." + deviceId);
        Log.i(BaseActivity.this.getClass().getSimpleName(), "auth token present................." + (authToken != null));

        // The dialog stays up until resetDb's chain finishes or a non-authentication error is
        // shown as a toast.
        showProgressDialog();
        final VolleyRequestController<LogOutModel> logoutRequestController = new VolleyRequestController<LogOutModel>(Request.Method.POST, logoutUrl,
                LogOutModel.class, model -> {
            AppController.getInstance().showLog("Logout onResponse: " + model);
            // reset all db if any..
            this.resetDb(mActivity, mPreference, unsyncData);
        },
                error -> {
                    String errorMsg = VolleyErrorHelper.getMessage(error);
                    AppController.getInstance().showLog("logout onErrorResponse: " + error);
                    if (error != null) {
                        // An authentication failure is treated as already logged out on the
                        // server, so local data is reset anyway; any other error hides the dialog,
                        // shows the message, and leaves the user logged in.
                        if (error.toString().contains("com.android.volley.AuthFailureError") || error.toString().contains("java.io.IOException: No authentication challenges found")) {
                            // execute logout task
                            this.resetDb(mActivity, mPreference, unsyncData);
                        } else {
                            hideProgressDialog();
                            Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // execute logout task
                        this.resetDb(mActivity, mPreference, unsyncData);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The "email" form field is filled from the USERID preference.
                params.put("email", userId);
                params.put("device_id", deviceId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                // The stored token is sent as the raw Authorization header value, with no scheme
                // prefix added here.
                params.put("Authorization", authToken);
                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };
        logoutRequestController.setShouldCache(false);
        // Initial timeout 0 ms, one retry, backoff multiplier 1.
        logoutRequestController.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
        // Adding request to request queue
        appController.addToRequestQueue(logoutRequestController, "logout_request");
    }

    private void resetDb(AppCompatActivity sourceActivity, SharedPreferenceController mPreference, UnsyncedData unsyncData) {
        // Both success and error continue the logout, so a failed reset never keeps the user
        // logged in.
        new ResetConfigurationDataAsynctask(sourceActivity.getApplicationContext(), 1, new ResponseListener<String>() {

            @Override
            public void onResponseReceive(String response) {
                // Unsynced data, when given, is cleared first; that call passes executeLogout
                // true, so it ends in executeLogoutTask too.
                if (unsyncData != null) {
                    trancateUnsyncData(true, sourceActivity, mPreference, unsyncData, null);
                } else {
                    hideProgressDialog();
                    executeLogoutTask(sourceActivity, mPreference);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (unsyncData != null) {
                    trancateUnsyncData(true, sourceActivity, mPreference, unsyncData, null);
                } else {
                    hideProgressDialog();
                    executeLogoutTask(sourceActivity, mPreference);
                }
            }
        }).executeOnExecutor();
    }

    /**
     * With executeLogout true, both outcomes end in logout and listener is unused (null is passed
     * from resetDb); with false, listener receives the result and must be non-null.
     */
    public void trancateUnsyncData(boolean executeLogout, AppCompatActivity sourceActivity, SharedPreferenceController mPreference, UnsyncedData unsyncData, ResponseListener<String> listener) {
        // Uses this activity's application context, not sourceActivity's.
        new TrancateUnsyncData(getApplicationContext(), unsyncData, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (executeLogout) {
                    hideProgressDialog();
                    executeLogoutTask(sourceActivity, mPreference);
                } else {
                    // Reports a fixed "ok" rather than the task's response string.
                    listener.onResponseReceive("ok");
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (executeLogout) {
                    hideProgressDialog();
                    executeLogoutTask(sourceActivity, mPreference);
                } else {
                    listener.onError(errorCode, message);
                }
            }
        }).executeOnExecutor();
    }

    private void executeLogoutTask(AppCompatActivity mActivity, SharedPreferenceController mPreference) {
        // Clears the token and login and feature flags; the base url, device_id and USERID
        // preferences are kept for the next login.
        mPreference.addOrUpdateString("auth_token", null);
        mPreference.addOrUpdateBoolean("ISLOGGEDIN", false);
        mPreference.addOrUpdateBoolean("ISBRANCHDETAILCONFIGURED", false);
        mPreference.addOrUpdateBoolean("accept_new_order", false);
        mPreference.addOrUpdateBoolean("tsp_module", false);
        mPreference.addOrUpdateBoolean("store_qty", false);
        mPreference.addOrUpdateBoolean("future_order", false);
        mPreference.addOrUpdateBoolean("order_remarks", false);
        mPreference.addOrUpdateString("start_day", null);
        mPreference.addOrUpdateBoolean("create_customer", false);
        mPreference.addOrUpdateBoolean("assign_customer", false);
        mPreference.addOrUpdateBoolean("work_offline_mode", false);
        mPreference.addOrUpdateBoolean("offline_mode", false);
        mPreference.addOrUpdateBoolean("live_tracking", false);
        mPreference.addOrUpdateBoolean("distribution_mode", false);
        // mActivity only supplies the Intent's context; startActivity, the transition and finish
        // act on this activity instance.
        Intent intent = new Intent(mActivity, UserCredentialActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }

    public void buildAndPostException(SharedPreferenceController mPreference, Exception e) {
        if (mPreference != null) {
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String subdomain = mPreference.getString("url");
            String msg = "subdomain--->" + subdomain + "---@device--->" + deviceId + "----@user--->" + userId + "-----exception--->" + e;
            // Crashlytics log() adds a breadcrumb attached to the next crash report; it does not
            // record the exception as an event by itself.
            FirebaseCrashlytics.getInstance().log(msg);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }

    private double deg2rad(double deg) {
        // Example: 180 degrees becomes π, about 3.14159 radians.
        return deg * (Math.PI / 180);
    }


}
