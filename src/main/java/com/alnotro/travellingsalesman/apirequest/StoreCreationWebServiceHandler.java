/*
 * Posts a JSON payload to the server's store endpoint to create a store and reports the outcome to
 * a ResponseListener. The constructor captures the payload, the listener and the auth token from
 * shared preferences. uploadStoreData then builds the URL from the stored device id, user id and
 * base url, wraps everything in a POST request whose headers and body come from those fields, and
 * hands it to the AppController queue. The reply becomes a success callback or a numbered error: 1
 * for a non-ok status, 2 for a missing payload or a failure while reading the reply, and 3 for a
 * transport error.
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
import com.alnotro.travellingsalesman.model.stores.StoreCreationResponse;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StoreCreationWebServiceHandler {

    private final String TAG = getClass().getSimpleName();
    private JSONObject jsonData;
    private ResponseListener<StoreCreationResponse> listener;
    private SharedPreferenceController mPreference;
    private AppController mAppController;
    /**
     * Read once in the constructor, so a token saved to preferences after this handler is built is
     * not seen by its request.
     */
    private String authToken;

    public StoreCreationWebServiceHandler(Context context,
                                          JSONObject jsonObject,
                                          AppController appController,
                                          ResponseListener<StoreCreationResponse> listener
    ) {
        this.jsonData = jsonObject;
        this.listener = listener;
        mPreference = SharedPreferenceController.getInstance(context);
        this.mAppController = appController;
        authToken= mPreference.getString("auth_token");
    }


    public void uploadStoreData() {

        String device_id = mPreference.getString("device_id");
        String email_id = mPreference.getString("USERID");
        // The path is appended to the stored base value as is, so that value must end in a slash:
        // a base of "host/" gives "host/api/v2/stores".
        String url = mPreference.getString("url") + "api/v2/stores";
        Uri baseUri = Uri.parse(url);
        Uri.Builder uriBuilder = baseUri.buildUpon();
        // Uri.Builder percent-encodes appended values, so characters such as "@" or "+" in the
        // email arrive as a single query parameter.
        uriBuilder.appendQueryParameter("device_id", device_id);
        uriBuilder.appendQueryParameter("email", email_id);
        String requestedUrl = uriBuilder.build().toString();

        Log.i(TAG, "requested url: " + requestedUrl);

        VolleyRequestController<StoreCreationResponse> requestController = new VolleyRequestController<StoreCreationResponse>(Request.Method.POST,
                requestedUrl, StoreCreationResponse.class, new Response.Listener<StoreCreationResponse>() {

            @Override
            public void onResponse(StoreCreationResponse response) {
                Log.i(TAG, "onResponse : " + response);
                try {
                    // A null status throws here and lands in the catch below, which reports error
                    // 2 instead of letting the callback fail.
                    if (response.getStatus().equals("ok")) {
                        // An ok status with no data still counts as a failure, so on the success
                        // path listeners only receive a response whose data is non-null.
                        if (response.getData() != null) {
                            listener.onResponseReceive(response);
                        } else {
                            listener.onError(2, "something went wrong! please try after sometime");
                        }
                    } else {
                        listener.onError(1, "unable to authenticate user! please login");
                    }
                } catch (Exception e) {
                    buildAndPostException(e);
                    Log.e(TAG,"onResponse exception: ",e);
                    listener.onError(2, "something went wrong! please try after sometime");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = VolleyErrorHelper.getMessage(error);
                Log.e(TAG, "request onErrorResponse: " + errorMessage);
                // Timeouts, HTTP error codes and missing connectivity all arrive here as code 3,
                // with the text VolleyErrorHelper derives from the error.
                listener.onError(3, errorMessage);
            }
        }) {

            /** Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", authToken);
                // Declares the body as UTF-8 JSON, matching the bytes getBody produces.
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    Log.i(TAG, "*************getBody jsonData***************: " + jsonData);
                    // A null payload sends no body at all.
                    return jsonData == null ? null : jsonData.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    // If this branch is reached, the failure goes to Crashlytics and the request
                    // goes out with no body.
                    buildAndPostException(uee);
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                            jsonData, "utf-8");
                    return null;
                }
            }

            @Override
            public Priority getPriority() {
                // IMMEDIATE makes Volley dispatch this request ahead of lower-priority requests
                // already waiting.
                return Priority.IMMEDIATE;
            }

        };

        // Each upload goes to the network, and no earlier store-creation reply is served from
        // Volley's cache.
        requestController.setShouldCache(false);
        // Initial timeout of 0 ms, with Volley's default retry count and backoff multiplier.
        requestController.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Enqueuing returns at once; the listener is called later from the Volley callbacks above.
        mAppController.addToRequestQueue(requestController, "store_creation_request");
    }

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
