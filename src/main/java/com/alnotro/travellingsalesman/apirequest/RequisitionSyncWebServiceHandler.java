/*
 * Builds an authenticated POST carrying a prepared requisition JSON, queues it on the app's Volley
 * queue and reports back through a ResponseListener. The auth token, base url, device id and user
 * email are read from stored preferences when sendRequisition runs. The response lambda forwards
 * the parsed data on an ok status. Otherwise it sends an error code: 1 when the server refuses, 2
 * when handling the response throws, 3 for a transport or HTTP failure. Failures while handling
 * are also written to the Crashlytics log.
 */
package com.alnotro.travellingsalesman.apirequest;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyRequestController;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.requisition.RequisitionResponse;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a requisition (JsonParser.genarateRequisitionJson) to the server: POST api/v2/requisitions.
 * Answers the requisition the server stored (its id is the server id).
 */
public class RequisitionSyncWebServiceHandler {

    private final String TAG = getClass().getSimpleName();
    private SharedPreferenceController mPreference;
    private AppController mAppController;
    private ResponseListener<Requisitions> listener;
    private JSONObject requisitionJson;

    public RequisitionSyncWebServiceHandler(JSONObject requisitionJson, Context context, AppController appController,
                                            ResponseListener<Requisitions> listener) {
        this.requisitionJson = requisitionJson;
        this.listener = listener;
        this.mAppController = appController;
        mPreference = SharedPreferenceController.getInstance(context);
    }

    public void sendRequisition() {
        // Read once per send and captured by getHeaders, so the header carries the token stored at
        // the moment of this call.
        final String authToken = mPreference.getString("auth_token");
        // Plain concatenation, so the stored base url must end with a slash; a base of host/ gives
        // host/api/v2/requisitions.
        Uri.Builder builder = Uri.parse(mPreference.getString("url") + "api/v2/requisitions").buildUpon();
        builder.appendQueryParameter("device_id", mPreference.getString("device_id"));
        builder.appendQueryParameter("email", mPreference.getString("USERID"));
        String url = builder.build().toString();
        Log.i(TAG, "requested url: " + url);

        VolleyRequestController<RequisitionResponse> request = new VolleyRequestController<RequisitionResponse>(
                Request.Method.POST, url, RequisitionResponse.class,
                response -> {
                    try {
                        // The status is compared from the literal side, so a null status falls to
                        // the error branch instead of throwing.
                        if ("ok".equals(response.getStatus()) && response.getData() != null) {
                            listener.onResponseReceive(response.getData());
                        } else {
                            // Code 1 carries the server's own message when it sent one, else a
                            // fixed text.
                            listener.onError(1, response.getMessages() != null ? response.getMessages().getSimple_message()
                                    : "unable to create requisition");
                        }
                    } catch (Exception e) {
                        buildAndPostException(e);
                        listener.onError(2, "something went wrong! please try after sometime");
                    }
                },
                error -> listener.onError(3, VolleyErrorHelper.getMessage(error))) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // A null requisition sends the POST with no body.
                return requisitionJson == null ? null : requisitionJson.toString().getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public Priority getPriority() {
                // IMMEDIATE puts this request ahead of lower-priority requests waiting in the
                // queue.
                return Priority.IMMEDIATE;
            }
        };
        // The response is not stored in Volley's cache.
        request.setShouldCache(false);
        // Timeout 0 with DEFAULT_MAX_RETRIES (1) and DEFAULT_BACKOFF_MULT (1.0). The backoff adds
        // 0 × 1.0 to the timeout, so the single retry also runs with 0.
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mAppController.addToRequestQueue(request, "requisition_request");
    }

    private void buildAndPostException(Exception e) {
        // The context trail (base url, device, user) ties the log line to a session. The else
        // branch runs only if the preferences were never obtained.
        if (mPreference != null) {
            String msg = "subdomain--->" + mPreference.getString("url") + "---@device--->" + mPreference.getString("device_id")
                    + "----@user--->" + mPreference.getString("USERID") + "-----exception--->" + e;
            FirebaseCrashlytics.getInstance().log(msg);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
