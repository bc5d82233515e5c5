/*
 * Loads the beneficiary list for one resource and returns the whole BeneficiaryResponse to a
 * ResponseListener. getBeneficiaryInfo builds a GET url from the stored base url, device id, email
 * and the resource id given to the constructor. It sends the stored auth token as the
 * Authorization header and queues the request on the AppController taken from the activity. Volley
 * then calls back on one of two paths. A status of exactly "ok" delivers the response; any other
 * status gives code 1 with the server's message. Handling exceptions give code 2, and transport
 * failures give code 3.
 */
package com.alnotro.travellingsalesman.apirequest;

import android.net.Uri;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyRequestController;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.benificery.BeneficiaryResponse;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.HashMap;
import java.util.Map;

public class BeneficiaryInfoWebserviceHandler  {

    private AppController mAppController;
    private final String TAG = getClass().getSimpleName();
    private ResponseListener<BeneficiaryResponse> listener;
    /**
     * Sent as the resource_id query parameter to choose which resource's beneficiaries come back.
     */
    private int resourceId;
    private SharedPreferenceController mPreference;

    /**
     * The activity's Application is cast to AppController, so the app must run with that
     * Application class or the cast throws ClassCastException.
     */
    public BeneficiaryInfoWebserviceHandler(DashboardActivity activity, int resourceId, ResponseListener<BeneficiaryResponse> listener) {
        this.resourceId = resourceId;
        this.listener = listener;
        mPreference = SharedPreferenceController.getInstance(activity);
        mAppController = (AppController) activity.getApplication();
    }

    public void getBeneficiaryInfo(){
        String deviceid = mPreference.getString("device_id");
        String useremail = mPreference.getString("USERID");
        // Read once here and captured by getHeaders, so the token sent is the one stored when the
        // request was built.
        String authToken = mPreference.getString("auth_token");
        Uri.Builder uriBuilder = Uri.parse(mPreference.getString("url") + "api/v2/beneficiaries")
               .buildUpon();
        uriBuilder.appendQueryParameter("device_id",deviceid);
        uriBuilder.appendQueryParameter("email",useremail);
        // An int resource id such as 7 becomes "resource_id=7".
        uriBuilder.appendQueryParameter("resource_id",String.valueOf(resourceId));
            final String url = uriBuilder.build().toString();
        Log.i(TAG, "requested url: " + url);

        VolleyRequestController<BeneficiaryResponse> volleyRequestController = new VolleyRequestController<>(
                url, BeneficiaryResponse.class,
                response -> {
                    Log.i(TAG, "onResponse : " + response);
                    try {
                        // equals is case-sensitive, so a status of "OK" takes the error branch
                        // with code 1.
                        if (response.getStatus().equals("ok")) {
                            // The full response object is passed on, not only its data, so the
                            // listener can read status and messages too.
                            listener.onResponseReceive(response);
                        } else  {
                            listener.onError(1, response.getMessages().getSimple_message());
                        }
                    } catch (Exception e) {
                        buildAndPostException(e);
                        listener.onError(2, "something went wrong! please try after sometime");
                    }
                }, error -> {
            Log.i(TAG, "onErrorResponse request error: " + error);
            String errorString = "oops!session expired.please login";
            // Auth failures, matched by text, map to the session-expired message. Other errors are
            // translated by VolleyErrorHelper, and a null error keeps the default text.
            if (error != null) {
                if (error.toString().contains("com.android.volley.AuthFailureError")
                        || error.toString().contains("java.io.IOException: No authentication challenges found")) {
                    errorString = "oops!session expired.please login";
                } else {
                    errorString = VolleyErrorHelper.getMessage(error);
                }
                Log.e(TAG, "request onErrorResponse: " + errorString);
                listener.onError(3, errorString);
            } else {
                listener.onError(3, errorString);

            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", authToken);
                return headers;
            }

            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };

        volleyRequestController.setShouldCache(false);
        // A 5000 ms first timeout; with Volley's default single retry and multiplier 1, the retry
        // gets 5000 + 5000 × 1 = 10000 ms.
        int socketTimeout = 5000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        volleyRequestController.setRetryPolicy(policy);
        // Adding request to the queue
        mAppController.addToRequestQueue(volleyRequestController, "beneficiary_request");

    }

    /**
     * Adds base url, device id and email to the exception text for Crashlytics, or logs the bare
     * exception when preferences are absent.
     */
    private void buildAndPostException(Exception ex) {
        if(mPreference!=null) {
            String analyticUseremail = mPreference.getString("USERID");
            String analyticDeviceId = mPreference.getString("device_id");
            String exceptioData = "subdomain--->" + mPreference.getString("url") + "---@device--->" + analyticDeviceId
                    + "----@user--->" + analyticUseremail + "-----exception--->" + ex;
            FirebaseCrashlytics.getInstance().log(exceptioData);
        }else{
            FirebaseCrashlytics.getInstance().log(ex.toString());
        }
    }



}
