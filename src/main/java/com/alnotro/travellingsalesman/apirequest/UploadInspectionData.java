/*
 * Posts one InspectionData record as JSON to the inspections endpoint, including its question
 * answers and its photo files encoded in Base64, and reports the result to a
 * ResponseListener<String>. uploadInspectionData builds the URL from stored preferences and calls
 * buildJsonData directly on the calling thread. buildJsonData reads every image file through
 * getInspectionImage, and only then is a Volley JsonObjectRequest queued. Success yields "ok",
 * while a non-ok status and a Volley error both yield code 2. Failures while building the body are
 * logged to Crashlytics and do not stop the request from being sent.
 */
package com.alnotro.travellingsalesman.apirequest;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;
import com.alnotro.travellingsalesman.model.inspections.InspectionUploadResponse;
import com.alnotro.travellingsalesman.model.questions.SubmittedOptions;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionData;
import com.alnotro.travellingsalesman.model.questions.SubmittedQuestionImage;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadInspectionData {
    private final String TAG = getClass().getSimpleName();
    private SharedPreferenceController mPreference;
    private AppController mAppController;
    private ResponseListener<String> listener;
    /**
     * Read only when uploadInspectionData runs, so changes made to this object after construction
     * and before the upload are included in the body.
     */
    private InspectionData mInspectionData;


    public UploadInspectionData(Context context, InspectionData inspectionData, AppController
            mAppController, ResponseListener<String> listener) {
        mInspectionData = inspectionData;
        this.listener = listener;
        mPreference = SharedPreferenceController.getInstance(context);
        this.mAppController = mAppController;
    }


    public void uploadInspectionData() {
        String deviceId = mPreference.getString("device_id");
        String userEmail = mPreference.getString("USERID");
        // As in the other handlers, the stored url must end in "/" because nothing is inserted
        // before "api/v2/inspections".
        String mainUrl = mPreference.getString("url") + "api/v2/inspections";
        Uri.Builder builder = Uri.parse(mainUrl).buildUpon();
        builder.appendQueryParameter("device_id", deviceId);
        builder.appendQueryParameter("email", userEmail);
        final String myUrl = builder.build().toString();
        Log.i(TAG, "REQUEST url: " + myUrl);
        // The body is built before the request exists; if building throws part way, the request
        // still goes out with whatever was assembled, which may be an empty object.
        final JSONObject jsonObject = buildJsonData();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, myUrl,
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "onResponse: " + response);
                // Gson re-parses the JSON text into InspectionUploadResponse so its status and
                // messages can be read as fields.
                InspectionUploadResponse uploadResponse = new Gson().fromJson
                        (response.toString(), InspectionUploadResponse.class);
                // The comparison ignores case, so "OK" and "ok" both count as success.
                if (uploadResponse.getStatus().equalsIgnoreCase("ok")) {
                    listener.onResponseReceive("ok");

                } else {
                    // A server-side rejection uses the same code 2 as a transport error, so only
                    // the message tells the two apart.
                    listener.onError(2, uploadResponse.getMessages()
                            .getSimple_message());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = VolleyErrorHelper.getMessage(error);
                Log.i(TAG, "onErrorResponse error: " + errorMessage);
                listener.onError(2, errorMessage);
            }
        }) {
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Only Content-Type is set; this request carries no Authorization header.
                params.put("Content-Type", "application/json; charset=UTF-8");
                return params;
            }

        };
        jsonObjectRequest.setShouldCache(false);
        // Initial timeout of 0 ms, combined with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy
                .DEFAULT_BACKOFF_MULT));
        mAppController.addToRequestQueue(jsonObjectRequest, "inspection_upload");

    }

    /**
     * Produces {"inspections": {day, purpose, user_id, inspected_entity_type, inspected_entity_id,
     * latitude, longitude, recorded_at, inspection_questions_attributes: [...]}}, where each
     * question holds its answers and, optionally, its images.
     */
    private JSONObject buildJsonData() {
        JSONObject mainJsonData = new JSONObject();
        try {
            JSONObject mainObject = new JSONObject();
            JSONArray inspectionQuestionsAttributes = new JSONArray();
            JSONObject mQuestionObject;
            JSONArray inspectionQuestionAnswersAttributes;
            // Stays "" when no date is set, so the recorded_at key is always present.
            String recordedAt = "";
            if (mInspectionData.getRecordedDate() != null) {
                // Formats in the device's default time zone and locale, using a 24-hour clock.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                recordedAt = sdf.format(mInspectionData.getRecordedDate());
            }
            mainObject.put("day", mInspectionData.getRecordedDay());
            mainObject.put("purpose", mInspectionData.getPurpose());
            mainObject.put("user_id", mInspectionData.getUserId());
            // Type 1 maps to "Store" and type 2 to "Resource"; any other value leaves
            // inspected_entity_type out of the object.
            switch (mInspectionData.getInspectedEntityType()) {
                case 1:
                    mainObject.put("inspected_entity_type", "Store");
                    break;
                case 2:
                    mainObject.put("inspected_entity_type", "Resource");
                    break;
            }
            mainObject.put("inspected_entity_id", mInspectionData.getInspectedEntityId());
            mainObject.put("latitude", mInspectionData.getLatitude());
            mainObject.put("longitude", mInspectionData.getLongitude());
            mainObject.put("recorded_at", recordedAt);

            // If this list is null, the loop throws, the generic catch handles it, and
            // "inspections" is never added, so the returned body is {}.
            List<SubmittedQuestionData> questionsDataList = mInspectionData
                    .getSubmittedQuestionData();
            for (SubmittedQuestionData questionData : questionsDataList) {
                mQuestionObject = new JSONObject();
                mQuestionObject.put("question_id", questionData.getQuestionId());
                List<SubmittedOptions> submittedOptionsList = questionData
                        .getSubmittedOptions();
                inspectionQuestionAnswersAttributes = new JSONArray();
                for (SubmittedOptions option : submittedOptionsList) {
                    JSONObject mOptionObject = new JSONObject();
                    // For "Input" questions, matched without regard to case, the option title is
                    // sent as free-text answer; for every other type only the option id is sent.
                    if (questionData.getOptionType().equalsIgnoreCase("Input")) {
                        mOptionObject.put("answer", option.getOptionTitle());
                    } else {
                        mOptionObject.put("option_id", option.getOptionId());
                    }
                    inspectionQuestionAnswersAttributes.put(mOptionObject);
                }
                // The answers array is attached even when the question has no submitted options,
                // in which case it is empty.
                mQuestionObject.put("inspection_question_asnwers_attributes",
                        inspectionQuestionAnswersAttributes);
                // The images key is added only when the question has at least one image.
                if (questionData.getSubmittedQuestionImages() != null &&
                        !questionData.getSubmittedQuestionImages().isEmpty()) {
                    JSONArray inspectionQuestionImagesAttributes;
                    inspectionQuestionImagesAttributes = new JSONArray();
                    for (SubmittedQuestionImage questionImage : questionData
                            .getSubmittedQuestionImages()) {
                        JSONObject mImageObject = new JSONObject();
                        mImageObject.put("content_type", "image/jpeg");
                        mImageObject.put("file_name", questionImage.getImageName());
                        // Each image is read whole and Base64-encoded in memory, so the request
                        // body grows with the number and size of the photos.
                        mImageObject.put("data_image", getInspectionImage(questionImage
                                .getImagePath()));
                        inspectionQuestionImagesAttributes.put(mImageObject);
                    }
                    mQuestionObject.put("inspection_question_images_attributes",
                            inspectionQuestionImagesAttributes);


                }
                inspectionQuestionsAttributes.put(mQuestionObject);
                // Re-putting the same array on each pass leaves one key that holds every question;
                // with zero questions the key is never added.
                mainObject.put("inspection_questions_attributes", inspectionQuestionsAttributes);
            }
            mainJsonData.put("inspections", mainObject);
        } catch (JSONException e) {
            buildAndPostException(e);
            Log.e(TAG, "buildJsonData json exception: ", e);
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "buildJsonData exception: ", e);
        }

        return mainJsonData;
    }

    /**
     * Returns the file's bytes in Base64; on any read failure it substitutes zero bytes, so the
     * image entry is still sent, with an empty data_image.
     */
    private String getInspectionImage(String imagePath) {
        File file;
        byte[] data;
        try {
            file = new File(imagePath);
            data = FileUtils.readFileToByteArray(file);
            Log.i(TAG, "getInspectionImage: =======" + Arrays.toString(data));
        } catch (FileNotFoundException e) {
            buildAndPostException(e);
            data = new byte[0];
            Log.e(TAG, "File Not Found.", e);
        } catch (IOException e) {
            buildAndPostException(e);
            data = new byte[0];
            Log.e(TAG, "Error Reading The File.-----", e);
        } catch (Exception e) {
            buildAndPostException(e);
            data = new byte[0];
            Log.e(TAG, "other exception-------", e);
        }
        // Flag 0 is Base64.DEFAULT, which wraps the encoded output with line breaks.
        return (Base64.encodeToString(data, 0));
    }

    /**
     * Adds a log line to Crashlytics rather than recording a non-fatal exception; it is prefixed
     * with the stored url, device id and user email when preferences exist.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            String emailId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String subdomain = mPreference.getString("url");
            String exception = "subdomain--->" + subdomain + "---@device--->" + deviceId + "----@user--->" + emailId + "-----exception--->" + e;
            FirebaseCrashlytics.getInstance().log(exception);
        } else {
            String exception = e.toString();
            FirebaseCrashlytics.getInstance().log(exception);
        }
    }
}
