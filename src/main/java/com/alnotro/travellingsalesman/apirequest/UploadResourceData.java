/*
 * Posts a JSONObject built by the caller to the customers endpoint, with resource=Yes in the
 * query, and hands the parsed ResourceSyncResponse to a ResponseListener. The constructor reads
 * the auth token once. uploadResourceData reads the remaining preference values, builds the URL,
 * and queues a VolleyRequestController whose getBody serialises jsonData as UTF-8. A response
 * counts as success only if its status is exactly "ok" and it carries a non-null data resource;
 * other outcomes map to error codes 1, 2 or 3.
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
import com.alnotro.travellingsalesman.model.resources.ResourceSyncResponse;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadResourceData {
    private final String TAG = getClass().getSimpleName();
    private SharedPreferenceController mPreference;
    private AppController mAppController;
    /**
     * The reference is kept rather than serialised, so changes made to the object before Volley
     * calls getBody are what gets sent.
     */
    private JSONObject jsonData;
    /**
     * Read once at construction; a later change to the stored token is not seen by this instance.
     */
    private String authToken;
    private ResponseListener<ResourceSyncResponse> listener;

    public UploadResourceData(Context context, JSONObject jsonData, AppController mAppController,
                              ResponseListener<ResourceSyncResponse> listener) {
        this.jsonData = jsonData;
        this.listener = listener;
        mPreference = SharedPreferenceController.getInstance(context);
        this.mAppController = mAppController;
        this.authToken = mPreference.getString("auth_token");

    }

    public void uploadResourceData() {
        String deviceId = mPreference.getString("device_id");
        String userEmail = mPreference.getString("USERID");
        String uploadResourceUrl = mPreference.getString("url") + "api/v2/customers";
        Uri.Builder builder = Uri.parse(uploadResourceUrl).buildUpon();
        builder.appendQueryParameter("device_id", deviceId);
        builder.appendQueryParameter("email", userEmail);
        builder.appendQueryParameter("resource", "Yes");
        final String myUrl = builder.build().toString();
        Log.i(TAG, "requested url: " + myUrl);
        // Logs only whether a token exists, not its value.
        Log.i(TAG, "uploadResourceData auth token present: " + (authToken != null));
        VolleyRequestController<ResourceSyncResponse> request = new VolleyRequestController<
                ResourceSyncResponse>(Request.Method.POST, myUrl, ResourceSyncResponse.class, new
                Response.Listener<ResourceSyncResponse>() {
                    @Override
                    public void onResponse(ResourceSyncResponse response) {
                        Log.i(TAG, "onResponse : " + response);
                        try {
                            // The check is case-sensitive; a null status or null data throws and
                            // is reported as code 2 by the catch below.
                            if (response.getStatus().equals("ok")) {
                                // An ok status without a resource in its data is still treated as
                                // a failure, with code 2.
                                if (response.getData() != null && response.getData()
                                        .getResource() != null) {
                                    listener.onResponseReceive(response);

                                } else {
                                    listener.onError(2,
                                            "something went wrong! please try after sometime");
                                }

                            } else {
                                // Every non-ok status is reported as code 1 with a login message.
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
                params.put("Content-Type", "application/json; charset=UTF-8");
                // The token is sent as stored, with no prefix added.
                params.put("Authorization", authToken);
                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                Log.i(TAG, "*************getBody jsonData***************: " + jsonData);
                if (jsonData != null) {
                    try {
                        // Java requires every platform to support UTF-8, so the catch below does
                        // not run in practice.
                        return jsonData.toString().getBytes("utf-8");
                    } catch (UnsupportedEncodingException e) {
                        buildAndPostException(e);
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s " +
                                "using %s", jsonData, "utf-8");
                        return null;
                    }
                } else {
                    return null;
                }
            }
        };
        request.setShouldCache(false);
        // Initial timeout of 0 ms, combined with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag is passed along with the request to AppController's queue.
        mAppController.addToRequestQueue(request, "resource_request");
    }

    /**
     * Adds a log line to Crashlytics rather than recording a non-fatal exception; it is prefixed
     * with the stored url, device id and user email when preferences exist, and is the bare
     * exception text otherwise.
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
