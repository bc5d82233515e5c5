/*
 * Fetches one page of products and categories for a single menu card and passes the result to a
 * ResponseListener. The constructor fixes the page, page size and card id, and takes the
 * preference store and application from the activity. getMenuProduct then builds the URL from
 * stored values, queues a Volley GET and routes the outcome to the listener. The error codes
 * passed to onError are 1 for a non-ok status, 2 for an exception while handling the reply, and 3
 * for a transport or HTTP failure.
 */
package com.alnotro.travellingsalesman.apirequest;

import android.net.Uri;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.activity.ConfigurationActivity;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyRequestController;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.product.MenuProductResponse;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

public class MenuProductWebServiceHandler {
    private final String TAG = this.getClass().getSimpleName();
    private SharedPreferenceController mPreference;
    private ResponseListener<MenuProductResponse> listener;
    private AppController mAppController;
    /**
     * These are fixed at construction, so one handler always requests the same page, and paging
     * needs a new handler per page.
     */
    private int pageCount, dataCount, menuCardId;

    public MenuProductWebServiceHandler(ConfigurationActivity context, int pageCount, int dataCount, int menuCardId, ResponseListener<MenuProductResponse> listener) {
        this.listener = listener;
        this.pageCount = pageCount;
        this.dataCount = dataCount;
        this.menuCardId = menuCardId;
        this.mPreference = SharedPreferenceController.getInstance(context);
        // The activity's Application must be an AppController, or this cast throws
        // ClassCastException.
        this.mAppController = (AppController) context.getApplication();
    }

    public void getMenuProduct() {
        String deviceId = mPreference.getString("device_id");
        String email = mPreference.getString("USERID");

        // The stored base url is joined to the path with no separator, so it must end in a slash;
        // appendQueryParameter encodes each value.
        Uri.Builder buildUri = Uri.parse(mPreference.getString("url") + "api/v2/menu_cards/" + menuCardId).buildUpon();
        buildUri.appendQueryParameter("device_id", deviceId);
        buildUri.appendQueryParameter("email", email);
        buildUri.appendQueryParameter("page", String.valueOf(pageCount));
        buildUri.appendQueryParameter("count", String.valueOf(dataCount));
        buildUri.appendQueryParameter("resources", "products,categories");
        String requestUrl = buildUri.build().toString();
        Log.i(TAG, "requested url: " + requestUrl);

        VolleyRequestController<MenuProductResponse> request = new VolleyRequestController<MenuProductResponse>(requestUrl, MenuProductResponse.class, new Response.Listener<MenuProductResponse>() {

            @Override
            public void onResponse(MenuProductResponse menuServerResponse) {
                Log.i(TAG, "onResponse : " + menuServerResponse);
                try {
                    // A null status throws here and lands in the catch, where it is reported as
                    // code 2. An exception thrown by the listener's own onResponseReceive is
                    // caught the same way, so the listener can then also get onError.
                    if (menuServerResponse.getStatus().equals("ok")) {
                        listener.onResponseReceive(menuServerResponse);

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

                String errorMsg = VolleyErrorHelper.getMessage(error);
                Log.e(TAG, "request onErrorResponse: " + errorMsg);
                listener.onError(3, errorMsg);
            }
        }) {
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };

        //////// add request for requesting
        request.setShouldCache(false);
        // The first timeout is 5000 ms with one retry, and the backoff multiplier of 1.0 doubles
        // the timeout for the retry (5000 + 5000 × 1.0 = 10000 ms).
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        mAppController.addToRequestQueue(request, "menuproduct_request");
    }

    /**
     * Adds a Crashlytics log line holding the base url, device id and user next to the exception
     * text; it does not record the exception itself as an event.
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
