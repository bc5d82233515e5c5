/*
 * Turns a SurveyData into the nested JSON the server expects, with each question's answers and
 * photos inlined as base64. It then POSTs that JSON with the stored auth token and reports the
 * outcome to a ResponseListener. The JSON is built once at the start of uploadSurveyData, on the
 * calling thread, so every photo file is read and encoded before the request is queued; getBody
 * only serializes that finished object. An ok status in any letter case yields the string ok. A
 * refusal and a network failure both yield code 2.
 */
package com.alnotro.travellingsalesman.apirequest;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyRequestController;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyOptions;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionData;
import com.alnotro.travellingsalesman.model.survey.SubmittedSurveyQuestionImage;
import com.alnotro.travellingsalesman.model.survey.SurveyData;
import com.alnotro.travellingsalesman.model.survey.SurveyUploadResponse;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a survey with its answers and photos (base64) to the server: POST api/v2/surveys
 */
public class UploadSurveyDataWebServiceHandler {

    private final String TAG = getClass().getSimpleName();
    private SharedPreferenceController mPreference;
    private AppController mAppController;
    private ResponseListener<String> listener;
    private SurveyData mSurveyData;

    public UploadSurveyDataWebServiceHandler(Context context, SurveyData surveyData, AppController appController,
                                             ResponseListener<String> listener) {
        this.mSurveyData = surveyData;
        this.listener = listener;
        this.mAppController = appController;
        mPreference = SharedPreferenceController.getInstance(context);
    }

    public void uploadSurveyData() {
        final String authToken = mPreference.getString("auth_token");
        // Built before the request exists, so a retry sends the same bytes. If building throws,
        // this is an empty object and {} is posted.
        final JSONObject surveyJson = buildJsonData();
        Uri.Builder builder = Uri.parse(mPreference.getString("url") + "api/v2/surveys").buildUpon();
        builder.appendQueryParameter("device_id", mPreference.getString("device_id"));
        builder.appendQueryParameter("email", mPreference.getString("USERID"));
        String url = builder.build().toString();
        Log.i(TAG, "requested url: " + url);

        VolleyRequestController<SurveyUploadResponse> request = new VolleyRequestController<SurveyUploadResponse>(
                Request.Method.POST, url, SurveyUploadResponse.class,
                response -> {
                    // equalsIgnoreCase with the literal first: OK and ok both count, and a null
                    // status is a refusal.
                    if ("ok".equalsIgnoreCase(response.getStatus())) {
                        listener.onResponseReceive("ok");
                    } else {
                        listener.onError(2, response.getMessages() != null ? response.getMessages().getSimple_message()
                                : "unable to upload survey");
                    }
                },
                error -> listener.onError(2, VolleyErrorHelper.getMessage(error))) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", authToken);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return surveyJson.toString().getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };
        request.setShouldCache(false);
        // Timeout 0 with one retry and multiplier 1.0; the backoff adds 0 × 1.0, so the retry
        // keeps 0.
        request.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mAppController.addToRequestQueue(request, "survey_upload");
    }

    /**
     * Fills the survey object field by field and wraps it under the surveys key only as the last
     * step. Any exception therefore leaves mainJson empty, and it is logged rather than thrown.
     */
    private JSONObject buildJsonData() {
        JSONObject mainJson = new JSONObject();
        try {
            JSONObject survey = new JSONObject();
            survey.put("day", mSurveyData.getRecordedDay());
            survey.put("purpose", mSurveyData.getPurpose());
            survey.put("user_id", mSurveyData.getUserId());
            // Entity type 1 maps to Store; every other value, including 0, maps to Resource.
            survey.put("surveyed_entity_type", mSurveyData.getSurveyEntityType() == 1 ? "Store" : "Resource");
            survey.put("surveyed_entity_id", mSurveyData.getSurveyEntityId());
            survey.put("latitude", mSurveyData.getLatitude());
            survey.put("longitude", mSurveyData.getLongitude());
            // A missing date is sent as an empty string. Otherwise it is formatted in the device's
            // default time zone and locale, with a 24-hour clock, so 2 pm appears as 14:00:00.
            survey.put("recorded_at", mSurveyData.getRecordedDate() == null ? ""
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mSurveyData.getRecordedDate()));
            JSONArray questions = new JSONArray();
            // A null question list throws here, which empties the whole payload.
            for (SubmittedSurveyQuestionData questionData : mSurveyData.getSubmittedQuestionData()) {
                JSONObject question = new JSONObject();
                question.put("question_id", questionData.getQuestionId());
                JSONArray answers = new JSONArray();
                for (SubmittedSurveyOptions option : questionData.getSubmittedOptions()) {
                    JSONObject answer = new JSONObject();
                    // Free-text answers have no option id and send only the typed text as answer.
                    if (option.getOptionId() == null) {
                        answer.put("answer", option.getOptionTitle());
                    } else {
                        answer.put("option_id", option.getOptionId());
                        // An option id with type OptionInput (any case) also carries the typed
                        // text: option 7 titled Other gives {option_id:7, answer:Other}. Any other
                        // type gives just {option_id:7}.
                        if ("OptionInput".equalsIgnoreCase(questionData.getOptionType())) {
                            answer.put("answer", option.getOptionTitle());
                        }
                    }
                    answers.put(answer);
                }
                question.put("survey_question_answers_attributes", answers);
                // The images key is added only when the question has at least one photo; a null
                // list and an empty list both omit it.
                if (questionData.getSubmittedQuestionImages() != null && !questionData.getSubmittedQuestionImages().isEmpty()) {
                    JSONArray images = new JSONArray();
                    for (SubmittedSurveyQuestionImage questionImage : questionData.getSubmittedQuestionImages()) {
                        JSONObject image = new JSONObject();
                        // The content type is fixed to image/jpeg whatever the file holds.
                        image.put("content_type", "image/jpeg");
                        image.put("file_name", questionImage.getImageName());
                        image.put("data_image", getSurveyImage(questionImage.getImagePath()));
                        images.put(image);
                    }
                    question.put("survey_question_images_attributes", images);
                }
                questions.put(question);
            }
            survey.put("survey_questions_attributes", questions);
            mainJson.put("surveys", survey);
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "buildJsonData exception: ", e);
        }
        return mainJson;
    }

    /**
     * Reads the whole file into memory and encodes it. Base64.DEFAULT wraps lines at 76 characters
     * and ends with a newline, so the string contains line breaks.
     */
    private String getSurveyImage(String imagePath) {
        byte[] data;
        try {
            data = FileUtils.readFileToByteArray(new File(imagePath));
        } catch (Exception e) {
            buildAndPostException(e);
            // A missing or unreadable file becomes zero bytes, which encodes to an empty string,
            // so the upload still goes ahead with that photo empty.
            data = new byte[0];
        }
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Also called for each photo that fails to read, so one upload can add several lines to the
     * Crashlytics log.
     */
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
