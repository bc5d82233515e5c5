/*
 * Fetches one page of store products for the current unit and hands the whole response to a
 * ResponseListener. The constructor fixes the page number and size and takes the preferences and
 * the AppController from the activity. getStoreProduct reads the device id, unit id and user id at
 * call time, builds the query for the store_products endpoint, and queues the request. The
 * listener gets the full response on an ok status; otherwise it gets error 1 for another status, 2
 * for an exception while reading the reply, or 3 for a transport error.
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
import com.alnotro.travellingsalesman.model.product.DistributorProductResponse;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

public class StoreProductDownloadWebServiceHandler {
    private final String TAG = getClass().getSimpleName();
    private SharedPreferenceController mPreference;
    private ResponseListener<DistributorProductResponse> listener;
    private AppController mAppController;
    private int pageCount;
    private int dataCount;

    public StoreProductDownloadWebServiceHandler(AppCompatActivity context, int pageCount, int dataCount, ResponseListener<DistributorProductResponse> listener) {
        this.listener = listener;
        this.pageCount = pageCount;
        this.dataCount = dataCount;
        mPreference = SharedPreferenceController.getInstance(context);
        // The activity's Application must be an AppController, or this cast throws
        // ClassCastException.
        mAppController = (AppController) context.getApplication();

    }


    public void getStoreProduct() {
        String deviceId = mPreference.getString("device_id");
        int unit_id = mPreference.getInt("unit_id");
        String email_id = mPreference.getString("USERID");
        // Appended directly to the stored base value, which therefore has to end in a slash.
        String url = mPreference.getString("url") + "api/v2/stores/store_products";
        Uri baseUri = Uri.parse(url);
        Uri.Builder uriBuilder = baseUri.buildUpon();

        uriBuilder.appendQueryParameter("device_id", deviceId);
        uriBuilder.appendQueryParameter("email", email_id);
        // With page 1 and count 100 from the constructor, the query gains "page=1&count=100".
        uriBuilder.appendQueryParameter("page", String.valueOf(pageCount));
        uriBuilder.appendQueryParameter("count", String.valueOf(dataCount));
        uriBuilder.appendQueryParameter("unit_id", String.valueOf(unit_id));
        String requestedUrl = uriBuilder.build().toString();

        Log.i(TAG, "requested url: " + requestedUrl);

        VolleyRequestController<DistributorProductResponse> requestController = new VolleyRequestController<DistributorProductResponse>(requestedUrl, DistributorProductResponse.class, new Response.Listener<DistributorProductResponse>() {

            @Override
            public void onResponse(DistributorProductResponse response) {
                Log.i(TAG, "onResponse : " + response);
                try {
                    // A null status throws and is reported through the catch as error 2.
                    if (response.getStatus().equals("ok")) {
                        // The whole response object is passed on, so the listener reads status and
                        // data itself.
                        listener.onResponseReceive(response);
                    } else {
                        listener.onError(1, "unable to authenticate user! please login");
                    }
                } catch (Exception e) {
                    // The exception is recorded in Crashlytics before the listener is told about
                    // it.
                    buildAndPostException(e);
                    listener.onError(2, "something went wrong! please try after sometime");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = VolleyErrorHelper.getMessage(error);
                Log.e(TAG, "request onErrorResponse: " + errorMessage);
                listener.onError(3, errorMessage);
            }
        }) {

            @Override
            public Priority getPriority() {
                // IMMEDIATE lets Volley dispatch this request ahead of lower-priority ones waiting
                // in the queue.
                return Priority.IMMEDIATE;
            }
        };
        requestController.setShouldCache(false);
        // Initial timeout of 5000 ms, with Volley's default retry count and backoff multiplier.
        requestController.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Returns at once; the callbacks above run when Volley finishes the request.
        mAppController.addToRequestQueue(requestController, "storeproduct_request");

    }
    /**
     * Logs to Crashlytics the stored base url, device id and user id joined with the exception
     * text, or only the exception text if preferences are absent.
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
