/*
 * Sends a PUT to the resources endpoint for one resource id, asking the server to set
 * resource_state_id to 2, and reports the outcome through a ResponseListener<String>. The
 * constructor reads the auth token from SharedPreferenceController once. updateResourceState reads
 * the device, user, unit and base URL values at call time, builds the query string, and queues a
 * VolleyRequestController typed to VisitHistorySyncResponse on the AppController queue. The
 * listener receives "ok" on an ok status, code 1 on any other status, code 2 when handling the
 * response throws, and code 3 on a Volley error.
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
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyRequestController;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.visits.VisitHistorySyncResponse;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.HashMap;
import java.util.Map;

public class UpdateResourceStateWebServiceHandler {

    private final String TAG = getClass().getSimpleName();
    private SharedPreferenceController mPreference;
    private AppController mAppController;
    private int resourceId;
    /**
     * Captured once in the constructor, so a token stored in preferences after this handler is
     * created is not used by it.
     */
    private String authToken;
    private ResponseListener<String> listener;


    public UpdateResourceStateWebServiceHandler(Context context, int resourceId, AppController
            mAppController, ResponseListener<String> listener) {
        this.resourceId = resourceId;
        this.listener = listener;
        mPreference = SharedPreferenceController.getInstance(context);
        this.mAppController = mAppController;
        this.authToken = mPreference.getString("auth_token");
    }

    public void updateResourceState() {
        String deviceId = mPreference.getString("device_id");
        String userEmail = mPreference.getString("USERID");
        int unitId = mPreference.getInt("unit_id");
        int userId = mPreference.getInt("user_id");
        String userIdString = String.valueOf(userId);
        // The stored url is used as a plain prefix with no separator added, so it has to end in
        // "/": a value ending in "/" and resourceId 7 give ".../api/v2/resources/7".
        String uploadResourceUrl = mPreference.getString("url") + "api/v2/resources/" + resourceId;
        Uri.Builder builder = Uri.parse(uploadResourceUrl).buildUpon();
        builder.appendQueryParameter("device_id", deviceId);
        builder.appendQueryParameter("email", userEmail);
        builder.appendQueryParameter("user_id", userIdString);
        builder.appendQueryParameter("unit_id", String.valueOf(unitId));
        // The target state is fixed at 2 for every call; only the resource id and the user and
        // device parameters vary.
        builder.appendQueryParameter("resource_state_id", String.valueOf(2));
        final String myUrl = builder.build().toString();
        Log.i(TAG, "requested url: " + myUrl);
        VolleyRequestController<VisitHistorySyncResponse> request = new VolleyRequestController<
                VisitHistorySyncResponse>(Request.Method.PUT, myUrl,
                VisitHistorySyncResponse.class, new Response.Listener<VisitHistorySyncResponse>() {
            @Override
            public void onResponse(VisitHistorySyncResponse response) {
                Log.i(TAG, "onResponse : " + response);
                try {
                    // The comparison is case-sensitive, so "OK" falls to the else branch; a null
                    // status throws here and is turned into code 2 by the catch below.
                    if (response.getStatus().equals("ok")) {
                        listener.onResponseReceive("ok");

                    } else {
                        // Every non-ok status is reported as an authentication failure with code
                        // 1, whatever the server's actual reason.
                        listener.onError(1, "unable to authenticate user! please login");
                    }
                } catch (Exception e) {
                    buildAndPostException(e);
                    Log.e(TAG, "onResponse exception: ", e);
                    listener.onError(2, "something went wrong! please try after sometime");
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                String errorMessage = VolleyErrorHelper.getMessage(error);
                Log.e(TAG, "request onErrorResponse: " + errorMessage);
                // Transport and HTTP errors are reported as code 3, using the text produced by
                // VolleyErrorHelper.
                listener.onError(3, errorMessage);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The token is sent exactly as stored, with no scheme prefix added here.
                params.put("Authorization", authToken);
                return params;
            }

            @Override
            public Priority getPriority() {
                // IMMEDIATE lets Volley dispatch this request ahead of queued requests with lower
                // priority.
                return Priority.IMMEDIATE;
            }
        };
        request.setShouldCache(false);
        // Initial timeout of 0 ms, combined with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mAppController.addToRequestQueue(request, "resource_state_update_request");
    }

    /**
     * Adds a log line to Crashlytics rather than recording a non-fatal exception; it is prefixed
     * with the stored url, device id and user email, or is the bare exception text when
     * preferences are missing.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            String emailId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String subdomain = mPreference.getString("url");
            String exception = "subdomain--->" + subdomain + "---@device--->" + deviceId + "----@user--->" + emailId + "-----exception--->" + e;
            FirebaseCrashlytics.getInstance().log(exception);
        } else {
            String exception = e.toString();
            FirebaseCrashlytics.getInstance().log(exception);
        }
    }
}
