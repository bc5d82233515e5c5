/*
 * Uploads a batch of location points as a JSON POST and reports the outcome to a ResponseListener.
 * syncLocationData builds the url from the stored base url with device id and email as query
 * parameters. It sends the JSON given to the constructor as the UTF-8 body with a JSON
 * Content-Type and queues the request on the given AppController. A status of "ok" is reported as
 * the string "ok". Any other status gives code 1 with a fixed login message, and handling
 * exceptions give code 2. Transport failures give code 3 through VolleyErrorHelper.
 */
package com.alnotro.travellingsalesman.apirequest;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyRequestController;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.locationdata.LocationSyncResponse;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LocationSyncWebServiceHandler {

    private AppController mAppController;
    /**
     * Serialised into the request body each time Volley asks for it; a null value sends no body.
     */
    private JSONObject jsonData;
    private final String TAG = getClass().getSimpleName();
    /**
     * Only receives the literal "ok" on success; nothing else from the response body reaches it.
     */
    private ResponseListener<String> listener;
    private SharedPreferenceController mPreference;

    public LocationSyncWebServiceHandler(Context context, JSONObject jsonData, AppController mAppController, ResponseListener<String> listener) {
        this.jsonData = jsonData;
        this.listener = listener;
        mPreference = SharedPreferenceController.getInstance(context);
        this.mAppController =  mAppController;
    }

    /**
     * Builds and queues the upload and returns at once; the outcome arrives later on the listener.
     */
    public void syncLocationData(){
        String deviceid = mPreference.getString("device_id");
        String useremail = mPreference.getString("USERID");
        Uri.Builder uriBuilder = Uri.parse(mPreference.getString("url") + "api/v2/users/create_live_map_points")
               .buildUpon();
        uriBuilder.appendQueryParameter("device_id",deviceid);
        uriBuilder.appendQueryParameter("email",useremail);
        final String url = uriBuilder.build().toString();
        Log.i(TAG, "requested url: " + url);

        VolleyRequestController<LocationSyncResponse> volleyRequestController = new VolleyRequestController<>(
                Request.Method.POST, url, LocationSyncResponse.class,
                new Response.Listener<LocationSyncResponse>() {
                    @Override
                    public void onResponse(LocationSyncResponse response) {
                        Log.i(TAG, "onResponse : " + response);
                        try {
                            // equals is case-sensitive, and a null status throws into the catch
                            // below, giving code 2.
                            if(response.getStatus().equals("ok")) {
                                listener.onResponseReceive("ok");
                            } else{
                                // Any non-ok status becomes code 1 with a fixed re-login message;
                                // the server's own messages are not read.
                                listener.onError(1,"unable to authenticate user! please login");
                            }
                        } catch (Exception e) {
                            buildAndPostException(e);
                            Log.e(TAG, "onResponse exception: ", e);
                            listener.onError(2,"something went wrong! please try after sometime");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorString;
                errorString = VolleyErrorHelper.getMessage(error);
                Log.e(TAG, "request onErrorResponse: " + errorString);
                listener.onError(3, errorString);
            }
        }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
            // Encodes the JSON text as UTF-8, so {"lat":1.5} becomes those 11 bytes. UTF-8 is a
            // charset every Java platform must support, so the catch is not expected to run.
            public byte[] getBody() throws AuthFailureError {
                byte[] body = null;
                try {
                    Log.i(TAG, "*************getBody jsonData***************: "+jsonData);
                    body = jsonData == null ? null : jsonData.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    buildAndPostException(e);
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                            jsonData, "utf-8");
                    body = null;
                }
                return body;
            }
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };

        volleyRequestController.setShouldCache(false);
        // With a 0 ms base, DefaultRetryPolicy's backoff adds 0 × 1 on retry, so the retry timeout
        // also stays 0.
        int socketTimeout = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
        DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        volleyRequestController.setRetryPolicy(policy);
        // Adding request to the queue
        mAppController.addToRequestQueue(volleyRequestController, "location_request");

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
