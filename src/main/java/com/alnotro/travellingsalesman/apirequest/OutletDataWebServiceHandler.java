/*
 * Fetches one outlet's configuration from the server with Volley and hands the parsed reply to a
 * ResponseListener. The constructor takes the preference store and the application object from the
 * activity. getOutletInfo then reads device, user and unit identifiers from those preferences,
 * builds the request URL and queues the request through the application. On an "ok" reply it
 * copies the outlet options onto the data object and saves currency and week start day to
 * preferences before notifying the listener; other outcomes reach the listener through onError
 * with code 1, 2 or 3.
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
import com.alnotro.travellingsalesman.model.outletdetails.OutletDetailsResponse;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

public class OutletDataWebServiceHandler {
    private final String TAG = this.getClass().getSimpleName();
    private SharedPreferenceController mPreference;
    private ResponseListener<OutletDetailsResponse> listener;
    private AppController mAppController;

    public OutletDataWebServiceHandler(AppCompatActivity context, ResponseListener<OutletDetailsResponse> listener) {
        this.listener = listener;
        this.mPreference = SharedPreferenceController.getInstance(context);
        // The cast requires the activity's Application to be an AppController; any other type
        // throws ClassCastException while the handler is being built.
        this.mAppController = (AppController) context.getApplication();
    }

    public void getOutletInfo() {
        String deviceId = mPreference.getString("device_id");
        String email = mPreference.getString("USERID");
        // user_id is stored as an int and sent as its decimal text.
        String userId = String.valueOf(mPreference.getInt("user_id"));
        int unitId = mPreference.getInt("unit_id");

        // The stored base URL is joined by plain concatenation, so it must end with a slash; for
        // example, "base/" with unit 7 gives "base/api/v2/units/7".
        Uri.Builder buildUri = Uri.parse(mPreference.getString("url") + "api/v2/units/" + unitId).buildUpon();
        buildUri.appendQueryParameter("device_id", deviceId);
        buildUri.appendQueryParameter("email", email);
        buildUri.appendQueryParameter("user_id", userId);
        // Asks the server to embed these related lists in the same reply, so one request loads the
        // whole outlet setup.
        buildUri.appendQueryParameter("resources",
                "sections,menu_cards,tax_groups,work_statuses,customer_states,resource_type");
        String requestUrl = buildUri.build().toString();
        Log.i(TAG, "requested url: " + requestUrl);

        VolleyRequestController<OutletDetailsResponse> request = new VolleyRequestController<OutletDetailsResponse>(requestUrl, OutletDetailsResponse.class, new Response.Listener<OutletDetailsResponse>() {

            @Override
            public void onResponse(OutletDetailsResponse outletDetailsResponse) {
                Log.i(TAG, "onResponse : " + outletDetailsResponse);
                try {
                    // Any status other than "ok" is reported as an authentication failure (code
                    // 1); a null status throws and ends in the catch below as code 2.
                    if (outletDetailsResponse.getStatus().equals("ok")) {
                        if (outletDetailsResponse.getData().getOtherDetails() != null) {
                            // Copies the options onto the data object, so callers can read them
                            // from there without walking through otherDetails.
                            outletDetailsResponse.getData().setOutletOptionData(outletDetailsResponse.getData().getOtherDetails().getOptions());
                        }
                        if (outletDetailsResponse.getData() != null) {
                            // Currency is saved only when it is present and non-empty; otherwise
                            // the previously stored value stays.
                            if (outletDetailsResponse.getData().getCurrency() != null && !outletDetailsResponse.getData().getCurrency().isEmpty()) {
                                mPreference.addOrUpdateString("currency", outletDetailsResponse.getData().getCurrency());
                            }
                            if (outletDetailsResponse.getData().getOtherDetails() != null) {
                                if (outletDetailsResponse.getData().getOtherDetails().getOptions() != null) {
                                    // On every handled success start_day is rewritten, falling
                                    // back to "Sunday" when otherDetails, options or weekStartDay
                                    // is missing.
                                    if (outletDetailsResponse.getData().getOtherDetails().getOptions().getWeekStartDay() != null) {
                                        mPreference.addOrUpdateString("start_day", outletDetailsResponse.getData().getOtherDetails().getOptions().getWeekStartDay());
                                    } else {
                                        mPreference.addOrUpdateString("start_day", "Sunday");
                                    }
                                } else {
                                    mPreference.addOrUpdateString("start_day", "Sunday");
                                }
                            } else {
                                mPreference.addOrUpdateString("start_day", "Sunday");
                            }
                        }

                        listener.onResponseReceive(outletDetailsResponse);
                    } else {
                        listener.onError(1, "unable to authenticate user! please login");
                    }
                } catch (Exception e) {
                    // An exception thrown here, including one thrown by the listener itself, is
                    // logged with context and reported as code 2.
                    buildAndPostException(e);
                    listener.onError(2, "something went wrong! please try after sometime");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Code 3 marks transport or HTTP failures, with text taken from the shared error
                // helper.
                String errorMsg = VolleyErrorHelper.getMessage(error);
                Log.e(TAG, "request onErrorResponse: " + errorMsg);
                listener.onError(3, errorMsg);
            }
        }) {
            @Override
            public Priority getPriority() {
                // IMMEDIATE lets Volley dispatch this request ahead of lower-priority requests
                // waiting in the same queue.
                return Priority.IMMEDIATE;
            }
        };

        //////// add request for requesting
        request.setShouldCache(false);
        // 5000 ms timeout, one retry and backoff multiplier 1.0, so the retry also waits 5000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        mAppController.addToRequestQueue(request, "outletconfig_request");
    }

    /**
     * Writes a Crashlytics log line, not a recorded exception, that adds the base URL, device and
     * user to the exception text.
     */
    private void buildAndPostException(Exception exception) {
        if (mPreference != null) {
            String email = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String myTrace = "subdomain--->" + mPreference.getString("url") + "---@device--->" + deviceId
                    + "----@user--->" + email + "-----exception--->" + exception;
            FirebaseCrashlytics.getInstance().log(myTrace);
        } else {
            // Without preferences only the exception text is logged.
            FirebaseCrashlytics.getInstance().log(exception.toString());
        }

    }
}
