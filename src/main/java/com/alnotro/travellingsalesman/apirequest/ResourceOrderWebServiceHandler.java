/*
 * Builds an authenticated GET for one page of orders for a given resource id, queues it on the
 * app's Volley queue and reports the parsed page or an error code to a ResponseListener. The page
 * number and size come from the constructor. The auth token, base url, device id and user email
 * are read from stored preferences when getOrders runs. The codes mean: 1 for an AuthFailureError,
 * 2 for a refused or unreadable response, 3 for any other network failure.
 */
package com.alnotro.travellingsalesman.apirequest;

import android.net.Uri;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyRequestController;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.order.OrderApiResponse;
import com.alnotro.travellingsalesman.model.order.OrderApiResponseData;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of a retailer's orders from the server: GET api/v2/orders.
 * An expired session is reported with error code 1 (the screen then offers to log in again).
 */
public class ResourceOrderWebServiceHandler {

    private final String TAG = getClass().getSimpleName();
    private SharedPreferenceController mPreference;
    private AppController mAppController;
    private ResponseListener<OrderApiResponseData> listener;
    private Integer resourceId;
    private int page;
    private int count;

    /**
     * The activity's Application must be an AppController, or the cast in the constructor throws.
     */
    public ResourceOrderWebServiceHandler(DashboardActivity activity, Integer resourceId, int page, int count,
                                          ResponseListener<OrderApiResponseData> listener) {
        this.resourceId = resourceId;
        this.page = page;
        this.count = count;
        this.listener = listener;
        mPreference = SharedPreferenceController.getInstance(activity);
        mAppController = (AppController) activity.getApplication();
    }

    public void getOrders() {
        final String authToken = mPreference.getString("auth_token");
        Uri.Builder builder = Uri.parse(mPreference.getString("url") + "api/v2/orders").buildUpon();
        builder.appendQueryParameter("device_id", mPreference.getString("device_id"));
        builder.appendQueryParameter("email", mPreference.getString("USERID"));
        // String.valueOf on the Integer turns a null id into the text null.
        builder.appendQueryParameter("resource_id", String.valueOf(resourceId));
        builder.appendQueryParameter("page", String.valueOf(page));
        // Example: page 2 with count 20 adds page=2&count=20 after the identity parameters.
        builder.appendQueryParameter("count", String.valueOf(count));
        String url = builder.build().toString();
        Log.i(TAG, "requested url: " + url);

        VolleyRequestController<OrderApiResponse> request = new VolleyRequestController<OrderApiResponse>(
                url, OrderApiResponse.class,
                response -> {
                    try {
                        // Only an ok status with data reaches onResponseReceive; a missing data
                        // block counts as a refusal.
                        if ("ok".equals(response.getStatus()) && response.getData() != null) {
                            listener.onResponseReceive(response.getData());
                        } else {
                            // Code 2 with the server's own message when it sent one, else a fixed
                            // text; code 2 is also used when handling throws.
                            listener.onError(2, response.getMessages() != null ? response.getMessages().getSimple_message()
                                    : "orders are not available");
                        }
                    } catch (Exception e) {
                        buildAndPostException(e);
                        listener.onError(2, "something went wrong! please try after sometime");
                    }
                },
                error -> listener.onError(error instanceof AuthFailureError ? 1 : 3, VolleyErrorHelper.getMessage(error))) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };
        request.setShouldCache(false);
        // 5000 ms for the first try. DEFAULT_MAX_RETRIES is 1 and DEFAULT_BACKOFF_MULT is 1.0, so
        // the retry gets 5000 + 5000 × 1.0 = 10000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mAppController.addToRequestQueue(request, "resource_orders_request");
    }

    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            String msg = "subdomain--->" + mPreference.getString("url") + "---@device--->" + mPreference.getString("device_id")
                    + "----@user--->" + mPreference.getString("USERID") + "-----exception--->" + e;
            FirebaseCrashlytics.getInstance().log(msg);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }
}
