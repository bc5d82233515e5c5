/*
 * Shows a non-cancelable form for a new distributor and validates the required fields. It then
 * checks for a store with the same contact number and saves the record through an async task.
 * openStoreCreationDialog must run first: it inflates the form and stores the field references
 * that the validation and build methods read. The record gets the next local id, the current
 * coordinates, and the unit and user ids from preferences. Results reach the caller's listener as
 * the saved response, or as error code 1 when the form is closed.
 */
package com.alnotro.travellingsalesman.dialogs;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.asynctask.store.CreateNewStoreAsynctask;
import com.alnotro.travellingsalesman.asynctask.store.RetrieveStoreByContactNo;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.LocationServiceData;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.List;

/**
 * Form that captures a new distributor (secondary store) at the salesman's location; the store is saved locally
 * and posted to the server by the data sync service
 */
public class AddStoreDialog {
    private final String TAG = getClass().getSimpleName();
    private DashboardActivity mActivity;
    private LocationServiceData locationData;
    private ResponseListener<String> listener;
    private SharedPreferenceController mPreference;
    private TextInputLayout nameInputLayout, contactInputLayout, addressInputLayout;
    private EditText nameEditText, contactPersonEditText, contactEditText, addressEditText, pincodeEditText,
            gstnEditText, panEditText;
    /**
     * Written by the contact-number lookup callback and read in checkStoreExistance right after
     * that lookup is started.
     */
    private boolean isExist;

    public AddStoreDialog(DashboardActivity mActivity, LocationServiceData locationData, ResponseListener<String> listener) {
        this.mActivity = mActivity;
        this.locationData = locationData;
        this.listener = listener;
        // Supplies the unit_id and user_id stored for the logged-in user, and both are copied into
        // each new store.
        mPreference = SharedPreferenceController.getInstance(mActivity);
    }

