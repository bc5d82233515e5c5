/*
 * Fetches, with the stored auth token, the PJP data scoped by the stored user and unit ids, and
 * passes the parsed data to a ResponseListener. Everything the URL needs is read from stored
 * preferences when getResourcePjpCSV runs. Any reply other than ok with data is reported as code 1
 * with a login prompt. An exception while handling is code 2, and a Volley failure is code 3 with
 * the helper's message.
 */
package com.alnotro.travellingsalesman.apirequest;

import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyRequestController;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.resources.ResourcePjpCSVData;
import com.alnotro.travellingsalesman.model.resources.ResourcePjpCSVResponse;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for the CSV file of the salesman's retailer PJP (permanent journey plan)
 */
public class ResourcePjpDownloadWebServiceHandler {
    private final String TAG = getClass().getSimpleName();
    private SharedPreferenceController mPreference;
    private ResponseListener<ResourcePjpCSVData> listener;
    private AppController mAppController;

    public ResourcePjpDownloadWebServiceHandler(AppCompatActivity context, ResponseListener<ResourcePjpCSVData> listener) {
        this.listener = listener;
        this.mPreference = SharedPreferenceController.getInstance(context);
        this.mAppController = (AppController) context.getApplication();
    }

    public void getResourcePjpCSV() {
        final String authToken = mPreference.getString("auth_token");
        Uri.Builder buildUri = Uri.parse(mPreference.getString("url") + "api/v2/resources/pjp_csv").buildUpon();
        buildUri.appendQueryParameter("device_id", mPreference.getString("device_id"));
        buildUri.appendQueryParameter("email", mPreference.getString("USERID"));
        // The ids are stored as ints and sent as decimal text; a unit id of 4 becomes unit_id=4.
        buildUri.appendQueryParameter("user_id", String.valueOf(mPreference.getInt("user_id")));
        buildUri.appendQueryParameter("unit_id", String.valueOf(mPreference.getInt("unit_id")));
        String requestUrl = buildUri.build().toString();
        Log.i(TAG, "requested url: " + requestUrl);

        VolleyRequestController<ResourcePjpCSVResponse> request = new VolleyRequestController<ResourcePjpCSVResponse>(requestUrl, ResourcePjpCSVResponse.class, new Response.Listener<ResourcePjpCSVResponse>() {

            @Override
            public void onResponse(ResourcePjpCSVResponse response) {
                Log.i(TAG, "onResponse : " + response);
                try {
                    // getStatus() is dereferenced directly, so a null status throws here and is
                    // caught below as code 2 rather than code 1.
                    if (response.getStatus().equals("ok") && response.getData() != null) {
                        listener.onResponseReceive(response.getData());
                    } else {
                        // Every reply that is not ok, whatever its cause, is reported as a login
                        // problem.
                        listener.onError(1, "unable to authenticate user! please login");
                    }
                } catch (Exception e) {
                    buildAndPostException(e);
                    listener.onError(2, "something went wrong! please try after sometime");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMsg = VolleyErrorHelper.getMessage(error);
                Log.e(TAG, "request onErrorResponse: " + errorMsg);
                listener.onError(3, errorMsg);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };

        // Volley neither reads nor writes its cache for this request, so each call fetches fresh
        // data.
        request.setShouldCache(false);
        // 5000 ms timeout, one retry, multiplier 1.0: the retry waits 5000 + 5000 × 1.0 = 10000
        // ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        mAppController.addToRequestQueue(request, "resource_pjp_request");
    }

    /**
     * The line goes into Crashlytics' custom log, which is attached to the next crash or non-fatal
     * report rather than sent on its own.
     */
    private void buildAndPostException(Exception exception) {
        if (mPreference != null) {
            String myTrace = "subdomain--->" + mPreference.getString("url") + "---@device--->" + mPreference.getString("device_id")
                    + "----@user--->" + mPreference.getString("USERID") + "-----exception--->" + exception;
            FirebaseCrashlytics.getInstance().log(myTrace);
        } else {
            FirebaseCrashlytics.getInstance().log(exception.toString());
        }
    }
}
