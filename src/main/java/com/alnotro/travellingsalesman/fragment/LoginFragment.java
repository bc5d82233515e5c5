/*
 * Shows a login form, checks the email and password locally, and posts them with the stored device
 * id to the server's login endpoint. On success it saves the returned session data in shared
 * preferences and opens the configuration screen. Control runs from the login button through
 * checkValidation to LoginRequest, whose Volley callback either calls switchtoDesiredView at once
 * or, when a different user id is already stored, first asks through openLoginAlertDialog and
 * eraseAllData to wipe local data. mActivity is set in onCreate and the other fields in
 * onCreateView, so both must run before any click.
 */
package com.alnotro.travellingsalesman.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.ConfigurationActivity;
import com.alnotro.travellingsalesman.activity.UserCredentialActivity;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyRequestController;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.asynctask.TrancateAllDataAsynctask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.usercredentials.LoginModel;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.HashMap;
import java.util.Map;

public class LoginFragment extends Fragment {
    /**
     * Built from the runtime class, so a subclass would log under its own simple name.
     */
    private final String TAG = this.getClass().getSimpleName();
    private UserCredentialActivity mActivity;
    private AppController mAppController;
    /**
     * Holds keys read before login (url, device_id, user_id, USERID) and written after it, so it
     * carries state from one login to the next.
     */
    private SharedPreferenceController mPreference;
    private EditText userNameEditText, userPasswordEditText;
    private TextInputLayout userNameInputLayout, userPasswordInputLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a UserCredentialActivity, because its progress-dialog and keyboard
        // helpers are used later; any other host fails this cast.
        mActivity = (UserCredentialActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup root,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_login, root, false);
        // Needs mActivity from onCreate; the application's request queue carries the login call.
        mAppController = (AppController) mActivity.getApplication();
        mPreference = SharedPreferenceController.getInstance(mActivity);
        userNameEditText = view.findViewById(R.id.userNameEditText);
        userPasswordEditText = view.findViewById(R.id.userPasswordEditText);
        userNameInputLayout = view.findViewById(R.id.userNameInputLayout);
        userPasswordInputLayout = view.findViewById(R.id.userPasswordInputLayout);
        Button userLoginButton = view.findViewById(R.id.userLoginButton);
        userPasswordInputLayout.setErrorEnabled(true);
        userPasswordInputLayout.setErrorEnabled(true);
        userLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is cleared first so a field that passes is tinted with the unfocused
                // colour, while a field that fails takes focus back through requestFocus.
                if (userNameInputLayout.getEditText() != null && userPasswordInputLayout.getEditText() != null) {
                    userNameInputLayout.getEditText().clearFocus();
                    userPasswordInputLayout.getEditText().clearFocus();
                }
                // The validators switch the error area off when a field passes, so it is switched
                // back on before each new check.
                userNameInputLayout.setErrorEnabled(true);
                userPasswordInputLayout.setErrorEnabled(true);
                // The keyboard is hidden and the request sent only when both fields pass.
                if (checkValidation()) {
                    mActivity.hideSoftKeyboard();
                    LoginRequest();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Appends the endpoint path to the stored base url, so the base must end with a slash, or the
     * path runs into the last segment. The field values are read here once and captured by
     * getParams, so edits made after the click are not sent.
     */
    private void LoginRequest() {
        // get url to execute login request;
        String login_url = mPreference.getString("url")
                + "api/v2/users/login";
        // get device id
        String device_code = mPreference.getString("device_id");
        // get emailId
        String useremail = userNameEditText.getText().toString();
        // get user password
        String password = userPasswordEditText.getText().toString();
        Log.i(TAG, "LoginRequest URL: " + login_url);
        Log.i(TAG, "device id................." + device_code);
        // show progress dialog
        if (!mActivity.isFinishing()) mActivity.showProgressDialog();
        // prepare request objects
        VolleyRequestController<LoginModel> loginRequest = new VolleyRequestController<LoginModel>
                (Request.Method.POST, login_url, LoginModel.class,
                        response -> {
                            // The progress dialog is hidden before anything else, so it closes on
                            // every branch of the success path, including a failure inside it.
                            Log.i(TAG, "Login request success onResponse: " + response);
                            // hide progress dialog
                            mActivity.hideProgressDialog();
                            // An exception while handling the body, such as a null status or data,
                            // is logged to Crashlytics and shown as a toast instead of ending the
                            // app.
                            try {
                                LoginModel loginServerResponse;
                                // Only the status text ok counts as success; any other status
                                // shows the login error under the username field and stays on this
                                // screen.
                                if (response.getStatus().equals("ok")) {
                                    Log.i(TAG, "success response" + response);
                                    // a different previously logged-in user has to confirm data loss first
                                    if (mPreference.getInt("user_id") == 0 ||
                                            mPreference.getInt("user_id") == response.getData().getId()) {
                                        loginServerResponse = response;
                                        switchtoDesiredView(loginServerResponse);
                                    } else {
                                        loginServerResponse = response;
                                        openLoginAlertDialog(loginServerResponse);
                                    }
                                } else
                                    userNameInputLayout.setError(getString(R.string.err_msg_login));
                            } catch (Exception e) {
                                // The crash log is tagged with the stored subdomain, device id and
                                // previous login id to tie the failure to an installation.
                                if (mPreference != null) {
                                    String userId = mPreference.getString("USERID");
                                    String device_code_ = mPreference.getString("device_id");
                                    String subdomain_url = mPreference.getString("url");
                                    FirebaseCrashlytics.getInstance().log("subdomain--->"+
                                            subdomain_url+"---@device--->"+ device_code_+"----@user"+"--->"+
                                            userId + "-----" + "exception--->" + e);
                                } else {
                                    FirebaseCrashlytics.getInstance().log(e.toString());
                                }
                                Toast.makeText(mActivity, "oops!something went wrong!please try after sometime.", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }, error -> {
                    // VolleyErrorHelper turns the Volley error into the text shown in the toast;
                    // the progress dialog is hidden here too, so neither callback leaves it open.
                    error.printStackTrace();
                    Log.i(TAG, "login request onErrorResponse: " + error.getMessage());
                    // hide progress dialog
                    mActivity.hideProgressDialog();
                    // error message
                    String message = VolleyErrorHelper.getMessage(error);
                    Log.i(TAG, "login request onErrorResponse: " + error + "   error message " + message);
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                }) {
            // set login parameters
            @Override
            protected Map<String, String> getParams() {
                // The values are sent as form fields; the fixed resources value goes with every
                // login next to the credentials and device id.
                Map<String, String> params = new HashMap<>();
                params.put("email_id", useremail);
                params.put("password", password);
                params.put("device_id", device_code);
                params.put("resources", "capabilities");
                return params;
            }

            @Override
            public Priority getPriority() {
                // IMMEDIATE puts this request ahead of lower-priority requests still waiting in
                // the same queue.
                return Priority.IMMEDIATE;
            }
        };
        // Caching is turned off so each attempt reaches the server and an earlier response is
        // never reused.
        loginRequest.setShouldCache(false);
        // The arguments are the initial timeout in milliseconds, the maximum number of retries and
        // the backoff multiplier, so one retry is allowed.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
        mAppController.addToRequestQueue(loginRequest, "login_request");
    }

    /**
     * Builds the warning for a login that would replace another user's local data. With a stored
     * USERID of ID, the message starts with "Your previous login made with ID." followed by the
     * standard warning; with no stored id, only the standard warning is shown.
     */
    private void openLoginAlertDialog(final LoginModel loginServerResponse) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle);
        String old_login_id = "";
        if (mPreference.getString("USERID") != null &&
                !mPreference.getString("USERID").isEmpty())
            old_login_id = mPreference.getString("USERID") + ".";
        String message = "You are suppose to attempt login with different login id hence you might lose old data!Do you want to continue?";
        if (!old_login_id.isEmpty()) {
            message = "Your previous login made with " + old_login_id + message;
        }
        builder.setTitle("LOGIN ALERT")
                .setMessage(message)
                .setPositiveButton("PROCEED", new DialogInterface.OnClickListener() {
                    // PROCEED wipes the data and then completes the login; ABORT only closes the
                    // dialog, so no preferences are written and the user stays on the login form.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        eraseAllData(loginServerResponse);
                    }
                })
                .setNegativeButton("ABORT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Runs the data-wipe task with the application context rather than the activity. Only its
     * success callback moves on to switchtoDesiredView; on error the toast appears and nothing is
     * saved, so the old user's preferences stay as they were.
     */
    private void eraseAllData(final LoginModel loginServerResponse) {
        if (!mActivity.isFinishing()) mActivity.showProgressDialog();
        TrancateAllDataAsynctask asynctask = new TrancateAllDataAsynctask(mActivity.getApplicationContext(), new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String responseObject) {
                mActivity.hideProgressDialog();
                switchtoDesiredView(loginServerResponse);
            }

            @Override
            public void onError(int code, String message) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, "oops!something went wrong!please try after sometime.",
                        Toast.LENGTH_SHORT).show();
            }
        });
        asynctask.executeOnExecutor();
    }

    /**
     * Writes every session value before leaving the screen. The user_id saved here is what the
     * next login compares against, and USERID (the email) is what the next confirmation dialog
     * quotes.
     */
    private void switchtoDesiredView(LoginModel loginServerResponse) {
        // save or update unit id
        mPreference.addOrUpdateInt("unit_id", loginServerResponse.getData().getUnit_id());
        // save or update unit name
        mPreference.addOrUpdateString("unit_name", loginServerResponse.getData().getUnit_name());
        // save or update user id
        mPreference.addOrUpdateInt("user_id", loginServerResponse.getData().getId());
        // save or update auth token
        mPreference.addOrUpdateString("auth_token", loginServerResponse.getData().getAuth_token());
        // save or update user role
        mPreference.addOrUpdateString("user_role", loginServerResponse.getData().getUser_role());
        // save or update push server ip
        mPreference.addOrUpdateString("push_server_ip", loginServerResponse.getData().getPush_server_ip());
        // create and set full name
        String fullName = "";
        // add first name
        if (loginServerResponse.getData().getFirstname() != null && !loginServerResponse.getData().getFirstname().isEmpty()) {
            // Capitalises the first letter and lowercases the rest, then adds a space: "jOHN"
            // becomes "John ". With a first name only, the stored name keeps that trailing space;
            // with neither name, an empty string is stored.
            fullName += (loginServerResponse.getData().getFirstname().substring(0, 1).toUpperCase() +
                    loginServerResponse.getData().getFirstname().substring(1).toLowerCase() + " ");

        }
        // add last name
        if (loginServerResponse.getData().getLastname() != null && !loginServerResponse.getData().getLastname().isEmpty()) {
            fullName += (loginServerResponse.getData().getLastname().substring(0, 1).toUpperCase() +
                    loginServerResponse.getData().getLastname().substring(1).toLowerCase());

        }
        // The full name is stored even when empty, so a previous user's name never survives.
        mPreference.addOrUpdateString("user_name", fullName);
        // save or update login status
        mPreference.addOrUpdateBoolean("ISLOGGEDIN", true);
        //save or update current login id as old login id
        mPreference.addOrUpdateString("USERID", loginServerResponse.getData().getEmail());

        // save capabilities permissions
        if (loginServerResponse.getData().getCapabilities() != null) {
            // assign_customer is false only when the customer capability contains "cannot
            // :create"; a missing capabilities block or an empty customer entry both default to
            // true.
            if (loginServerResponse.getData().getCapabilities().getCustomer() != null &&
                    !loginServerResponse.getData().getCapabilities().getCustomer().isEmpty()) {
                mPreference.addOrUpdateBoolean("assign_customer"
                        , (!loginServerResponse.getData().getCapabilities().getCustomer().contains("cannot :create")));
            } else {
                mPreference.addOrUpdateBoolean("assign_customer", true);
            }
        } else {
            mPreference.addOrUpdateBoolean("assign_customer", true);
        }
        // open configuration screen
        startActivity(new Intent(mActivity, ConfigurationActivity.class));
        mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        mActivity.finish();
    }

    private boolean checkValidation() {
        // both fields are validated so that each shows its own error
        boolean validUserId = validateUserId();
        // validateUserId has already run, so both fields show their errors. When both fail, the
        // password field asks for focus last and keeps it. The result is true only when both pass.
        if (!validatePassword()) {
            return false;
        } else {
            return validUserId;
        }
    }

    /**
     * Trims the input before checking. Blank input gives the required-field message, input that
     * does not match the pattern gives the invalid-email message, and valid input clears the error
     * and tints the underline.
     */
    private boolean validateUserId() {
        String emailId = userNameEditText.getText().toString().trim();
        if (userNameEditText.getText() == null || userNameEditText.getText().toString().trim().isEmpty()) {
            userNameInputLayout.setError(getString(R.string.err_requiredmsg_email));
            requestFocus(userNameEditText);
            return false;
        } else if (!isValidEmail(emailId)) {
            userNameInputLayout.setError(getString(R.string.err_msg_email));
            requestFocus(userNameEditText);
            return false;
        } else {
            userNameInputLayout.setError(null);
            userNameInputLayout.setErrorEnabled(false);
            if (userNameInputLayout.getEditText() != null) {
                if (userNameInputLayout.getEditText().isFocused()) {
                    // SRC_IN replaces the background's colour with colorPrimary when focused and
                    // asbestos otherwise.
                    userNameInputLayout.getEditText().getBackground().setColorFilter(
                            ContextCompat.getColor(mActivity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                } else {
                    userNameInputLayout.getEditText().getBackground().setColorFilter(
                            ContextCompat.getColor(mActivity, R.color.asbestos), PorterDuff.Mode.SRC_IN);
                }
            }
        }
        return true;
    }

    /**
     * Only blank input fails: a password of spaces alone is rejected, but a password with
     * surrounding spaces is sent untrimmed, because LoginRequest reads the raw text.
     */
    private boolean validatePassword() {
        if (userPasswordEditText.getText() == null || userPasswordEditText.getText().toString().trim().isEmpty()) {
            userPasswordInputLayout.setError(getString(R.string.err_requiredmsg_password));
            requestFocus(userPasswordEditText);
            return false;
        } else {
            userPasswordInputLayout.setError(null);
            userPasswordInputLayout.setErrorEnabled(false);
            if (userPasswordInputLayout.getEditText() != null) {
                if (userPasswordInputLayout.getEditText().isFocused()) {
                    userPasswordInputLayout.getEditText().getBackground().setColorFilter(
                            ContextCompat.getColor(mActivity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                } else {
                    userPasswordInputLayout.getEditText().getBackground().setColorFilter(
                            ContextCompat.getColor(mActivity, R.color.asbestos), PorterDuff.Mode.SRC_IN);
                }
            }
        }
        return true;
    }

    private static boolean isValidEmail(String email) {
        // Uses Android's built-in EMAIL_ADDRESS pattern; empty or null input returns false before
        // the matcher runs.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            mActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
