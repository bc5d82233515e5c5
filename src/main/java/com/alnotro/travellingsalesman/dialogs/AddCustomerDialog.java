/*
 * Shows a modal form for entering a new customer (shop name, person name, unique number, contacts,
 * address, tax numbers, gender and beat), checks the input and saves the record. Pressing create
 * runs field validation, requires a real beat, looks up an existing record by contact number and
 * needs a network connection before it builds a Customers object from the form and the device
 * location. Saving first fetches extra section and state data, uploads a JSON record built from it
 * and stores the returned resource locally. If any of those steps reports an error, the form data
 * is stored locally as a customer with sync status 0 instead. The caller's listener gets the save
 * message on success, or error code 1 when the user closes the form.
 */
package com.alnotro.travellingsalesman.dialogs;

import android.content.Context;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.NewCustomerBeatSelectionAdapter;
import com.alnotro.travellingsalesman.apirequest.UploadResourceData;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.asynctask.resource.RetrieveResourceByContactNo;
import com.alnotro.travellingsalesman.asynctask.resource.RetrieveResourceCreationAditionalData;
import com.alnotro.travellingsalesman.asynctask.resource.SaveCustomerAsynctask;
import com.alnotro.travellingsalesman.asynctask.resource.SaveResourceAsynctask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.Beats;
import com.alnotro.travellingsalesman.model.LocationServiceData;
import com.alnotro.travellingsalesman.model.customers.Customers;
import com.alnotro.travellingsalesman.model.outletdetails.Sections;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.resources.ResourceCreationDataModel;
import com.alnotro.travellingsalesman.model.resources.ResourceSyncResponse;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.util.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the beat spinner's selection listener, so the chosen beat is kept in mSelectedBeat for
 * the create handler.
 */
public class AddCustomerDialog implements AdapterView.OnItemSelectedListener {
    private final String TAG = this.getClass().getSimpleName();
    private DashboardActivity mActivity;
    private LocationServiceData locationData;
    private ArrayList<Beats> mBeats = new ArrayList<>();
    private TextInputLayout firstNameLayout, lastNameLayout, resourceUniqueNoInputLayout, resourceNameLayout,
            contactInputLayout, shopContactInputLayout, addressInputLayout;
    private EditText firstNameEditText, lastNameEditText, uniqueNoEditText, resourceNameEditText, contactEditText,
            shopContactEditText, addressEditText, gstnEditText, panEditText;
    private RadioButton maleRadioButton, femaleRadioButton;
    /**
     * Stays null until the spinner reports its first selection; the create handler treats null the
     * same as the placeholder beat.
     */
    private Beats mSelectedBeat;
    /**
     * Holds the geocoded city, district, state and pincode from the navigation button.
     * buildCustomerData copies those four fields from here even if the user later edits the
     * address text.
     */
    private Customers mCustomer;
    private ResponseListener<String> listener;
    /**
     * Written only by the contact-number lookup listener in checkCustomerExistance. Because it is
     * a field, it keeps its last value between create presses.
     */
    private boolean isExist;
    private SharedPreferenceController mPreference;
    private AppController mAppController;

    public AddCustomerDialog(DashboardActivity mActivity, LocationServiceData locationData, ArrayList<Beats> mBeats,
                             ResponseListener<String> listener) {
        this.mActivity = mActivity;
        this.locationData = locationData;
        this.listener = listener;
        mPreference = SharedPreferenceController.getInstance(this.mActivity);
        mAppController = (AppController) mActivity.getApplication();
        // Index 0 is a placeholder with beat id 0. The create handler rejects id 0, so the user
        // must pick a real beat.
        this.mBeats.add(new Beats(0, "Select Beat"));
        // A null beat list is accepted and leaves only the placeholder in the spinner.
        if (mBeats != null)
            this.mBeats.addAll(mBeats);
    }

