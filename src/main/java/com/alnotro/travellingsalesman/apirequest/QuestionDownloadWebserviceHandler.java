/*
 * Downloads the inspection questions for the unit stored in preferences and delivers them as a
 * list to a ResponseListener. The constructor takes the preference store and the AppController
 * application from the activity. getAllQuestions builds a GET URL from stored values, queues it
 * through Volley and unwraps the response's data list. On an ok status the listener receives a
 * non-null list, which is empty when the server sent none. A non-ok status and an exception while
 * handling both report code 1, and a transport or HTTP failure reports code 2.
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
import com.alnotro.travellingsalesman.model.questions.InspectionQuestions;
import com.alnotro.travellingsalesman.model.questions.QuestionDownloadResponse;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.ArrayList;
import java.util.List;

public class QuestionDownloadWebserviceHandler {
    private final String TAG = this.getClass().getSimpleName();
    private SharedPreferenceController mPreference;
    private ResponseListener<List<InspectionQuestions>> listener;
    private AppController mAppController;

    public QuestionDownloadWebserviceHandler(AppCompatActivity context, ResponseListener<List<InspectionQuestions>> listener) {
        this.listener = listener;
        this.mPreference = SharedPreferenceController.getInstance(context);
        // This throws ClassCastException unless the activity's Application is an AppController.
        this.mAppController = (AppController) context.getApplication();
    }

    public void getAllQuestions() {

        String deviceId = mPreference.getString("device_id");
        String email = mPreference.getString("USERID");
        // The value is sent as decimal text; whatever getInt returns for a missing key is sent
        // unchanged.
        int unitId = mPreference.getInt("unit_id");

        // The base url must end in a slash, because the path is appended to it directly.
        Uri.Builder buildUri = Uri.parse(mPreference.getString("url") + "api/v2/questions").buildUpon();
        buildUri.appendQueryParameter("device_id", deviceId);
        buildUri.appendQueryParameter("email", email);
        buildUri.appendQueryParameter("unit_id", String.valueOf(unitId));
        buildUri.appendQueryParameter("question_type", "Inspection");

        String requestUrl = buildUri.build().toString();
        Log.i(TAG, "requested url: " + requestUrl);

        VolleyRequestController<QuestionDownloadResponse> request = new VolleyRequestController<QuestionDownloadResponse>(requestUrl, QuestionDownloadResponse.class, new Response.Listener<QuestionDownloadResponse>() {

            @Override
            public void onResponse(QuestionDownloadResponse questionDownloadResponse) {

                Log.i(TAG, "onResponse : " + questionDownloadResponse);
                try {
                    // A null status or a null getData() throws here and is caught below as code 1.
                    if (questionDownloadResponse.getStatus().equals("ok")) {
                        // Copying into a new list means a null or empty server list becomes an
                        // empty list rather than null, so callers need no null check.
                        List<InspectionQuestions> listQuestions = new ArrayList<>();
                        if (questionDownloadResponse.getData().getQuestionDataList() != null &&
                                !questionDownloadResponse.getData().getQuestionDataList().isEmpty()) {
                            listQuestions.addAll(questionDownloadResponse.getData().getQuestionDataList());

                        }
                        listener.onResponseReceive(listQuestions);
                    } else {
                        listener.onError(1, "unable to authenticate user! please login");
                    }
                } catch (Exception e) {
                    // Errors thrown by the listener's own onResponseReceive are also caught here,
                    // so the listener can get onError after a successful delivery.
                    buildAndPostException(e);
                    listener.onError(1, "something went wrong! please try after sometime");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e(TAG, "onErrorResponse request error: " + error);
                String errorMsg = VolleyErrorHelper.getMessage(error);
                Log.e(TAG, "request onErrorResponse: " + errorMsg);
                listener.onError(2, errorMsg);
            }
        }) {
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };

        //////// add request for requesting
        request.setShouldCache(false);
        // The first timeout is 2500 ms with one retry, which runs at 5000 ms (2500 + 2500 × 1.0).
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 1, 1.0f));
        mAppController.addToRequestQueue(request, "questions_request");
    }

    /**
     * Writes the base url, device id, user and exception text as a Crashlytics log line, falling
     * back to the bare exception text when no preference controller is held.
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
