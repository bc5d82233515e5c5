/*
 * Downloads the app's feature configuration with an authorised Volley GET and turns each known
 * configuration name into a boolean flag in SharedPreferenceController. A configuration counts as
 * on only when its value is exactly "enabled"; any other value stores false. Several stored keys
 * differ from the server names, for example item_remarks is stored as order_remarks. The listener
 * hears about success only after every flag is written, so it can read the new settings right
 * away. It receives code 1 for a non-ok status, 2 for an exception while handling the reply, and 3
 * for a transport-level error.
 */
package com.alnotro.travellingsalesman.apirequest;

import android.net.Uri;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.activity.ConfigurationActivity;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyRequestController;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.AppConfigurationData;
import com.alnotro.travellingsalesman.model.AppConfigurationResponse;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.HashMap;
import java.util.Map;

public class AppConfigWebServiceHandler {
    private  final String TAG=this.getClass().getSimpleName();
    private SharedPreferenceController mPreference;

    private ResponseListener<String> listener;
    private AppController mAppController;

    public AppConfigWebServiceHandler(ConfigurationActivity mContext, ResponseListener<String> listener) {
        this.listener=listener;
        mPreference=SharedPreferenceController.getInstance(mContext);
        // The cast needs the activity's Application object to be an AppController, or a
        // ClassCastException is thrown here.
        mAppController = ((AppController)mContext.getApplication());
    }
    public void getAppConfigurationInfo(){
        // These values are final because the anonymous listener and request classes below capture
        // them; getHeaders reads authtoken when Volley builds the request.
        final String device_id = mPreference.getString("device_id");
        final String email = mPreference.getString("USERID");
        final String authtoken = mPreference.getString("auth_token");
        final String url = mPreference.getString("url")+"api/v2/configurations";

        // Uri.Builder percent-encodes each value; tsp=yes is always sent along with the device and
        // email.
        Uri uri = Uri.parse(url).buildUpon()
                .appendQueryParameter("device_id",device_id)
                .appendQueryParameter("email",email)
                .appendQueryParameter("tsp","yes")
                .build();

        String requested_url = uri.toString();
        Log.i(TAG,"requested url: "+requested_url);

        VolleyRequestController<AppConfigurationResponse> request = new VolleyRequestController<AppConfigurationResponse>(requested_url, AppConfigurationResponse.class, new Response.Listener<AppConfigurationResponse>() {
            @Override
            public void onResponse(AppConfigurationResponse response) {
                Log.i(TAG, "onResponse : "+response);
                try {
                    // The match is case-sensitive here, so only the exact string "ok" counts as
                    // success; anything else is reported as an authentication problem.
                    if(response.getStatus().equals("ok")) {
                        // Reset before the loop so that store_qty ends up false unless this reply
                        // contains tsp_get_resource_stock set to "enabled"; the other flags keep
                        // their earlier stored values when their entry is missing.
                        mPreference.addOrUpdateBoolean("store_qty", false);
                        // An empty list skips the loop but still reports success; a null list
                        // throws and is caught below as code 2.
                        if (!response.getData().isEmpty()){
                            // Every entry is checked against every name; unknown names are
                            // ignored, and if a name appears twice the later entry's value wins.
                            for (AppConfigurationData data : response.getData()) {
                                if (data.getConfigurationName().equals("accept_new_order")) {
                                    if (data.getConfigurationValue().equals("enabled")) {
                                        mPreference.addOrUpdateBoolean("accept_new_order", true);
                                    }else {
                                        mPreference.addOrUpdateBoolean("accept_new_order", false);
                                    }
                                }
                                if (data.getConfigurationName().equals("tsp_module")) {
                                    if (data.getConfigurationValue().equals("enabled")) {
                                        mPreference.addOrUpdateBoolean("tsp_module", true);
                                    }else {
                                        mPreference.addOrUpdateBoolean("tsp_module", false);
                                    }
                                }
                                // The server's tsp_get_resource_stock setting is stored under the
                                // store_qty key, the same key reset above.
                                if (data.getConfigurationName().equals("tsp_get_resource_stock")) {
                                    if (data.getConfigurationValue().equals("enabled")) {
                                        mPreference.addOrUpdateBoolean("store_qty", true);
                                    }else {
                                        mPreference.addOrUpdateBoolean("store_qty", false);
                                    }
                                }
                                if (data.getConfigurationName().equals("future_order")) {
                                    if (data.getConfigurationValue().equals("enabled")) {
                                        mPreference.addOrUpdateBoolean("future_order", true);
                                    }else {
                                        mPreference.addOrUpdateBoolean("future_order", false);
                                    }
                                }
                                // item_remarks is stored as order_remarks.
                                if (data.getConfigurationName().equals("item_remarks")) {
                                    if (data.getConfigurationValue().equals("enabled")) {
                                        mPreference.addOrUpdateBoolean("order_remarks", true);
                                    }else {
                                        mPreference.addOrUpdateBoolean("order_remarks", false);
                                    }
                                }
                                // pedler_work_on_offline is stored as work_offline_mode.
                                if (data.getConfigurationName().equals("pedler_work_on_offline")) {
                                    if (data.getConfigurationValue().equals("enabled")) {
                                        mPreference.addOrUpdateBoolean("work_offline_mode", true);
                                    }else {
                                        mPreference.addOrUpdateBoolean("work_offline_mode", false);
                                    }
                                }
                                // resource_order_history is stored as offline_mode, not under its
                                // own name.
                                if (data.getConfigurationName().equals("resource_order_history")) {
                                    if (data.getConfigurationValue().equals("enabled")) {
                                        mPreference.addOrUpdateBoolean("offline_mode", true);
                                    }else {
                                        mPreference.addOrUpdateBoolean("offline_mode", false);
                                    }
                                }
                                // live_tracking_and_timeline is stored as live_tracking.
                                if (data.getConfigurationName().equals("live_tracking_and_timeline")) {
                                    if (data.getConfigurationValue().equals("enabled")) {
                                        mPreference.addOrUpdateBoolean("live_tracking", true);
                                    }else {
                                        mPreference.addOrUpdateBoolean("live_tracking", false);
                                    }
                                }
                                // distribution_config is stored as distribution_mode.
                                if (data.getConfigurationName().equals("distribution_config")) {
                                    if (data.getConfigurationValue().equals("enabled")) {
                                        mPreference.addOrUpdateBoolean("distribution_mode", true);
                                    }else {
                                        mPreference.addOrUpdateBoolean("distribution_mode", false);
                                    }
                                }
                            }
                        }
                        // Passes the status string ("ok") rather than the data, because the
                        // settings have already been saved to preferences.
                        listener.onResponseReceive(response.getStatus());
                    }else {
                        // A non-ok status is treated as an authentication failure and reported as
                        // code 1, prompting a new login.
                        listener.onError(1,"unable to authenticate user! please login");
                    }
                }catch (Exception e){
                    // Any exception while reading or storing entries, such as a null name or
                    // value, is logged to Crashlytics and turned into a generic code 2 error;
                    // flags written before the failure stay saved.
                    buildAndPostException(e);
                    listener.onError(2,"something went wrong! please try after sometime");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse request error: "+error);
                // Auth failures and a null error both give the session-expired text; other errors
                // are turned into a readable message by VolleyErrorHelper, and every case reports
                // code 3.
                String errorMsg = "oops!session expired.please login";
                if (error != null) {
                    if(error.toString().contains("com.android.volley.AuthFailureError") ||
                            error.toString().contains("java.io.IOException: No authentication challenges found")){
                        errorMsg = "oops!session expired.please login";
                    }
                    else {
                        errorMsg = VolleyErrorHelper.getMessage(error);
                    }
                    Log.e(TAG, "request onErrorResponse: "+errorMsg);
                        listener.onError(3, errorMsg);
                }else
                    listener.onError(3, "oops!session expired.please login");
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String,String> headers = new HashMap<String, String>();
                // The stored token is sent as the whole Authorization value, with no scheme prefix
                // added here.
                headers.put("Authorization", authtoken);
                return headers;
            }
            @Override
            public Priority getPriority() {
                return Request.Priority.IMMEDIATE;
            }
        };
        request.setShouldCache(false);
        // Same policy as the other handlers: 2500 ms first timeout, one retry with a 5000 ms
        // timeout, and caching turned off so fresh settings are always fetched.
        request.setRetryPolicy(new DefaultRetryPolicy(2500,1,1f));
        mAppController.addToRequestQueue(request,"appconfig_request");
    }

    /**
     * Adds the base URL, device id and user email to the exception text in the Crashlytics log, or
     * logs only the exception when no preferences object is available.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference!=null){
            String email = mPreference.getString("USERID");
            String device_id = mPreference.getString("device_id");
            String exceptionMessage = "subdomain--->" + mPreference.getString("url") + "---@device--->" +device_id+"----@user" +
                    "--->" + email + "-----" + "exception--->" + e;
            FirebaseCrashlytics.getInstance().log(exceptionMessage);
        }else {
            String exceptionMessage = e.toString();
            FirebaseCrashlytics.getInstance().log(exceptionMessage);
        }
    }
}
