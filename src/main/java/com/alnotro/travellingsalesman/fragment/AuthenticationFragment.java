/*
 * Lets the user choose a server from a spinner and enter a license key, then posts the key with a
 * device identifier to that server's device-verification endpoint. The click handler maps the
 * selected label to an endpoint, initiateRequest validates the key and obtains the identifier, and
 * AuthenticationRequest sends the request through the application's Volley queue. On Android 10
 * and later the identifier comes from a device fingerprinter; on older versions it is the hardware
 * address of the wlan0 interface. A successful response is saved to shared preferences and the
 * fragment is replaced by LoginFragment. Server or network errors appear under the input or as a
 * toast, and the host activity's progress dialog is hidden in both callbacks.
 */
package com.alnotro.travellingsalesman.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.UserCredentialActivity;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyRequestController;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.model.domaininfo.DomainDeviceModel;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.util.deviceidprovider.Configuration;
import com.alnotro.travellingsalesman.util.deviceidprovider.Fingerprinter;
import com.alnotro.travellingsalesman.util.deviceidprovider.FingerprinterFactory;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AuthenticationFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();
    private TextInputLayout authenticationInputLayout;
    private EditText authenticationEditText;
    private UserCredentialActivity mActivity;
    private AppController mAppController;
    private SharedPreferenceController mPreference;
    /**
     * Set by the click handler just before initiateRequest and read by AuthenticationRequest; it
     * is assigned only for the three recognised server labels.
     */
    private String authenticationURL;
    private Spinner authenticationUrlSpinner;
    /**
     * Written by the fingerprinter callback and read by the background task in getdeviceUniqueId
     * once its wait ends.
     */
    private String uniqueId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a UserCredentialActivity, or this cast throws ClassCastException; later
        // code calls its progress-dialog methods.
        mActivity = (UserCredentialActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View mView = inflater.inflate(R.layout.fragment_authentication, container, false);
        // The application object is cast to AppController, whose queue carries the authentication
        // request.
        mAppController = (AppController) mActivity.getApplication();
        mPreference = SharedPreferenceController.getInstance(mActivity);
        authenticationInputLayout = mView.findViewById(R.id.authenticationLayout);
        authenticationEditText = mView.findViewById(R.id.authenticationEditText);
        authenticationUrlSpinner = mView.findViewById(R.id.authenticationURLSpinner);
        Button authenticationButton = mView.findViewById(R.id.authenticationButton);

        // Spinner entries come from a string-array resource, and the click handler compares the
        // selected entry against these exact labels.
        ArrayAdapter<CharSequence> urlAdapter = ArrayAdapter.createFromResource(mActivity,
                R.array.authentication_url_array, R.layout.simple_spinner_item);
        urlAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        authenticationUrlSpinner.setAdapter(urlAdapter);

        authenticationButton.setOnClickListener(view -> {
            if (authenticationInputLayout.getEditText() != null) {
                authenticationInputLayout.getEditText().clearFocus();
            }
            // Turns the error area on so a validation message can show; validateAuthId turns it
            // off again when the key is present.
            authenticationInputLayout.setErrorEnabled(true);
            // A label that matches none of the branches below does nothing, and no request is
            // sent.
            String url = authenticationUrlSpinner.getSelectedItem().toString();
            if (url != null) {
                // Only the placeholder label is compared ignoring case; the server labels must
                // match exactly.
                if (url.equalsIgnoreCase("Select Server")) {
                    Toast.makeText(mActivity, "Please select requesting server url", Toast.LENGTH_SHORT).show();

                } else if (url.equals("Production Server")) {
                    authenticationURL = "http://license.example/subdomains/verify_device.json";
                    initiateRequest();

                } else if (url.equals("Staging Server")) {
                    authenticationURL = "http://203.0.113.10:3003/subdomains/verify_device.json";
                    initiateRequest();

                } else if (url.equals("Development Server")) {
                    authenticationURL = "http://203.0.113.20:3003/subdomains/verify_device.json";
                    initiateRequest();
                }
            }
        });

        return mView;

    }

    /**
     * Validation runs first, so an empty key never triggers the identifier lookup. Null and empty
     * identifiers are treated alike; getMacAddr returns "" when wlan0 reports no hardware address,
     * for example.
     */
    private void initiateRequest() {
        if (checkValidation()) {
            String deviceID = getDeviceMacId();
            if (deviceID == null || deviceID.isEmpty()) {
                Toast.makeText(mActivity, "wifi MAC id not available for device registration!!" +
                        "please turn on wifi device.", Toast.LENGTH_SHORT).show();
            } else {
                AuthenticationRequest(deviceID);
            }
        }
    }

    /**
     * to get device mac id
     *
     * */
    private String getDeviceMacId() {
        String deviceId = null;
        // Android 10 (Q) and later use the fingerprint path; earlier versions read the network
        // interface directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {// check for build support
            try {
                final Future<String> submit = getdeviceUniqueId();
                // get() blocks the calling thread until the task returns, which includes the
                // task's 1.5-second sleep.
                deviceId = submit.get();

                Log.i(TAG, "initiateRequest: " + deviceId);
            } catch (ExecutionException | InterruptedException e) {
                // device id stays null
            }
        } else {
            deviceId = getMacAddr();
        }
        return deviceId;
    }

    /**
     * method to get device mac id
     */
    private String getDeviceId() {
        String deviceId = null;
        try {
            WifiManager mercWifiMgr = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
            if (mercWifiMgr != null) {
                deviceId = mercWifiMgr.getConnectionInfo().getMacAddress();
            }
            Log.i(TAG, "device mac address using wifi mergemanager:::::::::::::::" + deviceId);
        } catch (Exception e) {
            Log.e(TAG, "getDeviceId exception: " + e);
        }
        return deviceId;
    }

    /**
     * Scans the interfaces for one named wlan0, matched ignoring case. Returns "" when that
     * interface has no hardware address, and null when there is no wlan0 or enumeration throws.
     */
    private String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon; for example, bytes
                    // {0x0A, 0xFF} build "0A:FF:", and the trailing colon is removed below to give
                    // "0A:FF".
                    res1.append(String.format("%02X:", b));
                }

                // Guards against an empty address array, where no trailing colon was appended.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            Log.e(TAG, "getMacAddr exception for more than sdk 22: ", ex);
        }
        return null;
    }

    /**
     * method to get a device fingerprint id, used from Android 10 on;
     * waits 1.5 seconds for the fingerprinter callback
     */
    private Future<String> getdeviceUniqueId() {
        final Fingerprinter fingerprinter = FingerprinterFactory.getInstance(mActivity, new Configuration(1));
        // Uses a new single-thread executor on each call. The task registers the callback, sleeps
        // 1500 ms, then returns whatever uniqueId holds at that moment; if the callback has not
        // run yet, that is the field's earlier value, null on first use.
        return Executors.newSingleThreadExecutor().submit(() -> {
            fingerprinter.getDeviceId(result -> {
                uniqueId = result.getDeviceId();
                Log.i(TAG, "result: " + uniqueId);
                return null;
            });
            Thread.sleep(1500);
            return uniqueId;
        });
    }

    private void AuthenticationRequest(String deviceId) {

        // The trimmed key is captured here so getParams can send it when Volley builds the body.
        final String authenticate_key = authenticationEditText.getText().toString().trim();
        // The progress dialog is shown only while the activity is not finishing; both response
        // callbacks hide it.
        if (!mActivity.isFinishing()) {
            mActivity.showProgressDialog();
        }
        Log.i(TAG, "AuthenticationRequest url: " + authenticationURL);
        // The response is parsed into DomainDeviceModel and passed to the success listener;
        // transport or HTTP failures go to the error listener below.
        VolleyRequestController<DomainDeviceModel> jr = new VolleyRequestController<DomainDeviceModel>(Request.Method.POST,
                authenticationURL, DomainDeviceModel.class, domainDeviceModel -> {
            mActivity.hideProgressDialog();
            Log.i(TAG, "authentication request onResponse:::::: " + domainDeviceModel);
            // A non-empty error field means the server rejected the key. Its text is shown under
            // the input, followed by the resource message.
            if (domainDeviceModel.getError() != null && !domainDeviceModel.getError().isEmpty()) {
                authenticationInputLayout.setError(domainDeviceModel.getError() + getString(R.string.err_msg_authentication));
            } else {
                try {
                    String deviceId1 = String.valueOf(domainDeviceModel.getDevice().getId());
                    mPreference.addOrUpdateString("device_id", deviceId1);
                    mPreference.addOrUpdateString("subdomain", domainDeviceModel.getDomain().getSchema_name());
                    String domainUrl = domainDeviceModel.getDomain().getUrl();
                    if (domainUrl.contains("https")) {
                        mPreference.addOrUpdateString("url", domainUrl + "/");
                    } else {
                        mPreference.addOrUpdateString("url", "http://" + domainUrl + "/");
                    }
                    String companyName = domainDeviceModel.getDomain().getName();
                    mPreference.addOrUpdateString("name", companyName);
                    // The location-validation flag is true only when the domain URL contains one
                    // of the two listed hosts.
                    mPreference.addOrUpdateBoolean("is_location_validation",
                            domainUrl.contains("customer-one.example") || domainUrl.contains("customer-two.example"));
                    int subDomainId = domainDeviceModel.getDevice().getSubdomain_id();
                    mPreference.addOrUpdateInt("subdomain_id", subDomainId);
                    // The authenticated flag is written after the other values, so it is set only
                    // once they have all been stored.
                    mPreference.addOrUpdateBoolean("ISAUTHENTICATE", true);
                    // Swaps this fragment for LoginFragment in the activity's credential
                    // container, using slide animations.
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out).
                            replace(R.id.userCredentialViewHolder, new LoginFragment())
                            .commit();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log(e.toString());
                    Toast.makeText(mActivity, "Internal error occur", Toast.LENGTH_SHORT).show();

                }

            }
        }, volleyError -> {
            mActivity.hideProgressDialog();
            Log.e(TAG, "authentication request onErrorResponse: " + volleyError.getMessage());
            // VolleyErrorHelper turns the error into user-facing text for the toast.
            String message = VolleyErrorHelper.getMessage(volleyError);
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("license_key", authenticate_key);
                params.put("device_id", deviceId);
                params.put("secret_key", "YOUR_SECRET_KEY");
                return params;
            }

            @Override
            public Request.Priority getPriority() {
                return Request.Priority.IMMEDIATE;
            }
        };
        // Caching is disabled, so every verification goes to the server.
        jr.setShouldCache(false);
        // Initial timeout of 0 ms, one retry and a backoff multiplier of 1.0.
        jr.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        // The request is queued under the tag "authentication_request".
        mAppController.addToRequestQueue(jr, "authentication_request");
    }

    /**
     * Validating form
     */
    private boolean checkValidation() {
        return validateAuthId();
    }

    /**
     * A null or whitespace-only key shows the required-field error, moves focus to the field and
     * returns false. Otherwise the error is cleared and the underline is tinted with the primary
     * colour if focused, or with asbestos if not.
     */
    private boolean validateAuthId() {
        if (authenticationEditText.getText() == null || authenticationEditText.getText().toString().trim().isEmpty()) {
            authenticationInputLayout.setError(getString(R.string.err_requiredmsg_authentication));
            requestFocus(authenticationEditText);
            return false;
        } else {
            authenticationInputLayout.setError(null);
            authenticationInputLayout.setErrorEnabled(false);
            if (authenticationInputLayout.getEditText() != null) {
                if (authenticationInputLayout.getEditText().isFocused()) {
                    authenticationInputLayout.getEditText().getBackground().setColorFilter(
                            ContextCompat.getColor(mActivity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                } else {
                    authenticationInputLayout.getEditText().getBackground().setColorFilter(
                            ContextCompat.getColor(mActivity, R.color.asbestos), PorterDuff.Mode.SRC_IN);
                }
            }
        }
        return true;
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the focus request succeeds.
        if (view.requestFocus()) {
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


}
