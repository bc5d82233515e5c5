/*
 * Sends a JSON payload of work-status data to the server's user_work_statuses endpoint and reports
 * the result through a string ResponseListener. The constructor stores the payload, the listener
 * and the saved auth token. syncStatusData builds the URL from stored preferences, creates a POST
 * request with custom headers, body and priority, and queues it on the AppController. Results
 * arrive later: "ok" on success, or error code 1 for a non-ok status, 2 for a failure while
 * handling the response, or 3 for a Volley error.
 */
package com.alnotro.travellingsalesman.apirequest;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyRequestController;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.workstatus.WorkStatusSyncResponse;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SyncWorkStatusData {

    private SharedPreferenceController mPreference;
    private JSONObject jsonData;
    private String authToken;
    private final String TAG = this.getClass().getSimpleName();
    private ResponseListener<String> listener;
    private AppController mAppController;

    public SyncWorkStatusData(Context context, JSONObject jsonData, AppController appController, ResponseListener<String> listener) {
        this.jsonData = jsonData;
        this.listener = listener;
        this.mPreference = SharedPreferenceController.getInstance(context);
        this.mAppController = appController;
        // The token is read once here, so a token saved to preferences after construction is not
        // used by this instance.
        this.authToken = mPreference.getString("auth_token");

    }


    public void syncStatusData() {

        String deviceId = mPreference.getString("device_id");
        String userId = mPreference.getString("USERID");

        // The stored "url" is joined to the path with no separator, so it must already end with
        // "/" for the endpoint path to be correct.
        String baseUrl = mPreference.getString("url") + "api/v2/user_work_statuses";
        Uri uri = Uri.parse(baseUrl);
        Uri.Builder uriBuilder = uri.buildUpon();


        uriBuilder.appendQueryParameter("device_id", deviceId);
        // The "email" query parameter is filled from the "USERID" preference; appendQueryParameter
        // encodes both values.
        uriBuilder.appendQueryParameter("email", userId);
        baseUrl = uriBuilder.build().toString();

        Log.i(TAG, "requested url: " + baseUrl);


        // making the request without a timeout
        VolleyRequestController<WorkStatusSyncResponse> sendOrderRequest = new VolleyRequestController<WorkStatusSyncResponse>(
                Request.Method.POST, baseUrl, WorkStatusSyncResponse.class,
                new Response.Listener<WorkStatusSyncResponse>() {
                    @Override
                    public void onResponse(WorkStatusSyncResponse response) {
                        Log.i(TAG, "onResponse : " + response);
                        try {

                            // Any status other than "ok" gives code 1. A null status throws here,
                            // is caught below and becomes code 2.
                            if (response.getStatus().equals("ok")) {


                                listener.onResponseReceive("ok");

                            } else {

                                listener.onError(1, "unable to authenticate user! please login");

                            }


                        } catch (Exception e) {
                            // The exception goes to Crashlytics before the listener hears about
                            // it, so the log is kept even if the caller's error handling fails.
                            buildAndPostException(e);
                            Log.e(TAG, "onResponse exception: ", e);

                            listener.onError(2, "something went wrong! please try after sometime");
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Transport and HTTP failures never reach onResponse; they are turned into
                        // a readable message and reported with code 3.
                        String err = VolleyErrorHelper.getMessage(error);

                        Log.e(TAG, "request onErrorResponse: " + err);

                        listener.onError(3, err);


                    }
                }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The token is sent exactly as stored, with no scheme prefix added here.
                headers.put("Authorization", authToken);
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {

                byte[] requestBody = null;


                try {
                    Log.i(TAG, "*************getBody jsonData***************: " + String.valueOf(jsonData));
                    // A null payload gives a null body, so the POST goes out with no content
                    // instead of failing.
                    requestBody = jsonData == null ? null : jsonData.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    buildAndPostException(e);
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", jsonData, "utf-8");
                    return null;
                }

                return requestBody;
            }

            @Override
            public Priority getPriority() {
                // IMMEDIATE makes Volley's queue dispatch this request ahead of lower-priority
                // requests that are waiting.
                return Priority.IMMEDIATE;
            }
        };


        // Caching is off, so each sync reaches the server instead of being served a stored
        // response.
        sendOrderRequest.setShouldCache(false);
        // An initial timeout of 0 is what gives the no-timeout behaviour noted above. The default
        // retry count and backoff multiplier still apply.
        sendOrderRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        mAppController.addToRequestQueue(sendOrderRequest, "work_status_request");

    }

    /**
     * Builds one line tying the exception to the stored subdomain, device and user. It logs only
     * the exception text if the preference controller is null.
     */
    private void buildAndPostException(Exception e) {
        String userId;
        String deviceId;
        String exceptionMessage;
        if (mPreference != null) {
            userId = mPreference.getString("USERID");
            deviceId = mPreference.getString("device_id");
            String subDomain = mPreference.getString("url");
            exceptionMessage = "subdomain--->" + subDomain + "---@device--->" + deviceId + "----@user--->" + userId + "-----exception--->" + e;
            FirebaseCrashlytics.getInstance().log(exceptionMessage);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }

}
