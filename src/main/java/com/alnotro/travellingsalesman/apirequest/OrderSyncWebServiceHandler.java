/*
 * Posts one order as a JSON body and reports the server's order data back through a
 * ResponseListener. The constructor captures the JSON, the application used for queueing and the
 * stored auth token. placeOrder picks the endpoint from the offline_mode flag, builds the URL and
 * queues a Volley POST whose overridden headers and body supply the token and the serialized JSON.
 * The listener gets onResponseReceive with getData() on an ok status, and onError with 1 for other
 * statuses, 2 for an exception while handling the reply, and 3 for a transport or HTTP failure.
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
import com.alnotro.travellingsalesman.model.order.OrderResponse;
import com.alnotro.travellingsalesman.model.order.OrderResponseData;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderSyncWebServiceHandler {
    private final String TAG = this.getClass().getSimpleName();
    private SharedPreferenceController mPreference;
    private ResponseListener<OrderResponseData> listener;
    private AppController mAppController;
    private JSONObject orderJson;
    private String authToken;

    public OrderSyncWebServiceHandler(JSONObject orderJson, Context context, AppController mAppController, ResponseListener<OrderResponseData> listener) {
        this.orderJson = orderJson;
        this.listener = listener;
        this.mPreference = SharedPreferenceController.getInstance(context);
        this.mAppController = mAppController;
        // The token is read once here, so a token saved after construction is not sent by this
        // handler.
        authToken = mPreference.getString("auth_token");
    }

    public void placeOrder() {

        String deviceId = mPreference.getString("device_id");
        String email = mPreference.getString("USERID");

        String link;
        // When offline_mode is true, the order goes to the order-history endpoint instead of the
        // orders endpoint; both use the same query parameters, headers and body.
        if (mPreference.getBoolean("offline_mode")) {
            link = "api/v2/resource_order_histories";
        } else {
            link = "api/v2/orders";
        }

        // The base url must end in a slash, because the endpoint path is appended directly.
        Uri.Builder buildUri = Uri.parse(mPreference.getString("url") + link).buildUpon();
        buildUri.appendQueryParameter("device_id", deviceId);
        buildUri.appendQueryParameter("email", email);
        String requestUrl = buildUri.build().toString();
        Log.i(TAG, "requested url: " + requestUrl);
        VolleyRequestController<OrderResponse> request = new VolleyRequestController<OrderResponse>(Request.Method.POST, requestUrl, OrderResponse.class, new Response.Listener<OrderResponse>() {

            @Override
            public void onResponse(OrderResponse orderResponse) {
                Log.i(TAG, "onResponse : " + orderResponse);
                try {
                    // A null status, or an exception from the listener's callback, falls through
                    // to the catch and yields code 2.
                    if (orderResponse.getStatus().equals("ok")) {
                        listener.onResponseReceive(orderResponse.getData());
                    } else {
                        listener.onError(1, "unable to authenticate user! please login");
                    }
                } catch (Exception e) {
                    buildAndPostException(e);
                    Log.e(TAG, "onResponse exception: ",e);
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
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The stored token is sent as is, with no scheme prefix added here.
                params.put("Authorization", authToken);
                params.put("Content-Type", "application/json; charset=UTF-8");
                return params;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    Log.i(TAG, "*************getBody order data***************: "+orderJson);
                    // A null orderJson sends no body; otherwise the JSON text is encoded as UTF-8
                    // to match the Content-Type header above.
                    return orderJson == null ? null : orderJson.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    // Java always supports UTF-8, so this branch is not expected to run; if it
                    // did, returning null would send the request without a body.
                    buildAndPostException(uee);
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", orderJson, "utf-8");
                    return null;
                }
            }

            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };

        //////// add request for requesting
        request.setShouldCache(false);
        // The initial timeout is 0 ms with one retry, and the 1.0 multiplier keeps the retry
        // timeout at 0 (0 + 0 × 1.0), so both attempts use the same value.
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        mAppController.addToRequestQueue(request, "order_request");

    }

    /**
     * Adds a Crashlytics log line with the base url, device id, user and exception text; the
     * exception is only logged, not recorded as an event.
     */
    private void buildAndPostException(Exception exception) {
        if (mPreference != null) {
            String email = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String myTrace = "subdomain--->" + mPreference.getString("url") + "---@device--->" + deviceId
                    + "----@user--->" + email + "-----exception--->" + exception;
            FirebaseCrashlytics.getInstance().log(myTrace);
        } else {
            FirebaseCrashlytics.getInstance().log(exception.toString());
        }

    }
}
