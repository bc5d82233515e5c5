/*
 * Fetches one page of physical stores for the current unit and passes the result data to a
 * ResponseListener. The constructor fixes the page number and page size and takes the preferences
 * and the AppController from the activity. getAllStores reads the device id, user id, unit id and
 * auth token at call time, builds the query, and queues a request whose callbacks sort the result.
 * A successful reply clears the "store_qty" flag before the data is handed on. Failures arrive as
 * error 1 for a non-ok status, 2 for an exception while reading the reply, and 3 for transport
 * errors.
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
import com.alnotro.travellingsalesman.model.stores.StoreResponse;
import com.alnotro.travellingsalesman.model.stores.StoreResponseData;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.HashMap;
import java.util.Map;

public class StoreDownloadWebServiceHandler {
    private final String TAG = getClass().getSimpleName();
    private SharedPreferenceController mPreference;
    private ResponseListener<StoreResponseData> listener;
    private AppController mAppController;
    private int pageCount;
    private int dataCount;

    public StoreDownloadWebServiceHandler(AppCompatActivity context, int pageCount, int dataCount, ResponseListener<StoreResponseData> listener) {
        this.listener = listener;
        this.pageCount = pageCount;
        this.dataCount = dataCount;
        mPreference = SharedPreferenceController.getInstance(context);
        // The cast requires the activity's Application to be an AppController; any other
        // Application class throws ClassCastException here.
        mAppController = (AppController) context.getApplication();

    }


    public void getAllStores() {

        final String deviceId = mPreference.getString("device_id");
        String email_id = mPreference.getString("USERID");
        int unit_id = mPreference.getInt("unit_id");
        // Read on each call, so the header carries whatever token is stored when the request is
        // built.
        final String authentication = mPreference.getString("auth_token");

        String url = mPreference.getString("url") + "api/v2/stores";
        Uri baseUri = Uri.parse(url);
        Uri.Builder uriBuilder = baseUri.buildUpon();
        uriBuilder.appendQueryParameter("device_id", deviceId);
        uriBuilder.appendQueryParameter("email", email_id);
        // The unit id is read with getInt and sent as its decimal string, and store_type is fixed
        // so that only physical stores are asked for.
        uriBuilder.appendQueryParameter("unit_id", String.valueOf(unit_id));
        uriBuilder.appendQueryParameter("store_type", "physical_store");
        // Page and count come from the constructor: page 2 with count 50 adds "page=2&count=50".
        // Fetching another page needs another handler.
        uriBuilder.appendQueryParameter("page", String.valueOf(pageCount));
        uriBuilder.appendQueryParameter("count", String.valueOf(dataCount));
        String requestedUrl = uriBuilder.build().toString();

        Log.i(TAG, "requested url: " + requestedUrl);

        final VolleyRequestController<StoreResponse> requestController = new VolleyRequestController<StoreResponse>(requestedUrl, StoreResponse.class, new Response.Listener<StoreResponse>() {

            @Override
            public void onResponse(StoreResponse response) {
                Log.i(TAG, "onResponse : " + response);
                try {
                    if (response.getStatus().equals("ok")) {
                        // The flag is written before the listener runs, so the listener already
                        // sees it as false.
                        mPreference.addOrUpdateBoolean("store_qty",false);
                        // getData() is passed on unchecked, so a reply with an ok status and no
                        // data reaches onResponseReceive as null.
                        listener.onResponseReceive(response.getData());
                    } else {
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
                Log.i(TAG, "onErrorResponse request error: " + error);
                if (error != null) {
                    String errorMessage = "oops!session expired.please login";
                    // Authentication failures are recognised from the error's string form: either
                    // Volley's AuthFailureError class name or the IOException text produced for a
                    // 401 without an authentication challenge. Both keep the session-expired
                    // message.
                    if (error.toString().contains("com.android.volley.AuthFailureError") || error.toString().contains("java.io.IOException: No authentication challenges found")) {
                        errorMessage = "oops!session expired.please login";
                    } else {
                        // Any other error gets the message VolleyErrorHelper builds.
                        errorMessage = VolleyErrorHelper.getMessage(error);
                    }
                    Log.e(TAG, "request onErrorResponse: " + errorMessage);
                    listener.onError(3, errorMessage);
                } else {
                    // A null error is also reported as an expired session, with code 3.
                    listener.onError(3, "oops!session expired.please login");
                }
            }
        }) {
            /** Passing some request headers */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", authentication);
                return headers;
            }

            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }


        };
        requestController.setShouldCache(false);
        // Initial timeout of 2500 ms, with Volley's default retry count and backoff multiplier.
        requestController.setRetryPolicy(new DefaultRetryPolicy(2500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mAppController.addToRequestQueue(requestController, "allstore_request");

    }
    /**
     * Logs to Crashlytics the stored base url, device id and user id joined with the exception
     * text, or only the exception text when preferences are missing.
     */
    private void buildAndPostException(Exception exception) {
        if(mPreference != null) {
            String email_id = mPreference.getString("USERID");
            String url = mPreference.getString("url");
            String deviceId = mPreference.getString("device_id");
            String errorString = "subdomain--->"+url+
                    "---@device--->"+deviceId+
                    "----@user--->"+email_id+
                    "-----exception--->"+exception;
            FirebaseCrashlytics.getInstance().log(errorString);
        }else {
            FirebaseCrashlytics.getInstance().log(exception.toString());
        }
    }
}
