/*
 * Fetches one page of grouped survey questions for the current unit and delivers them to a
 * ResponseListener. The constructor fixes the page number and size and takes the preferences and
 * the AppController from the activity. getAllQuestions builds the query from stored identifiers
 * plus fixed question_type and group_question filters, then queues the request. On an ok status
 * the listener receives a SurveyResponseData, either the server's or a new one when no questions
 * came back. Error codes differ from the store handlers: 1 covers both a non-ok status and an
 * exception while reading the reply, and 2 covers transport errors.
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
import com.alnotro.travellingsalesman.model.survey.SurveyQuestionResponse;
import com.alnotro.travellingsalesman.model.survey.SurveyResponseData;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

public class SurveyQuestionDownloadWebserviceHandler {
    private final String TAG = getClass().getSimpleName();
    private SharedPreferenceController mPreference;
    private AppController mAppController;
    private ResponseListener<SurveyResponseData> listener;
    private int pageNo;
    private int dataCount;

    public SurveyQuestionDownloadWebserviceHandler(AppCompatActivity context, int pageNo, int dataCount, ResponseListener<SurveyResponseData> listener) {
        this.listener = listener;
        this.pageNo = pageNo;
        this.dataCount = dataCount;
        mPreference = SharedPreferenceController.getInstance(context);
        // The activity's Application must be an AppController, or this cast throws
        // ClassCastException.
        mAppController = (AppController) context.getApplication();
    }


    public void getAllQuestions() {

        String deviceId = mPreference.getString("device_id");
        String email_id = mPreference.getString("USERID");
        int unit_id = mPreference.getInt("unit_id");
        // The endpoint path is appended to the stored base value as is, so that value must end in
        // a slash.
        String url = mPreference.getString("url") + "api/v2/questions";
        Uri baseUri = Uri.parse(url);
        Uri.Builder uriBuilder = baseUri.buildUpon();
        uriBuilder.appendQueryParameter("device_id", deviceId);
        uriBuilder.appendQueryParameter("email", email_id);
        uriBuilder.appendQueryParameter("unit_id", String.valueOf(unit_id));
        uriBuilder.appendQueryParameter("page", String.valueOf(pageNo));
        uriBuilder.appendQueryParameter("count",String.valueOf(dataCount));
        // Fixed filters: only questions of type Survey, requested in grouped form.
        uriBuilder.appendQueryParameter("question_type", "Survey");
        uriBuilder.appendQueryParameter("group_question", "yes");
        String requestedUrl = uriBuilder.build().toString();

        Log.i(TAG, "requested url: "+requestedUrl );

        final VolleyRequestController<SurveyQuestionResponse> requestController = new VolleyRequestController<SurveyQuestionResponse>(requestedUrl, SurveyQuestionResponse.class, new Response.Listener<SurveyQuestionResponse>() {

            @Override
            public void onResponse(SurveyQuestionResponse response) {
                Log.i(TAG, "onResponse : " + response);
                try {
                    if (response.getStatus().equals("ok")) {
                        // Default result. When the question list is null or empty, this freshly
                        // constructed object is sent in place of the server's data, so an empty
                        // page still produces a success callback.
                        SurveyResponseData surveyResponseData =new  SurveyResponseData();
                        // If getData() itself is null, this call throws and the catch reports
                        // error 1.
                        if(response.getData().getQuestionDataList() != null && !response.getData().getQuestionDataList().isEmpty()) {
                            surveyResponseData = response.getData();
                        }
                        listener.onResponseReceive(surveyResponseData);
                    } else {
                        listener.onError(1, "unable to authenticate user! please login");
                    }
                } catch (Exception e) {
                    buildAndPostException(e);
                    // Code 1 here is the same code a rejected status gets, so callers cannot tell
                    // the two apart by code alone.
                    listener.onError(1, "something went wrong! please try after sometime");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "onErrorResponse request error: " + error);
                String errorMessage = VolleyErrorHelper.getMessage(error);
                Log.e(TAG, "request onErrorResponse: " + errorMessage);
                // Transport failures use code 2 in this handler.
                listener.onError(2, errorMessage);
            }
        }) {

            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };

        requestController.setShouldCache(false);
        // Initial timeout of 2500 ms, with Volley's default retry count and backoff multiplier.
        requestController.setRetryPolicy(new DefaultRetryPolicy(2500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Enqueuing returns at once; the listener is called later from the callbacks above.
        mAppController.addToRequestQueue(requestController, "survey_questions_request");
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
