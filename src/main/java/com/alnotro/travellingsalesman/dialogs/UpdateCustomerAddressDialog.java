/*
 * Shows a non-cancelable dialog where the user checks and edits a resource's customer address,
 * then sends it to the server and saves it locally. openAddressUpdateDialog fills the fields from
 * the first stored customer linked to the resource, or from reverse geocoding of the resource's
 * stored coordinates, and wires the refresh, dismiss and update buttons. Both submit paths run
 * submitNewAddress, which validates the fields, checks connectivity and the address id, builds a
 * Customers from the fields and hands it to initiateServerRequest. The view fields and
 * updatedLat/updatedLng are set in openAddressUpdateDialog and read by the later methods, so that
 * method must run first.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.apirequest.UpdateAddressWebServiceHandler;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.asynctask.resource.UpdateResourceAddressTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.LocationServiceData;
import com.alnotro.travellingsalesman.model.customers.Customers;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UpdateCustomerAddressDialog {
    private final String TAG = this.getClass().getSimpleName();
    private DashboardActivity mActivity;
    private TextView resourceNameTextView;
    /**
     * Coordinates sent with the update; they start as the resource's stored customer coordinates
     * and are replaced by the device location only when a refresh finds an address.
     */
    private double updatedLat, updatedLng;
    private EditText pincodeEditText, cityEditText, districtEditText, stateEditText;
    /**
     * Current device location, read by the refresh button instead of the resource's stored
     * coordinates.
     */
    private LocationServiceData locationData;
    private TextInputEditText addressEditText;
    private TextInputLayout addressInputLayout, pincodeUpdateLayout, cityInputLayout, districtInputLayout, stateInputLayout;
    /**
     * Resource being edited; after a successful server call its address and coordinates are
     * overwritten in place before the local save.
     */
    private Resource mResource;
    private ResponseListener<String> listener;
    private SharedPreferenceController mPreference;
    private AppController mAppController;

    public UpdateCustomerAddressDialog(DashboardActivity activity, LocationServiceData locationData, Resource mResource, ResponseListener<String> listener) {
        this.mActivity = activity;
        this.locationData = locationData;
        this.mResource = mResource;
        this.listener = listener;
        mPreference = SharedPreferenceController.getInstance(mActivity);
        mAppController = (AppController) activity.getApplication();
    }

    /**
     * Nothing is built or shown if the system returns no layout inflater.
     */
    public void openAddressUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FloatingActionButton dialogDismiss;
        Button updateButton;
        if (inflater != null) {
            View view = inflater.inflate(R.layout.dialog_update_customer_address, null);
            dialogDismiss = view.findViewById(R.id.dismissAddressUpdateDialogFab);
            resourceNameTextView = view.findViewById(R.id.updateStoreNameTextView);
            pincodeEditText = view.findViewById(R.id.pincodeUpdateEditText);
            addressEditText = view.findViewById(R.id.customerUpdatedAddressEditText);
            addressInputLayout = view.findViewById(R.id.updateAddressInputLayout);
            pincodeUpdateLayout = view.findViewById(R.id.pincodeUpdateLayout);
            cityEditText = view.findViewById(R.id.cityUpdateEditText);
            cityInputLayout = view.findViewById(R.id.cityUpdateLayout);
            districtEditText = view.findViewById(R.id.districtUpdateEditText);
            districtInputLayout = view.findViewById(R.id.districtUpdateLayout);
            stateEditText = view.findViewById(R.id.stateUpdateEditText);
            stateInputLayout = view.findViewById(R.id.stateUpdateLayout);
            updateButton = view.findViewById(R.id.updateCustomerAddressButton);
            // Raised above its siblings so the close button is drawn on top of the card.
            dialogDismiss.bringToFront();

            builder.setView(view);
            builder.setTitle("");

            resourceNameTextView.setText(mResource.getResourceName());
            addressEditText.setText(mResource.getCustomerAddress());
            // A missing coordinate becomes 0.0, so a resource with no stored location is geocoded
            // at 0,0.
            updatedLat = Double.parseDouble(mResource.getCustomerLatitude() != null ? mResource.getCustomerLatitude() : "0.0");
            updatedLng = Double.parseDouble(mResource.getCustomerLongitude() != null ? mResource.getCustomerLongitude() : "0.0");
            Customers customers = null;
            try {
                AppController.getInstance().showLog("Update Address customer id" + mResource.getCustomerId());
                // Only the first customer linked to the resource is used; the loop before that
                // just logs every match.
                List<Customers> customerList = DatabaseHelper.getInstance(mActivity).getCustomerDao().getCustomerByResourceId(mResource.getResourceId());

                for (Customers c : customerList)
                    AppController.getInstance().showLog("Update Address customer" + new Gson().toJson(c));
                if (!customerList.isEmpty())
                    customers = customerList.get(0);

                AppController.getInstance().showLog("Update Address from db" + new Gson().toJson(customers));
            } catch (SQLException e) {
                // A database failure goes straight to reverse geocoding of the stored coordinates.
                customers = getAddressUsingLatLong(updatedLat, updatedLng);
                AppController.getInstance().showLog("Update Address exception" + new Gson().toJson(customers));
            }

            // Fall back to reverse geocoding when no stored customer exists
            if (customers == null) {
                customers = getAddressUsingLatLong(updatedLat, updatedLng);
                AppController.getInstance().showLog("Update Address no db " + new Gson().toJson(customers));
            }

            // Geocoding that fails returns an empty Customers, so every null part is skipped and
            // the field keeps its layout text; the address field was already set from the resource
            // above.
            if (customers.getCity() != null)
                cityEditText.setText(customers.getCity());

            if (customers.getDistrict() != null)
                districtEditText.setText(customers.getDistrict());

            if (customers.getState() != null)
                stateEditText.setText(customers.getState());

            if (customers.getCustomerPincode() != null)
                pincodeEditText.setText(customers.getCustomerPincode());

            // The decor background is made transparent so only the inflated layout's own shape
            // shows around the content.
            final AlertDialog dialog = builder.create();
            if (dialog.getWindow() != null)
                dialog.getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent));

            if (mActivity != null && !mActivity.isFinishing())
                dialog.show();

            // With cancel disabled, back presses and outside touches do nothing; only the close
            // button or a fully successful update closes the dialog.
            dialog.setCancelable(false);
            // Refresh geocodes the current device location; if no address line comes back it stops
            // with a toast and leaves the coordinates and fields unchanged.
            view.findViewById(R.id.refreshAddress).setOnClickListener(view1 -> {
                Customers customers1 = getAddressUsingLatLong(locationData);
                if (customers1.getCustomerAddress() == null || customers1.getCustomerAddress().isEmpty()) {
                    Toast.makeText(mActivity, "Unable to fetch address for current location", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Coordinates are replaced only after a usable address is found, so the sent
                // coordinates always match the address filled in below.
                updatedLat = locationData.getmLatitude();
                updatedLng = locationData.getmLongitude();
                addressEditText.setText(customers1.getCustomerAddress());

                if (customers1.getCity() != null)
                    cityEditText.setText(customers1.getCity());

                if (customers1.getDistrict() != null)
                    districtEditText.setText(customers1.getDistrict());

                if (customers1.getState() != null)
                    stateEditText.setText(customers1.getState());

                if (customers1.getCustomerPincode() != null)
                    pincodeEditText.setText(customers1.getCustomerPincode());
                // A successful refresh submits at once, with no chance to edit the refreshed
                // fields first.
                submitNewAddress(dialog);
            });
            dialogDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitNewAddress(dialog);
                }
            });
        }

    }

    /**
     * Three checks run in order: field validation (errors shown on the fields), network (toast),
     * then the resource's address id (toast); a request goes out only when all three pass.
     */
    private void submitNewAddress(AlertDialog dialog) {
        if (checkInputValidation()) {
            if (mActivity.checkNetworkConfig()) {
                if (mResource.getCustomerAddressId() != null) {
                    Customers customer = buildCustomerData();
                    AppController.getInstance().showLog("Update Address " + new Gson().toJson(customer));
                    initiateServerRequest(customer, dialog);
                } else {
                    Toast.makeText(mActivity, "address id not found!!!", Toast.LENGTH_SHORT).show();
                }
            } else
                Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reverse geocodes the given location into a Customers holding only address, pincode, city,
     * district and state. Up to five results are requested. The city is the most frequent non-null
     * locality across them, and the other parts come from the first result. Any exception,
     * including get(0) on an empty result list, is reported through the activity and logged, and
     * the still-empty Customers is returned.
     */
    private Customers getAddressUsingLatLong(LocationServiceData locationData) {
        Customers customer = new Customers();
        List<Address> addresses;
        try {

            Geocoder geocoder = new Geocoder(mActivity, Locale.getDefault());

            addresses = geocoder.getFromLocation(locationData.getmLatitude(), locationData.getmLongitude(), 5);
            // Count how often each locality occurs; the most frequent one is used as the city
            HashMap<String, Integer> item = new HashMap<>();
            for (Address result : addresses) {
                if (result.getLocality() != null) {
                    if (item.containsKey(result.getLocality())) {
                        Integer i = item.get(result.getLocality()) + 1;
                        item.put(result.getLocality(), i);
                    } else
                        item.put(result.getLocality(), 1);
                }
            }
            // Strict greater-than keeps the first entry seen on ties, and HashMap iteration order
            // is unspecified, so tied localities give no fixed winner; for localities A, B, A, C
            // the counts are A=2, B=1, C=1 and the city is A.
            Map.Entry<String, Integer> maxEntry = null;
            for (Map.Entry<String, Integer> entry : item.entrySet()) {
                if (maxEntry == null || entry.getValue().compareTo(maxEntry.getValue()) > 0) {
                    maxEntry = entry;
                }
            }
            // City stays empty when no result has a locality.
            String cityName = "";
            if (maxEntry != null) {
                cityName = maxEntry.getKey();
            }

            String address = addresses.get(0).getAddressLine(0); // If any additional address line present than only, check with max available address lines by getMaxAddressLineIndex()
            String postCode = addresses.get(0).getPostalCode(); // only if available else return NULL
            String district = addresses.get(0).getSubAdminArea();
            String state = addresses.get(0).getAdminArea();

            // A period is appended to a non-empty line, for example "12 Main Road" becomes "12
            // Main Road."; a null or empty line is stored as an empty string.
            customer.setCustomerAddress(address != null && !address.isEmpty() ? address + "." : "");
            customer.setCustomerPincode(postCode);
            customer.setCity(cityName);
            customer.setDistrict(district);
            customer.setState(state);
        } catch (Exception e) {
            if (mActivity != null)
                mActivity.buildAndPostException(mPreference,e);
            Log.e(TAG, "getAddressUsingLatLong: ", e);
        }
        return customer;
    }

    /**
     * Does the same work as the LocationServiceData overload, with the latitude and longitude
     * given directly; it is used for the initial fill from stored or defaulted coordinates.
     */
    private Customers getAddressUsingLatLong(double latitude, double longitude) {
        Customers customer = new Customers();
        List<Address> addresses;
        try {

            Geocoder geocoder = new Geocoder(mActivity, Locale.getDefault());

            addresses = geocoder.getFromLocation(latitude, longitude, 5);
            // Count how often each locality occurs; the most frequent one is used as the city
            HashMap<String, Integer> item = new HashMap<>();
            for (Address result : addresses) {
                if (result.getLocality() != null) {
                    if (item.containsKey(result.getLocality())) {
                        Integer i = item.get(result.getLocality()) + 1;
                        item.put(result.getLocality(), i);
                    } else
                        item.put(result.getLocality(), 1);
                }
            }
            Map.Entry<String, Integer> maxEntry = null;
            for (Map.Entry<String, Integer> entry : item.entrySet()) {
                if (maxEntry == null || entry.getValue().compareTo(maxEntry.getValue()) > 0) {
                    maxEntry = entry;
                }
            }
            String cityName = "";
            if (maxEntry != null) {
                cityName = maxEntry.getKey();
            }

            String address = addresses.get(0).getAddressLine(0); // If any additional address line present than only, check with max available address lines by getMaxAddressLineIndex()
            String postCode = addresses.get(0).getPostalCode(); // only if available else return NULL
            String district = addresses.get(0).getSubAdminArea();
            String state = addresses.get(0).getAdminArea();

            // A trailing period is added only to a non-empty address line; otherwise the address
            // is an empty string.
            customer.setCustomerAddress(address != null && !address.isEmpty() ? address + "." : "");
            customer.setCustomerPincode(postCode);
            customer.setCity(cityName);
            customer.setDistrict(district);
            customer.setState(state);
        } catch (Exception e) {
            if (mActivity != null)
                mActivity.buildAndPostException(mPreference,e);
            Log.e(TAG, "getAddressUsingLatLong: ", e);
        }
        return customer;
    }


    /**
     * Builds the outgoing customer from the current field text and updatedLat/updatedLng. Blank
     * fields become empty strings and filled ones are trimmed. Ids are not set here;
     * initiateServerRequest adds them after the server accepts the update.
     */
    private Customers buildCustomerData() {
        Customers customer = new Customers();
        customer.setCustomerLatitude(updatedLat);
        customer.setCustomerLongitude(updatedLng);

        // Validation has already rejected whitespace-only text, so when this runs from
        // submitNewAddress the trimmed value is never empty.
        if (addressEditText.getText() != null && !addressEditText.getText().toString().isEmpty())
            customer.setCustomerAddress(addressEditText.getText().toString().trim());
        else
            customer.setCustomerAddress("");

        if (cityEditText.getText() != null && !cityEditText.getText().toString().isEmpty())
            customer.setCity(cityEditText.getText().toString().trim());
        else
            customer.setCity("");

        if (districtEditText.getText() != null && !districtEditText.getText().toString().isEmpty())
            customer.setDistrict(districtEditText.getText().toString().trim());
        else
            customer.setDistrict("");

        if (stateEditText.getText() != null && !stateEditText.getText().toString().isEmpty())
            customer.setState(stateEditText.getText().toString().trim());
        else
            customer.setState("");

        if (pincodeEditText.getText() != null && !pincodeEditText.getText().toString().isEmpty())
            customer.setCustomerPincode(pincodeEditText.getText().toString().trim());
        else
            customer.setCustomerPincode("");

        return customer;
    }

    /**
     * Two steps run in sequence: the server update first, then the local resource save inside its
     * success callback. The progress dialog is shown only if the activity is not finishing, and it
     * is hidden in each of the three terminal callbacks. The dialog closes only when both steps
     * succeed; any error shows its message and leaves the dialog open for a retry.
     */
    private void initiateServerRequest(final Customers customer, final AlertDialog dialog) {
        if (!mActivity.isFinishing())
            mActivity.showProgressDialog();
        new UpdateAddressWebServiceHandler(mActivity.getApplicationContext(), customer, mResource, mAppController, new ResponseListener<String>() {

            @Override
            public void onResponseReceive(String response) {
                // The server response is not read; success only triggers copying the resource's
                // customer, resource and user ids onto the built customer before it is attached to
                // the resource.
                customer.setCustomerId(mResource.getCustomerId());
                customer.setResourceId(mResource.getResourceId());
                customer.setUserId(mResource.getUserId());
                mResource.setCustomerAddress(customer.getCustomerAddress());
                // Coordinates go back as strings, the same form openAddressUpdateDialog parses on
                // the next open.
                mResource.setCustomerLatitude(customer.getCustomerLatitude().toString());
                mResource.setCustomerLongitude(customer.getCustomerLongitude().toString());
                mResource.setmCustomer(customer);
                UpdateResourceAddressTask updateResourceAddressTask = new UpdateResourceAddressTask(mActivity.getApplicationContext(), mResource, new ResponseListener<String>() {
                    @Override
                    public void onResponseReceive(String s) {
                        mActivity.hideProgressDialog();
                        Toast.makeText(mActivity, "Address updated successfully", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(int code, String message) {
                        mActivity.hideProgressDialog();
                        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                    }
                });
                // The local save starts only after the server has accepted the address, so a
                // server failure leaves the stored resource untouched.
                updateResourceAddressTask.updateResource();
            }

            @Override
            public void onError(int code, String message) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        }).updateCustomerAddress();
    }

    /**
     * All five checks run before the results are combined, so every empty field shows its error at
     * once. Because each failing check requests focus in turn, focus ends on the last invalid
     * field in the order address, city, district, state, pincode.
     */
    private boolean checkInputValidation() {
        boolean addressValid = validateAddress(addressEditText, addressInputLayout, mActivity.getString(R.string.err_msg_require_address));
        boolean cityValid = validateAddress(cityEditText, cityInputLayout, mActivity.getString(R.string.err_msg_require_city));
        boolean districtValid = validateAddress(districtEditText, districtInputLayout, mActivity.getString(R.string.err_msg_require_district));
        boolean stateValid = validateAddress(stateEditText, stateInputLayout, mActivity.getString(R.string.err_msg_require_state));
        boolean pincodeValid = validateAddress(pincodeEditText, pincodeUpdateLayout, mActivity.getString(R.string.err_msg_require_validpincode));

        return addressValid && cityValid && districtValid && stateValid && pincodeValid;

    }

    /**
     * A field counts as empty when its text is null or only whitespace; empty sets the layout
     * error and requests focus. Otherwise the error is cleared and the underline is tinted primary
     * if focused or asbestos if not.
     */
    private boolean validateAddress(EditText itemEditText, TextInputLayout itemInputLayout, String errorMessage) {
        if (itemEditText.getText() == null || itemEditText.getText().toString().trim().isEmpty()) {
            itemInputLayout.setError(errorMessage);
            requestFocus(itemEditText);
            return false;
        } else {
            // Clearing the text alone keeps the error slot; disabling it as well removes the space
            // it took under the field.
            itemInputLayout.setError(null);
            itemInputLayout.setErrorEnabled(false);
            if (itemInputLayout.getEditText() != null) {
                if (itemInputLayout.getEditText().isFocused())
                    itemInputLayout.getEditText().getBackground().setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                else
                    itemInputLayout.getEditText().getBackground().setColorFilter(ContextCompat.getColor(mActivity, R.color.asbestos), PorterDuff.Mode.SRC_IN);
            }
            return true;
        }
    }

    /**
     * The soft keyboard is forced visible only when the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