    public void openStoreCreationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater, no dialog appears and the listener is never called.
        if (inflater == null)
            return;
        View view = inflater.inflate(R.layout.dialog_add_store, null);
        FloatingActionButton dismissFab = view.findViewById(R.id.dismissStoreDialogFab);
        nameInputLayout = view.findViewById(R.id.storeNameInputLayout);
        nameEditText = view.findViewById(R.id.storeNameEditText);
        contactPersonEditText = view.findViewById(R.id.storeContactPersonEditText);
        contactInputLayout = view.findViewById(R.id.storeContactInputLayout);
        contactEditText = view.findViewById(R.id.storeContactEditText);
        addressInputLayout = view.findViewById(R.id.storeAddressInputLayout);
        addressEditText = view.findViewById(R.id.storeAddressEditText);
        pincodeEditText = view.findViewById(R.id.storePincodeEditText);
        gstnEditText = view.findViewById(R.id.storeGstnEditText);
        panEditText = view.findViewById(R.id.storePanEditText);
        Button createButton = view.findViewById(R.id.createStoreButton);
        // Raises the close button above the other form views so it stays tappable where they
        // overlap.
        dismissFab.bringToFront();
        builder.setView(view);
        builder.setTitle("");
        AlertDialog alertDialog = builder.create();
        // The dialog is skipped while the activity is finishing. setCancelable(false) then stops
        // back or outside taps, so it closes only via the close button or a successful save.
        if (!mActivity.isFinishing())
            alertDialog.show();
        alertDialog.setCancelable(false);
        dismissFab.setOnClickListener(v -> {
            alertDialog.dismiss();
            // Error code 1 tells the caller the user closed the form without creating a store.
            listener.onError(1, "cancel create");
        });
        createButton.setOnClickListener(v -> {
            // The order is field checks, then the duplicate check, then save. On invalid input or
            // a duplicate, the dialog stays open.
            if (checkInputValidation()) {
                if (!checkStoreExistance()) {
                    saveStore(buildStoreData(), alertDialog);
                } else {
                    Toast.makeText(mActivity, "distributor already exist", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private Stores buildStoreData() {
        Stores store = new Stores();
        // Id 1 is used when the table is empty or the query throws. Otherwise the id is the
        // highest id plus one, e.g. 41 gives 42.
        int storeId = 1;
        try {
            // a local id until the sync service replaces it with the server's id
            List<Stores> lastStore = DatabaseHelper.getInstance(mActivity).getDistributorDao().getStoreWithMaxId();
            if (!lastStore.isEmpty())
                storeId = lastStore.get(0).getStoreId() + 1;
        } catch (Exception e) {
            // A failing query is reported and logged but does not stop the save; the store then
            // gets id 1.
            mActivity.buildAndPostException(mPreference, e);
            Log.e(TAG, "buildStoreData: ", e);
        }
        store.setStoreId(storeId);
        store.setStoreName(text(nameEditText));
        store.setStoreContactPersonName(text(contactPersonEditText));
        store.setStoreContactNumber(text(contactEditText));
        store.setStoreAddress(text(addressEditText));
        store.setStorePincode(text(pincodeEditText));
        store.setStoreGSTNno(text(gstnEditText));
        store.setStorePanNo(text(panEditText));
        // Coordinates come from the LocationServiceData passed in at construction and are stored
        // as strings.
        store.setStoreLatitude(String.valueOf(locationData.getmLatitude()));
        store.setStoreLongitude(String.valueOf(locationData.getmLongitude()));
        store.setStorePriority("secondary_store");
        store.setStoreType("physical_store");
        // Both ids come from preferences, which the login flow writes.
        store.setUnitId(mPreference.getInt("unit_id"));
        store.setUserId(mPreference.getInt("user_id"));
        store.setSyncStatus(0);
        return store;
    }

    private void saveStore(Stores store, AlertDialog dialog) {
        if (!mActivity.isFinishing())
            mActivity.showProgressDialog();
        new CreateNewStoreAsynctask(mActivity.getApplicationContext(), store, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                mActivity.hideProgressDialog();
                // The form closes only on success; on error it stays open with its input, so the
                // user can try again.
                dialog.dismiss();
                listener.onResponseReceive(response);
                Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor();
    }

    private boolean checkStoreExistance() {
        // Looks up stores by the trimmed contact number, the same value that is saved as the
        // store's contact number.
        new RetrieveStoreByContactNo(mActivity.getApplicationContext(), text(contactEditText), new ResponseListener<Boolean>() {
            @Override
            public void onResponseReceive(Boolean response) {
                isExist = response;
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A lookup error counts as no existing store.
                isExist = false;
            }
        }).findByContactNO();
        return isExist;
    }

    private boolean checkInputValidation() {
        // Checks run in short-circuit order: name, contact present, contact length, address. The
        // first failure shows its message and takes focus, and later fields are left unchecked.
        return validate(nameEditText, nameInputLayout, mActivity.getString(R.string.err_msg_shop_name)) &&
                validate(contactEditText, contactInputLayout, mActivity.getString(R.string.err_msg_require_contact)) &&
                validateContactNo() &&
                validate(addressEditText, addressInputLayout, mActivity.getString(R.string.err_msg_require_address));
    }

    private boolean validate(EditText editText, TextInputLayout textInputLayout, String message) {
        // The text is trimmed, so input of only spaces counts as empty.
        if (text(editText).isEmpty()) {
            textInputLayout.setError(message);
            editText.requestFocus();
            return false;
        }
        textInputLayout.setError(null);
        // Disabling the error also removes the space that was reserved for the message.
        textInputLayout.setErrorEnabled(false);
        return true;
    }

    private boolean validateContactNo() {
        // Only length is checked: 9 characters fail, 10 or more pass, whatever they are. When it
        // passes, the validate call just before has already cleared this field's error.
        if (text(contactEditText).length() < 10) {
            contactInputLayout.setError(mActivity.getString(R.string.err_msg_require_validcontact));
            contactEditText.requestFocus();
            return false;
        }
        return true;
    }

    private String text(EditText editText) {
        // Returns the trimmed text, or an empty string when the EditText has no Editable.
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }
}
