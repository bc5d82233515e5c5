/*
 * Shows a non-cancelable dialog with the stored user id and a password field, then sends a login
 * POST through the app's Volley queue. On an ok status, the returned token, unit, user and role
 * data overwrite the stored preferences. Apart from cancel, code 2 means a rejected or unreadable
 * response and code 3 a Volley error.
 */
package com.alnotro.travellingsalesman.dialogs;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyRequestController;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.usercredentials.LoginModel;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the logged-in user for the password again after the session expired and renews the auth token.
 * Reports true once logged in; onError(1) when cancelled, otherwise the reason.
 */
public class LoginDialog {
    private final String TAG = getClass().getSimpleName();
    private DashboardActivity mActivity;
    private int requestCode;
    private ResponseListener<Boolean> listener;
    private SharedPreferenceController mPreference;

    public LoginDialog(DashboardActivity activity, int requestCode, ResponseListener<Boolean> listener) {
        this.mActivity = activity;
        // The request code only names the queued request's tag, as login_request_ followed by the
        // code.
        this.requestCode = requestCode;
        this.listener = listener;
        this.mPreference = SharedPreferenceController.getInstance(activity);
    }

    public void showLogindialog() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_login, null);
        TextView emailTextView = view.findViewById(R.id.loginEmailTextView);
        TextInputLayout passwordInputLayout = view.findViewById(R.id.loginPasswordInputLayout);
        EditText passwordEditText = view.findViewById(R.id.loginPasswordEditText);
        emailTextView.setText(mPreference.getString("USERID"));
        // The builder's show() is used because getButton returns the positive button only once the
        // dialog is showing.
        AlertDialog dialog = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle)
                .setTitle("Session expired, please login")
                .setView(view)
                .setCancelable(false)
                .setPositiveButton("Login", null)
                .setNegativeButton("Cancel", (d, which) -> listener.onError(1, "login cancelled"))
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String password = passwordEditText.getText().toString();
            // An all-space password is rejected, but a valid password is sent untrimmed.
            if (password.trim().isEmpty()) {
                passwordInputLayout.setError(mActivity.getString(R.string.err_requiredmsg_password));
            } else {
                // The dialog closes before the request is sent. A failed login does not reopen it;
                // the listener gets the error instead.
                dialog.dismiss();
                loginRequest(password);
            }
        });
    }

    private void loginRequest(String password) {
        final String email = mPreference.getString("USERID");
        final String deviceId = mPreference.getString("device_id");
        if (!mActivity.isFinishing()) mActivity.showProgressDialog();
        VolleyRequestController<LoginModel> request = new VolleyRequestController<LoginModel>(Request.Method.POST,
                mPreference.getString("url") + "api/v2/users/login", LoginModel.class,
                response -> {
                    mActivity.hideProgressDialog();
                    try {
                        // If anything in this block throws, including a null status, the catch
                        // reports it as code 2.
                        if (response.getStatus().equals("ok")) {
                            saveLoginData(response.getData());
                            listener.onResponseReceive(true);
                        } else {
                            // Uses the server's simple message when present, otherwise the generic
                            // login error string.
                            listener.onError(2, response.getMessages() != null && response.getMessages().getSimple_message() != null
                                    ? response.getMessages().getSimple_message() : mActivity.getString(R.string.err_msg_login));
                        }
                    } catch (Exception e) {
                        mActivity.buildAndPostException(mPreference, e);
                        listener.onError(2, "oops!something went wrong!please try after sometime.");
                    }
                }, error -> {
                    mActivity.hideProgressDialog();
                    Log.i(TAG, "login request onErrorResponse: " + error);
                    // Code 3 covers failures where Volley returned an error instead of a parsed
                    // response.
                    listener.onError(3, VolleyErrorHelper.getMessage(error));
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form parameters of the POST. The capabilities in the reply are read by
                // saveLoginData.
                Map<String, String> params = new HashMap<>();
                params.put("email_id", email);
                params.put("password", password);
                params.put("device_id", deviceId);
                params.put("resources", "capabilities");
                return params;
            }

            @Override
            public Priority getPriority() {
                // IMMEDIATE puts this request ahead of lower-priority requests waiting in the
                // queue.
                return Priority.IMMEDIATE;
            }
        };
        // Not cached, so each attempt reaches the server.
        request.setShouldCache(false);
        // Initial timeout 0, one retry, and a backoff multiplier of 1, so the retry keeps the same
        // timeout value.
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
        ((AppController) mActivity.getApplication()).addToRequestQueue(request, "login_request_" + requestCode);
    }

    // the same preferences LoginFragment keeps for the logged-in user
    private void saveLoginData(LoginModel.UserData data) {
        // Each key is overwritten in place; stored keys not written here keep their old values.
        mPreference.addOrUpdateString("auth_token", data.getAuth_token());
        mPreference.addOrUpdateInt("unit_id", data.getUnit_id());
        mPreference.addOrUpdateString("unit_name", data.getUnit_name());
        mPreference.addOrUpdateInt("user_id", data.getId());
        mPreference.addOrUpdateString("user_role", data.getUser_role());
        mPreference.addOrUpdateString("push_server_ip", data.getPush_server_ip());
        if (data.getCapabilities() != null && data.getCapabilities().getCustomer() != null
                && !data.getCapabilities().getCustomer().isEmpty()) {
            // assign_customer is false only when the customer capability list contains "cannot
            // :create". A missing or empty list allows it.
            mPreference.addOrUpdateBoolean("assign_customer", !data.getCapabilities().getCustomer().contains("cannot :create"));
        } else {
            mPreference.addOrUpdateBoolean("assign_customer", true);
        }
    }
}
