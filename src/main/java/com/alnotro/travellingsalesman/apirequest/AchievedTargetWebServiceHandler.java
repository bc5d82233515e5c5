/*
 * Fetches the user's achieved targets (incentive data) with a Volley GET request. The base URL and
 * the device, email and user id query values come from SharedPreferenceController. An "ok" reply
 * has its data saved through SaveAchievedTargetAsynctask, and only after that save finishes does
 * the listener get the saved object. Error codes passed to the listener are 2 for a non-ok status,
 * a parsing exception or a failed save, and 3 for a transport-level error.
 */
package com.alnotro.travellingsalesman.apirequest;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyRequestController;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.asynctask.workstatus.SaveAchievedTargetAsynctask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.workstatus.AchievedTargetResponse;
import com.alnotro.travellingsalesman.model.workstatus.AchievedTargets;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

public class AchievedTargetWebServiceHandler {
    private final String TAG = this.getClass().getSimpleName();
    private SharedPreferenceController mPreference;

    private ResponseListener<AchievedTargets> listener;
    private Context mContext;
    private AppController mAppController;

    public AchievedTargetWebServiceHandler(Context mContext, AppController mAppController, ResponseListener<AchievedTargets> listener) {
        this.mContext=mContext;
        this.listener = listener;
        // Preferences are read here once and used both for building the request and for the
        // Crashlytics context string.
        mPreference = SharedPreferenceController.getInstance(mContext);
        this.mAppController=mAppController;
    }

    public void getAchievedTargetInfo() {
        String device_id = mPreference.getString("device_id");
        String email = mPreference.getString("USERID");
        // The stored int is turned into text so it can be a query parameter.
        String user_id=String.valueOf(mPreference.getInt("user_id"));
        String url = mPreference.getString("url") + "api/v2/users/get_user_incentive";

        // Uri.Builder percent-encodes each value, so an email containing '@' or '+' is sent
        // correctly.
        Uri uri = Uri.parse(url).buildUpon()
                     .appendQueryParameter("device_id", device_id)
                     .appendQueryParameter("email", email)
                     .appendQueryParameter("user_id",user_id)
                     .build();

        url=uri.toString();
        Log.i(TAG, "requested url: " + url+"");

        VolleyRequestController<AchievedTargetResponse> request = new VolleyRequestController<AchievedTargetResponse>(url, AchievedTargetResponse.class,
                 new Response.Listener<AchievedTargetResponse>() {
                @Override
                public void onResponse(AchievedTargetResponse response) {
                    Log.i(TAG, "onResponse : " + response);
                    try {
                        // The status comparison ignores case, so "OK" and "ok" both count as
                        // success.
                        if (response.getStatus().equalsIgnoreCase("ok")) {
                            saveAchievedTarget(response.getData());
                        } else {
                            // Server-side failures keep code 2 but pass the server's simple
                            // message instead of the generic text.
                            listener.onError(2, response.getMessages().getSimple_message());
                        }
                    } catch (Exception e) {
                        buildAndPostException(e);
                        listener.onError(2, "something went wrong! please try after sometime");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i(TAG, "onErrorResponse request error: " + error);
                    // Both the default message and the auth-failure branch give the same
                    // session-expired text; every other VolleyError gets a readable message from
                    // VolleyErrorHelper, and all of these report code 3.
                    String errorMsg = "oops!session expired.please login";
                    if (error != null) {
                        if (error.toString().contains("com.android.volley.AuthFailureError") ||
                                error.toString().contains("java.io.IOException: No authentication challenges found")) {
                            errorMsg = "oops!session expired.please login";
                        } else {
                            errorMsg = VolleyErrorHelper.getMessage(error);
                        }
                        Log.e(TAG, "request onErrorResponse: " + errorMsg);
                        listener.onError(3, errorMsg);
                    } else
                        listener.onError(3, "oops!session expired.please login");
                }
            }) {
            @Override
            public Priority getPriority() {
                // IMMEDIATE asks Volley to dispatch this request ahead of lower-priority ones
                // waiting in the same queue.
                return Request.Priority.IMMEDIATE;
            }
        };
        request.setShouldCache(false);
        // Volley's DefaultRetryPolicy with 2500 ms, one retry and multiplier 1: the first try
        // times out after 2500 ms and the retry after 2500 + 2500×1 = 5000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1f));
        // Queued through the application's shared request queue under the "achieved_request" tag.
        mAppController.addToRequestQueue(request, "achieved_request");
    }

    private void saveAchievedTarget(AchievedTargets data) {
        // When the reply has no data, nothing is saved and the listener receives no callback at
        // all.
        if (data!=null) {
            SaveAchievedTargetAsynctask saveAchievedTargetAsynctask = new SaveAchievedTargetAsynctask(mContext, data, new ResponseListener<AchievedTargets>() {
                @Override
                public void onResponseReceive(AchievedTargets data) {
                    if (listener != null)
                        listener.onResponseReceive(data);
                }

                @Override
                public void onError(int code, String message) {
                    // The save task's own code and message are dropped and replaced with the
                    // generic code 2 message.
                    listener.onError(2, "something went wrong! please try after sometime");
                }
            });
            saveAchievedTargetAsynctask.executeOnExecutor();
        }
    }

    /**
     * Sends Crashlytics a log line holding the base URL, device id and user email with the
     * exception, or only the exception text when no preferences object is available.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            String email = mPreference.getString("USERID");
            String device_id = mPreference.getString("device_id");
            String exceptionMessage = "subdomain--->" + mPreference.getString("url") + "---@device--->" + device_id + "----@user" +
                    "--->" + email + "-----" + "exception--->" + e;
            FirebaseCrashlytics.getInstance().log(exceptionMessage);
        } else {
            String exceptionMessage = e.toString();
            FirebaseCrashlytics.getInstance().log(exceptionMessage);
        }
    }
}
