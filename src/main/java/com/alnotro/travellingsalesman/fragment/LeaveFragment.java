/*
 * Collects a leave or non-visit entry from a form and posts it to the server's leave_managements
 * endpoint. onCreateView wires up the date fields, a spinner of entry types and the submit button.
 * The spinner's selection is kept in leaveType, which decides both which fields are shown and what
 * payload buildJsonData builds. addLeave sends that payload as an authenticated POST through the
 * application's request queue. The host activity's progress dialog stays up until a reply arrives,
 * and on success this screen is replaced with LeaveHistoryFragment. Failures while building the
 * payload are logged to Crashlytics together with the user's stored identifiers.
 */
package com.alnotro.travellingsalesman.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveFragment extends Fragment {
    private DashboardActivity mActivity;
    private SharedPreferenceController mPreference;
    private AppController mAppController;
    private final String TAG = this.getClass().getSimpleName();
    private String authToken;
    private Context mContext;
    private EditText startDateEditText, endDateEditText, reasonEditText, comment, noOfShopsVisited;
    TextInputLayout lytStart, lytEnd, lytReason, tilNoOfShopVisited, tilComment;
    private Button addAllowanceButton;
    /**
     * Text of the spinner's current selection. It stays empty until the spinner reports a
     * selection, and buildJsonData lower-cases it into leave_type.
     */
    private String leaveType = "";
    AppCompatSpinner spinner;
    AppCompatTextView shopsToRemove;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onPrepareOptionsMenu for this fragment, which hides the
        // activity's toolbar actions while the form is shown.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_leave, container, false);
        mContext = getContext();

        startDateEditText = rootView.findViewById(R.id.startDate);
        endDateEditText = rootView.findViewById(R.id.endDate);
        reasonEditText = rootView.findViewById(R.id.reason);
        comment = rootView.findViewById(R.id.comment);
        noOfShopsVisited = rootView.findViewById(R.id.noOfShopsVisited);

        lytStart = rootView.findViewById(R.id.txt_lyt_start);
        lytEnd = rootView.findViewById(R.id.txt_lyt_end);
        lytReason = rootView.findViewById(R.id.txt_lyt_reason);

        tilNoOfShopVisited = rootView.findViewById(R.id.tilNoOfShopsVisited);
        tilComment = rootView.findViewById(R.id.tilComment);

        shopsToRemove = rootView.findViewById(R.id.shopsToRemove);

        spinner = rootView.findViewById(R.id.spinner);
        addAllowanceButton = rootView.findViewById(R.id.addAllowanceButton);

        mPreference = SharedPreferenceController.getInstance(mContext);

        // The host must be DashboardActivity, whose progress dialog and fragment switching
        // addLeave uses; the cast fails with any other host.
        mActivity = (DashboardActivity) getActivity();

        mAppController = (AppController) mActivity.getApplication();

        // The token is read once here and reused as the Authorization header of every request sent
        // from this view.
        authToken = mPreference.getString("auth_token");

        // Both date fields start on today's date with zero-padded day and month, e.g. the fifth
        // day of the third month shows as 05-03 before the year. Dates picked later are written
        // without padding.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String currentDate = df.format(new Date());
        startDateEditText.setText(currentDate);
        endDateEditText.setText(currentDate);

        // Spinner labels, in display order. Full Day Leave, Unscheduled Meeting and Other are
        // matched case-insensitively in the listeners below, and the lower-cased label is what the
        // server receives as leave_type, so renaming a label changes behaviour.
        List<String> leaves = new ArrayList<>();
        leaves.add("Full Day Leave");
        leaves.add("Half Day Leave");
        leaves.add("Holiday");
        leaves.add("Unscheduled Meeting");
        leaves.add("BEVCO Visit");
        leaves.add("Scheduled Meeting");
        leaves.add("Other");

        // The picker opens only when the field gains focus, and it starts on today rather than on
        // the field's current text. A field that still holds focus therefore does not reopen the
        // picker on a second tap.
        startDateEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus)
                return;

            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
                    // DatePicker months are zero-based, so adding 1 gives the calendar month
                    // (index 0 is written as 1). Day and month are not zero-padded here, unlike
                    // the initial text.
                    startDateEditText.setText(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
                }
            }, year, month, day);

            // The start date may go back up to one month
            calendar.add(Calendar.MONTH, -1);
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            datePickerDialog.show();
        });


        endDateEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus)
                return;
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
                    // Same unpadded day-month-year format as the start field.
                    endDateEditText.setText(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
                }
            }, year, month, day);
            // The end date may go back as far as the start date may
            calendar.add(Calendar.MONTH, -1);
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            datePickerDialog.show();
        });

        // The adapter shows the labels as plain text items, with the standard drop-down layout for
        // the open list.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, leaves);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                leaveType = (String) parent.getSelectedItem();
                // Only a full day leave shows the end date. For other types the hidden field keeps
                // its text, but buildJsonData ignores it and sends the start date as to_date.
                if (leaveType.equalsIgnoreCase("Full Day Leave")) {
                    lytEnd.setVisibility(View.VISIBLE);
                } else {
                    lytEnd.setVisibility(View.GONE);
                }

                // Shop count and comment are shown only for these two types. Hiding them does not
                // clear their text, and buildJsonData sends both fields for every type.
                if (leaveType.equalsIgnoreCase("Unscheduled Meeting") || leaveType.equalsIgnoreCase("Other")) {
                    tilNoOfShopVisited.setVisibility(View.VISIBLE);
                    tilComment.setVisibility(View.VISIBLE);
                } else {
                    tilNoOfShopVisited.setVisibility(View.GONE);
                    tilComment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        addAllowanceButton.setOnClickListener(v -> {
            addLeave();
        });
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides toolbar actions that the activity's menu provides. Each id must exist in that
        // menu, since findItem returns null for a missing item.
        menu.findItem(R.id.action_allowance).setVisible(false);
        menu.findItem(R.id.action_Refresh).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_visithistory).setVisible(false);
        menu.findItem(R.id.action_configuration).setVisible(false);
        menu.findItem(R.id.action_allowance).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_sync_permission).setVisible(false);
        menu.findItem(R.id.action_location_tracking).setVisible(false);
    }

    /**
     * Builds the URL by appending the path directly to the stored base url, so that base must
     * already end with a slash, then adds device_id and email as query parameters. The body comes
     * from buildJsonData, and both callbacks hide the progress dialog shown here.
     */
    public void addLeave() {
        String deviceId = mPreference.getString("device_id");
        String userId = mPreference.getString("USERID");
        Uri.Builder builder = Uri.parse(String.format("%s%s", mPreference.getString("url"),
                "api/v2/leave_managements")).buildUpon();
        builder.appendQueryParameter("device_id", deviceId);
        builder.appendQueryParameter("email", userId);
        String url = builder.build().toString();
        Log.i(TAG, "REQUEST url: " + url);
        JSONObject jsonObject = buildJsonData();
        // The dialog is skipped if the activity is already finishing; hideProgressDialog is still
        // called in both callbacks either way.
        if (!mActivity.isFinishing()) {
            mActivity.showProgressDialog();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    Log.i(TAG, "onResponse: " + response);
                    mActivity.hideProgressDialog();
                    // On success the history screen replaces this form, and the list it loads
                    // includes the new entry.
                    mActivity.switchFragments(new LeaveHistoryFragment(), R.id.fragmentContainer, true, true, "TAG_LEAVE_HISTORY_FRAGMENT");
                    Toast.makeText(mContext, "Leave Added Successfully", Toast.LENGTH_SHORT).show();
                }, error -> {
            // The helper's message is only logged; the user sees the same fixed toast whatever the
            // cause.
            String errorMessage = VolleyErrorHelper.getMessage(error);
            Log.i(TAG, "onErrorResponse error: " + errorMessage);
            mActivity.hideProgressDialog();
            Toast.makeText(mContext, "Internal error occur", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The stored token is sent exactly as stored, without any scheme prefix.
                headers.put("Authorization", authToken);
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        jsonObjectRequest.setShouldCache(false);
        // Uses an initial timeout argument of 0, one retry and a backoff multiplier of 1.0.
        // Caching is off, so responses are not kept in the queue's cache.
        RetryPolicy policy = new DefaultRetryPolicy(0, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(policy);
        // Queued under the tag travel_allowances, the same tag the leave history requests use.
        mAppController.addToRequestQueue(jsonObjectRequest, "travel_allowances");
    }

    /**
     * Produces an object of the form {"leave": {...}} whose values are strings, except user_id,
     * which is an int read from preferences. For example, a half day leave gives leave_type "half
     * day leave" and a to_date equal to from_date. If a put throws, the error is reported and the
     * outer object is returned without its leave entry.
     */
    private JSONObject buildJsonData() {
        JSONObject leave = new JSONObject();
        JSONObject jsonObj = new JSONObject();
        try {
            // Only a full day leave has its own end date; other types end on the start date
            String date = leaveType.equalsIgnoreCase("Full Day Leave") ? endDateEditText.getText().toString() : startDateEditText.getText().toString();
            leave.put("leave_type", leaveType.toLowerCase());
            leave.put("reason", reasonEditText.getText().toString());
            leave.put("to_date", date);
            leave.put("from_date", startDateEditText.getText().toString());
            leave.put("user_id", mPreference.getInt("user_id"));
            leave.put("comment", comment.getText().toString().isEmpty() ? "" : comment.getText().toString());
            // An empty shop count is sent as the string "0". Any typed value is sent as text, not
            // parsed as a number.
            leave.put("no_of_shops_visited", noOfShopsVisited.getText().toString().isEmpty() ? "0" : noOfShopsVisited.getText().toString());
            jsonObj.put("leave", leave);
        } catch (JSONException je) {
            // Reported to Crashlytics first, so the failure is tied to this user and device.
            buildAndPostException(je);
            Log.e(TAG, "buildJsonData json exception: ", je);
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "buildJsonData exception: ", e);
        }
        return jsonObj;
    }

    /**
     * Adds one Crashlytics log message that joins the stored base url, device id, USERID and the
     * exception text with arrow separators. If preferences are not set up yet, it logs the
     * exception text alone.
     */
    private void buildAndPostException(Exception exception) {
        if (mPreference != null) {
            String userId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String subdomainUrl = mPreference.getString("url");
            String errorMessage = "subdomain--->" + subdomainUrl + "---@device--->" + deviceId + "----@user--->"
                    + userId + "-----exception--->" + exception;
            FirebaseCrashlytics.getInstance().log(errorMessage);
        } else {
            FirebaseCrashlytics.getInstance().log(exception.toString());
        }
    }
}
