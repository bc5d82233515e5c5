/*
 * Fetches the user's group target data from the server and hands it to a ResponseListener.
 * getAssignedTargetInfo reads the device id, email, numeric user id and base url from
 * SharedPreferenceController and builds a GET url with the first three as query parameters. It
 * then queues a VolleyRequestController on the AppController's request queue. Volley later calls
 * either the success listener or the error listener. The success listener passes the response's
 * data payload on when the status is "ok" and error code 2 otherwise. The error listener reports
 * code 3 with a readable message.
 */
package com.alnotro.travellingsalesman.apirequest;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyRequestController;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.workstatus.AssignedTargetResponse;
import com.alnotro.travellingsalesman.model.workstatus.AssignedTargets;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

public class AssignedUserTargetWebServiceHandler  {

    private AppController mAppController;
    private final String TAG = getClass().getSimpleName();
    /**
     * Receives the AssignedTargets payload on success. Errors arrive as codes: 2 for a non-ok
     * status or a handling exception, 3 for a transport failure.
     */
    private ResponseListener<AssignedTargets> listener;
    private SharedPreferenceController mPreference;

    public AssignedUserTargetWebServiceHandler(Context context,AppController mAppController,ResponseListener<AssignedTargets> listener) {
        this.listener = listener;
        mPreference = SharedPreferenceController.getInstance(context);
        this.mAppController =  mAppController;
    }

    /**
     * Builds and enqueues the request, then returns at once; the result reaches the listener
     * later, from Volley's callbacks.
     */
    public void getAssignedTargetInfo(){
        String deviceid = mPreference.getString("device_id");
        String useremail = mPreference.getString("USERID");
        // The stored int is turned into text so it can travel as a query parameter; a stored 42
        // becomes "user_id=42".
        String userid = String.valueOf(mPreference.getInt("user_id"));
        Uri.Builder uriBuilder = Uri.parse(mPreference.getString("url") + "api/v2/users/user_group_data")
               .buildUpon();
        // appendQueryParameter percent-encodes each value, so characters such as "@" or "+" in the
        // email are escaped.
        uriBuilder.appendQueryParameter("device_id",deviceid);
        uriBuilder.appendQueryParameter("email",useremail);
        uriBuilder.appendQueryParameter("user_id",userid);
        final String url = uriBuilder.build().toString();
        Log.i(TAG, "requested url: " + url);

        VolleyRequestController<AssignedTargetResponse> volleyRequestController = new VolleyRequestController<>(
                url, AssignedTargetResponse.class,
                new Response.Listener<AssignedTargetResponse>() {
                    @Override
                    public void onResponse(AssignedTargetResponse response) {
                        Log.i(TAG, "onResponse : " + response);
                        try {
                            // equalsIgnoreCase accepts "ok" in any case. A null status throws
                            // here, and the catch below reports it.
                            if(response.getStatus().equalsIgnoreCase("ok")) {
                                if(listener!=null)
                                    listener.onResponseReceive(response.getData());
                            } else{
                                listener.onError(2,response.getMessages().getSimple_message());
                            }
                        } catch (Exception e) {
                            buildAndPostException(e);
                            listener.onError(2,"something went wrong! please try after sometime");

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "onErrorResponse request error: " + error);
                String errorString = "oops!session expired.please login";
                // A null error keeps the default session-expired text. Auth failures, matched by
                // the error's string form, get the same text. Any other error is translated by
                // VolleyErrorHelper.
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
        }
        ) {
            // IMMEDIATE lets the queue dispatch this request ahead of pending requests of lower
            // priority.
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };

        // Caching is off so every call reaches the server for current targets.
        volleyRequestController.setShouldCache(false);
        // With Volley's default of one retry and a backoff multiplier of 1, the retry waits 2500 +
        // 2500 × 1 = 5000 ms.
        int socketTimeout = 2500;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        volleyRequestController.setRetryPolicy(policy);
        // Adding request to the queue
        mAppController.addToRequestQueue(volleyRequestController, "assigned_request");

    }

    /**
     * Joins the base url, device id and user email into the Crashlytics log line so a report shows
     * its context. It logs only the exception text when preferences are absent.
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