    public void openNewCustomerDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = (LayoutInflater)
                mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is available, nothing is built or shown and the method returns silently.
        if (inflater != null) {
            View view = inflater.inflate(R.layout.dialog_add_customer_detail, null);
            FloatingActionButton dismissFab = view.findViewById(R.id.dismissCustomerDialogFab);
            firstNameLayout = view.findViewById(R.id.firstNameInputLayout);
            firstNameEditText = view.findViewById(R.id.firstNameEditText);
            lastNameLayout = view.findViewById(R.id.lastNameInputLayout);
            lastNameEditText = view.findViewById(R.id.lastNameEditText);
            uniqueNoEditText = view.findViewById(R.id.resourceUniqueNoEditText);
            resourceUniqueNoInputLayout = view.findViewById(R.id.resourceUniqueNoInputLayout);
            resourceNameLayout = view.findViewById(R.id.resourceNameInputLayout);
            resourceNameEditText = view.findViewById(R.id.newResourceNameEditText);
            contactInputLayout = view.findViewById(R.id.contactInputLayout);
            contactEditText = view.findViewById(R.id.customerContactEditText);
            shopContactInputLayout = view.findViewById(R.id.shopContactInputLayout);
            shopContactEditText = view.findViewById(R.id.shopContactEditText);
            maleRadioButton = view.findViewById(R.id.maleRadioButton);
            femaleRadioButton = view.findViewById(R.id.femaleRadioButton);
            gstnEditText = view.findViewById(R.id.gstnoEditText);
            panEditText = view.findViewById(R.id.panNoEditText);
            addressEditText = view.findViewById(R.id.customerAddressEditText);
            addressInputLayout = view.findViewById(R.id.addressInputLayout);
            Spinner beatSpinner = view.findViewById(R.id.beatSelectionSpinner);
            Button create = view.findViewById(R.id.createCustomerButton);
            ImageButton navigationBtn = view.findViewById(R.id.addressNavigationImageButton);
            dismissFab.bringToFront();
            alertDialogBuilder.setView(view);
            alertDialogBuilder.setTitle("");
            AlertDialog alertDialog = alertDialogBuilder.create();
            // Makes the window behind the inflated layout transparent, so only the layout's own
            // background is visible.
            if (alertDialog.getWindow() != null)
                alertDialog.getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent));
            // Showing a dialog on a finishing activity fails, so the show step is skipped then.
            // The views are still wired up below.
            if (mActivity != null && !mActivity.isFinishing())
                alertDialog.show();
            // The dialog cannot be closed with back or an outside tap. The dismiss button is the
            // only way to close it without saving.
            alertDialog.setCancelable(false);
            NewCustomerBeatSelectionAdapter beatSelectionAdapter = new NewCustomerBeatSelectionAdapter(mActivity, mBeats);
            beatSpinner.setAdapter(beatSelectionAdapter);
            beatSpinner.setOnItemSelectedListener(this);
            // Fills the address field from the last known location. Without location data,
            // pressing the button does nothing and mCustomer stays as it was.
            navigationBtn.setOnClickListener(view1 -> {
                if (locationData != null) {
                    mCustomer = getAddressUsingLatLong(locationData);
                    addressEditText.setText(mCustomer.getCustomerAddress());
                }

            });
            dismissFab.setOnClickListener(view1 -> {
                alertDialog.dismiss();
                if (listener != null)
                    listener.onError(1, "cancel create");
            });
            // The checks run in this order: field validation, real beat chosen, no existing record
            // with the contact number, network available. Only when all pass is the customer built
            // and sent.
            create.setOnClickListener(view1 -> {
                if (checkInputValidation()) {
                    if (mSelectedBeat != null && mSelectedBeat.getBeatId() != 0) {
                        boolean result = checkCustomerExistance();
                        if (!result) {
                            if (mActivity.checkNetworkConfig()) {
                                Customers customers = buildCustomerData();
                                initiateServerRequest(customers, alertDialog);
                            } else
                                Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, "customer already exist", Toast.LENGTH_SHORT).show();
                        }
                    } else
                        Toast.makeText(mActivity, "Please select beat", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads the item from the adapter view rather than using the position argument. Picking
        // the placeholder stores the id-0 beat.
        mSelectedBeat = (Beats) adapterView.getSelectedItem();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Asks the platform geocoder for up to 5 addresses near the coordinates. City is the locality
     * that appears most often among them; the street line, pincode, district and state come from
     * the first result. If the geocoder throws, or returns an empty or null list, the error is
     * posted and logged. The returned Customers then has none of the fields set below.
     */
    private Customers getAddressUsingLatLong(LocationServiceData locationData) {
        Customers mCustomer = new Customers();
        try {
            Geocoder geocoder = new Geocoder(mActivity, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(locationData.getmLatitude(), locationData.getmLongitude(), 5);
            HashMap<String, Integer> cityList = new HashMap<>();
            for (Address address : addresses) {
                if (address.getLocality() != null) {
                    // Counts each non-null locality. For example, localities A, B, A, null, C give
                    // counts A=2, B=1, C=1.
                    if (cityList.containsKey(address.getLocality())) {
                        Integer count = cityList.get(address.getLocality());
                        cityList.put(address.getLocality(), count + 1);
                    } else {
                        cityList.put(address.getLocality(), 1);
                    }
                }
            }
            // pick the locality reported most often among the results
            Map.Entry<String, Integer> m1 = null;
            for (Map.Entry<String, Integer> m : cityList.entrySet()) {
                // The comparison is strictly greater, so among equal counts the entry met first in
                // HashMap iteration order wins. With A=2, B=1, C=1 the city is A.
                if (m1 == null || m.getValue().compareTo(m1.getValue()) > 0) {
                    m1 = m;
                }
            }
            // Stays empty when no result had a locality.
            String city = "";
            if (m1 != null)
                city = m1.getKey();
            String address = addresses.get(0).getAddressLine(0);
            String pincode = addresses.get(0).getPostalCode();
            String district = addresses.get(0).getSubAdminArea();
            String state = addresses.get(0).getAdminArea();
            // A non-empty street line gets a trailing period, for example "12 Main Rd" becomes "12
            // Main Rd.". A null or empty line becomes "".
            if (address != null && !address.isEmpty())
                address = address + ".";
            else
                address = "";
            mCustomer.setCustomerAddress(address);
            mCustomer.setCustomerPincode(pincode);
            mCustomer.setCity(city);
            mCustomer.setDistrict(district);
            mCustomer.setState(state);
        } catch (IOException e) {
            if (mActivity != null)
                mActivity.buildAndPostException(mPreference, e);
            Log.e(TAG, "getAddressUsingLatLong: ", e);
        } catch (Exception e) {
            if (mActivity != null)
                mActivity.buildAndPostException(mPreference, e);
            Log.e(TAG, "getAddressUsingLatLong: ", e);
        }
        return mCustomer;
    }

    /**
     * Copies the form, the location and the selected beat into a new Customers with sync status 0.
     * Optional text fields that are blank become "". Callers must first pass validation and beat
     * selection, because mSelectedBeat and locationData are read without null checks.
     */
    private Customers buildCustomerData() {
        Customers customer = new Customers();
        customer.setUserId(mPreference.getInt("user_id"));
        customer.setSyncStatus(0);
        if (resourceNameEditText.getText() != null && !resourceNameEditText.getText().toString().isEmpty())
            customer.setResourceName(resourceNameEditText.getText().toString().trim());
        else
            customer.setResourceName("");
        // The full name is first plus space plus last. For example, "Asha" and "Rao" give "Asha
        // Rao". If the last name is empty, the trailing space after the first name stays.
        String name = "";
        if (firstNameEditText.getText() != null && !firstNameEditText.getText().toString().isEmpty()) {
            customer.setCustomerFisrtName(firstNameEditText.getText().toString().trim());
            name = name + firstNameEditText.getText().toString().trim() + " ";
        } else
            customer.setCustomerFisrtName("");
        if (lastNameEditText.getText() != null && !lastNameEditText.getText().toString().isEmpty()) {
            customer.setCustomerLastName(lastNameEditText.getText().toString().trim());
            name = name + lastNameEditText.getText().toString().trim();
        } else
            customer.setCustomerLastName("");
        customer.setCustomerFullName(name);

        // If this field is blank, the unique number is left unset instead of set to "". Validation
        // already requires it, though.
        if (uniqueNoEditText.getText() != null && !uniqueNoEditText.getText().toString().isEmpty())
            customer.setUniqueIdentityNo(uniqueNoEditText.getText().toString());
        if (maleRadioButton.isChecked())
            customer.setCustomerGender("Male");
        else if (femaleRadioButton.isChecked())
            customer.setCustomerGender("Female");
        else
            customer.setCustomerGender("");
        customer.setCustomerContactNo(contactEditText.getText().toString());
        // Uses the personal contact number when the shop number is blank or whitespace.
        // checkCustomerExistance picks the lookup number with the same rule.
        if (shopContactEditText.getText() != null && !shopContactEditText.getText().toString().trim().isEmpty())
            customer.setShopContactNo(shopContactEditText.getText().toString());
        else
            customer.setShopContactNo(contactEditText.getText().toString());
        if (gstnEditText.getText() != null && !gstnEditText.getText().toString().isEmpty())
            customer.setCustomerGstn(gstnEditText.getText().toString().trim());
        else
            customer.setCustomerGstn("");

        if (panEditText.getText() != null && !panEditText.getText().toString().isEmpty())
            customer.setCustomerPAN(panEditText.getText().toString().trim());
        else
            customer.setCustomerPAN("");

        customer.setCustomerLatitude(locationData.getmLatitude());
        customer.setCustomerLongitude(locationData.getmLongitude());
        customer.setRecordedDate(Calendar.getInstance().getTime());
        // "EEEE" gives the full weekday name, such as "Monday", in the device's default locale.
        customer.setRecordedDay(new SimpleDateFormat("EEEE").format(Calendar.getInstance().getTime()));
        // The typed address replaces the geocoded one. Only city, district, state and pincode are
        // taken from mCustomer.
        if (addressEditText.getText() != null && !addressEditText.getText().toString().isEmpty())
            customer.setCustomerAddress(addressEditText.getText().toString().trim());
        else
            customer.setCustomerAddress("");
        if (mCustomer != null) {
            if (mCustomer.getCity() != null)
                customer.setCity(mCustomer.getCity());
            else
                customer.setCity("");
            if (mCustomer.getDistrict() != null)
                customer.setDistrict(mCustomer.getDistrict());
            else
                customer.setDistrict("");
            if (mCustomer.getState() != null)
                customer.setState(mCustomer.getState());
            else
                customer.setState("");
            if (mCustomer.getCustomerPincode() != null)
                customer.setCustomerPincode(mCustomer.getCustomerPincode());
            else
                customer.setCustomerPincode("");
        } else {
            customer.setCity("");
            customer.setCustomerPincode("");
            customer.setState("");
            customer.setDistrict("");
        }
        customer.setBeatId(mSelectedBeat.getBeatId());
        customer.setBeatName(mSelectedBeat.getBeatName());
        return customer;
    }

    /**
     * Runs a chain of callbacks: fetch extra creation data, upload a JSON record, then save the
     * returned resource locally. Every error path in the chain hides the progress dialog and falls
     * back to saveCustomerData, which shows it again for the local save.
     */
    private void initiateServerRequest(final Customers customer, final AlertDialog dialog) {
        if (!mActivity.isFinishing())
            mActivity.showProgressDialog();
        ResponseListener<ResourceCreationDataModel> listener = new ResponseListener<ResourceCreationDataModel>() {
            @Override
            public void onResponseReceive(ResourceCreationDataModel response) {
                // Device id, user code, unit id and user id come from shared preferences and are
                // placed in the upload JSON next to the customer, section and state.
                String androidId = mPreference.getString("device_id");
                String USERID = mPreference.getString("USERID");
                int unitId = mPreference.getInt("unit_id");
                int userId = mPreference.getInt("user_id");
                JsonParser<Customers> parser = new JsonParser<>();
                final JSONObject json = parser.genarateInstantSyncResourceJson(customer, response.getSection(), response.getCustomerState(),
                        androidId, USERID, unitId, userId);
                ResponseListener<ResourceSyncResponse> syncListener = new ResponseListener<ResourceSyncResponse>() {
                    @Override
                    public void onResponseReceive(ResourceSyncResponse response1) {
                        // A response with no status code counts as a failed upload, so the form
                        // data is saved locally instead.
                        if (response1.getMessages().getStatus_code() != null) {
                            // Builds the stored resource from the server's data plus the local
                            // customer and section. Sync status 1 marks it as already uploaded.
                            Resource resource = response1.getData().getSyncedResourceData(customer, response.getSection());
                            resource.setSyncStatus(1);
                            int statusCode = response1.getMessages().getStatus_code();
                            // 406: the resource already exists on the server
                            resource.setDupicate(statusCode == 406);
                            saveResourceData(resource, response.getSection(), customer, dialog);
                        } else {
                            mActivity.hideProgressDialog();
                            saveCustomerData(customer, dialog);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        mActivity.hideProgressDialog();
                        saveCustomerData(customer, dialog);
                    }
                };
                UploadResourceData uploadResource = new UploadResourceData(mActivity.getApplicationContext(), json, mAppController, syncListener);
                uploadResource.uploadResourceData();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mActivity.hideProgressDialog();
                saveCustomerData(customer, dialog);
            }
        };
        RetrieveResourceCreationAditionalData aditionalData = new RetrieveResourceCreationAditionalData(mActivity.getApplicationContext(), listener);
        aditionalData.executeOnExecutor();
    }

    /**
     * Stores the synced resource. On success it closes the form, passes the message to the caller
     * and shows it as a toast. On error it falls back to saving the plain customer record.
     */
    private void saveResourceData(Resource resource, Sections section, final Customers customer, final AlertDialog dialog) {
        ResponseListener<String> localListener = new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                mActivity.hideProgressDialog();
                dialog.dismiss();
                if (listener != null)
                    listener.onResponseReceive(response);
                Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mActivity.hideProgressDialog();
                saveCustomerData(customer, dialog);
            }
        };
        SaveResourceAsynctask task = new SaveResourceAsynctask(mActivity.getApplicationContext(), resource, section, customer, localListener);
        task.executeOnExecutor();
    }

    /**
     * Last fallback: stores the form data as a customer with sync status 0. On error the form
     * stays open with a toast, so the user can press create again.
     */
    private void saveCustomerData(Customers customer, final AlertDialog dialog) {
        if (!mActivity.isFinishing())
            mActivity.showProgressDialog();
        ResponseListener<String> responseListener = new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                mActivity.hideProgressDialog();
                dialog.dismiss();
                if (listener != null)
                    listener.onResponseReceive(response);
                Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
            }
        };
        SaveCustomerAsynctask task = new SaveCustomerAsynctask(mActivity.getApplicationContext(), customer, responseListener);
        task.executeOnExecutor();
    }

    private boolean checkInputValidation() {
        // The && chain stops at the first invalid field, so only that field gets an error and
        // focus. The order is first name, last name, unique number, shop name, contact, address.
        // GST, PAN and shop contact are never checked.
        return validateName(firstNameEditText, firstNameLayout, mActivity.getString(R.string.err_msg_first_name)) &&
                validateName(lastNameEditText, lastNameLayout, mActivity.getString(R.string.err_msg_last_name)) &&
                validateUniqueId(uniqueNoEditText, resourceUniqueNoInputLayout, mActivity.getString(R.string.err_msg_unique_id)) &&
                validateShopName(resourceNameEditText, resourceNameLayout, mActivity.getString(R.string.err_msg_shop_name)) &&
                validateContactNo(contactEditText, contactInputLayout) && validateAddress(addressEditText, addressInputLayout, mActivity.getString(R.string.err_msg_require_address));
    }

    /**
     * Rejects null or whitespace-only text by setting the error and focusing the field. When the
     * text is valid, it clears and disables the error and tints the underline: primary colour if
     * the field has focus, asbestos if not. validateUniqueId, validateShopName and validateAddress
     * follow the same steps with their own messages.
     */
    private boolean validateName(EditText editText, TextInputLayout textInputLayout, String message) {
        if ((editText.getText() == null || editText.getText().toString().trim().isEmpty())) {
            textInputLayout.setError(message);
            requestFocus(editText);
            return false;
        } else {
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
            if (textInputLayout.getEditText() != null) {
                if (textInputLayout.getEditText().isFocused())
                    textInputLayout.getEditText().getBackground().setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                else
                    textInputLayout.getEditText().getBackground().setColorFilter(ContextCompat.getColor(mActivity, R.color.asbestos), PorterDuff.Mode.SRC_IN);
            }
            return true;
        }
    }

    private boolean validateUniqueId(EditText editText, TextInputLayout textInputLayout, String message) {
        if ((editText.getText() == null || editText.getText().toString().trim().isEmpty())) {
            textInputLayout.setError(message);
            requestFocus(editText);
            return false;
        } else {
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
            if (textInputLayout.getEditText() != null) {
                if (textInputLayout.getEditText().isFocused())
                    textInputLayout.getEditText().getBackground().setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                else
                    textInputLayout.getEditText().getBackground().setColorFilter(ContextCompat.getColor(mActivity, R.color.asbestos), PorterDuff.Mode.SRC_IN);
            }
            return true;
        }
    }

    private boolean validateShopName(EditText editText, TextInputLayout textInputLayout, String message) {
        if ((editText.getText() == null || editText.getText().toString().trim().isEmpty())) {
            textInputLayout.setError(message);
            requestFocus(editText);
            return false;
        } else {
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
            if (textInputLayout.getEditText() != null) {
                if (textInputLayout.getEditText().isFocused())
                    textInputLayout.getEditText().getBackground().setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                else
                    textInputLayout.getEditText().getBackground().setColorFilter(ContextCompat.getColor(mActivity, R.color.asbestos), PorterDuff.Mode.SRC_IN);
            }
            return true;
        }
    }

    private boolean validateContactNo(EditText editText, TextInputLayout textInputLayout) {
        if ((editText.getText() == null || editText.getText().toString().trim().isEmpty())) {
            textInputLayout.setError(mActivity.getString(R.string.err_msg_require_contact));
            requestFocus(editText);
            return false;
        } else if (editText.getText().toString().length() < 10) {
            textInputLayout.setError(mActivity.getString(R.string.err_msg_require_validcontact));
            requestFocus(editText);
            return false;
        } else {
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
            if (textInputLayout.getEditText() != null) {
                if (textInputLayout.getEditText().isFocused())
                    textInputLayout.getEditText().getBackground().setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                else
                    textInputLayout.getEditText().getBackground().setColorFilter(ContextCompat.getColor(mActivity, R.color.asbestos), PorterDuff.Mode.SRC_IN);
            }
            return true;
        }
    }

    private boolean validateAddress(EditText editText, TextInputLayout textInputLayout, String message) {
        if ((editText.getText() == null || editText.getText().toString().trim().isEmpty())) {
            textInputLayout.setError(message);
            requestFocus(editText);
            return false;
        } else {
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
            if (textInputLayout.getEditText() != null) {
                if (textInputLayout.getEditText().isFocused())
                    textInputLayout.getEditText().getBackground().setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                else
                    textInputLayout.getEditText().getBackground().setColorFilter(ContextCompat.getColor(mActivity, R.color.asbestos), PorterDuff.Mode.SRC_IN);
            }
            return true;
        }
    }

    /**
     * Uses the shop contact when present, otherwise the personal contact, to look up a resource
     * with that number. The result is the isExist value when findByContactNO returns. A lookup
     * error sets it to false.
     */
    private boolean checkCustomerExistance() {
        String contactNo;
        if (shopContactEditText.getText() != null && !shopContactEditText.getText().toString().trim().isEmpty())
            contactNo = shopContactEditText.getText().toString();
        else
            contactNo = contactEditText.getText().toString();
        if (!mActivity.isFinishing())
            mActivity.showProgressDialog();
        ResponseListener<Boolean> responseListener = new ResponseListener<Boolean>() {
            @Override
            public void onResponseReceive(Boolean response) {
                mActivity.hideProgressDialog();
                isExist = response;
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mActivity.hideProgressDialog();
                isExist = false;
            }
        };
        RetrieveResourceByContactNo task = new RetrieveResourceByContactNo(mActivity.getApplicationContext(), contactNo, responseListener);
        task.findByContactNO();
        return isExist;
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the field actually gets focus.
        if (view.requestFocus()) {
            mActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
