/*
 * Collects a requisition's title, destination store and validity dates in an alert dialog, checks
 * them, and hands the built Requisitions object to a ResponseListener. The constructor puts a
 * placeholder store in front of the given store list. showNewRequisitionDialog then inflates the
 * layout and routes spinner and date-view events back to this object. Those callbacks fill the
 * shared fields selectedStore, fromDate and toDate, which the Create button reads through
 * isValidate and buildRequisitionData. Ignore closes the dialog and reports onError instead of a
 * result.
 */
package com.alnotro.travellingsalesman.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.StoreAdapter;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the listener for both the store spinner and the two date text views, so their events
 * arrive at this instance's onItemSelected and onClick.
 */
public class CreateRequisitionDialog implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Index 0 holds the placeholder from getDefaultStore and real stores start at index 1, so a
     * spinner position is also an index into this list.
     */
    private List<Stores> mStores = new ArrayList<>();
    private EditText requsitionTitleEditText;
    private TextInputLayout requsitionTitleInputLayout;
    private TextView validFromTextView;
    private TextView validTillTextView;
    private Stores mFromStore;
    /**
     * Stays null while the placeholder is selected; isValidate refuses to continue while it is
     * null.
     */
    private Stores selectedStore;
    private DashboardActivity mActivity;
    private ResponseListener<Requisitions> mListener;
    /**
     * Filled only by the date picker callback with mActivity.getDateString output, then parsed by
     * getDate with the pattern yyyy-MM-dd HH:mm:ss; null until a date is picked.
     */
    private String fromDate, toDate;
    /**
     * Tells the date picker callback which of the two date fields and views to fill.
     */
    private final int FROM_DATE = 1, TO_DATE = 2;
    private SharedPreferenceController mPreference;

    private double latitude, longitude;

    public CreateRequisitionDialog(DashboardActivity mActivity, Stores fromStore, double latitude, double longitude, List<Stores> storeList, ResponseListener<Requisitions> listener) {
        this.mFromStore = fromStore;
        this.latitude = latitude;
        this.longitude = longitude;
        this.mActivity = mActivity;
        this.mListener = listener;
        // Added before the caller's stores so the prompt entry sits at spinner position 0.
        mStores.add(getDefaultStore());
        mStores.addAll(storeList);
        mPreference = SharedPreferenceController.getInstance(mActivity);
    }

    public void showNewRequisitionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            final View view = inflater.inflate(R.layout.dialog_createrequisition, null);
            builder.setView(view);
            builder.setTitle("New Requisition");
            // A null listener here, replaced after show by a custom click handler, keeps the
            // dialog from closing on its own, so a failed validation leaves it open.
            builder.setPositiveButton("Create", null);
            builder.setNegativeButton("Ignore", null);
            requsitionTitleInputLayout = view.findViewById(R.id.requsitionTitleInputLayout);
            requsitionTitleEditText = view.findViewById(R.id.requsitionTitleEditText);
            validFromTextView = view.findViewById(R.id.requisitionFromDateTextView);
            validTillTextView = view.findViewById(R.id.requisitionToDateTextView);
            Spinner storeSpinner = view.findViewById(R.id.primaryStoreSelectionSpinner);
            storeSpinner.setAdapter(new StoreAdapter(mActivity, mStores));
            storeSpinner.setOnItemSelectedListener(this);
            validFromTextView.setOnClickListener(this);
            validTillTextView.setOnClickListener(this);
            final AlertDialog dialog = builder.create();
            if (mActivity != null) {
                // Returns before show when the activity is closing, so no buttons are looked up or
                // wired in that case.
                if (mActivity.isFinishing()) return;
                dialog.show();
            }
            // Dialog buttons exist only after show, which is why they are fetched and coloured
            // here rather than on the builder.
            final Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            Button cancelButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);
            cancelButton.setTextColor(ContextCompat.getColor(mActivity, R.color.asbestos));
            positiveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Disabling first stops repeated taps while validation runs; the else branch
                    // turns the button back on so the user can correct input and retry.
                    positiveButton.setEnabled(false);
                    if (isValidate()){
                        Requisitions currentRequisition = buildRequisitionData();
                        // The dialog is dismissed before the listener runs, so the listener
                        // receives a finished requisition with the dialog already gone.
                        dialog.dismiss();
                        mListener.onResponseReceive(currentRequisition);

                    } else {
                        positiveButton.setEnabled(true);
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Cancellation is reported as error code 1 with a message rather than as a
                    // null result.
                    mListener.onError(1, "create requisition process cancelled");
                }
            });
            // Back presses and outside touches cannot close the dialog, so it ends only through
            // the two buttons, each of which calls the listener.
            dialog.setCancelable(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.requisitionFromDateTextView:
                openCalenderDialog(FROM_DATE);
                break;
            case R.id.requisitionToDateTextView:
                openCalenderDialog(TO_DATE);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder prompt, so choosing it clears the destination instead of
        // selecting a store with id 0.
        if (position == 0) {
            selectedStore = null;
        } else {
            selectedStore = mStores.get(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Checks run in order: title, destination, From text, Till text, then the date range. The
     * first failure stops the chain and shows one message. For example, an empty title only marks
     * the title field, and the store toast does not appear.
     */
    private boolean isValidate() {
        boolean isValid = false;
        if (validateRequisitionTitle()) {
            if (selectedStore == null) {
                Toast.makeText(mActivity, "Please select destination store", Toast.LENGTH_SHORT).show();
            } else {
                if (validateRequisitionDuration(validFromTextView, "Valid From", mActivity.getString(R.string.err_requiredmsg_fromdate))
                        && validateRequisitionDuration(validTillTextView, "Valid Till", mActivity.getString(R.string.err_requiredmsg_todate))) {
                    // Only reached once both date views hold text other than their hint, so the
                    // range check sees what the user picked.
                    if (validateDateRange(fromDate, toDate)) isValid = true;
                    else Toast.makeText(mActivity, "Please choose valid date interval!!!", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return isValid;
    }

    private boolean validateRequisitionTitle() {
        boolean isRequisitionTitleValid = false;
        // A null or whitespace-only title counts as missing; the error appears on the input layout
        // and focus moves to the field.
        if (requsitionTitleEditText.getText() == null || requsitionTitleEditText.getText().toString().trim().isEmpty()) {
            requsitionTitleInputLayout.setError(mActivity.getString(R.string.err_requiredmsg_requisition_title));
            requestFocus(requsitionTitleEditText);
        } else {
            isRequisitionTitleValid = true;
            requsitionTitleInputLayout.setError(null);
            requsitionTitleInputLayout.setErrorEnabled(false);
            // On success, the underline is tinted primary if the field has focus and grey
            // otherwise, undoing the error look.
            if (requsitionTitleInputLayout.getEditText() != null) {
                if (requsitionTitleInputLayout.getEditText().isFocused()) {
                    requsitionTitleInputLayout.getEditText().getBackground().
                            setColorFilter(ContextCompat.getColor(mActivity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                } else {
                    requsitionTitleInputLayout.getEditText().getBackground().
                            setColorFilter(ContextCompat.getColor(mActivity, R.color.asbestos), PorterDuff.Mode.SRC_IN);
                }
            }
        }
        return isRequisitionTitleValid;
    }

    private boolean validateRequisitionDuration(TextView textView, String hint, String errorMsg) {
        boolean isValid = false;
        if (textView.getText() == null || textView.getText().toString().trim().isEmpty()) {
            Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            // Text equal to the hint, ignoring case, means no date was picked yet, so it fails
            // like empty text.
            if (textView.getText().toString().equalsIgnoreCase(hint)) {
                Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
            } else isValid = true;
        }
        return isValid;
    }

    private boolean validateDateRange(String fromDate, String toDate) {
        boolean isDateSelectionValid = false;
        // A missing date passes this check; only two present dates that compare the wrong way can
        // fail here.
        if (fromDate == null || toDate == null) {
            isDateSelectionValid = true;
        } else {
            try {
                Date fromDateInDateFormat = getDate(fromDate);
                Date toDateInDateFormat = getDate(toDate);
                // Valid when the till day equals or follows the from day. From 10:00 and till
                // 08:00 on the same day become equal after getDate and pass; a till day before the
                // from day fails.
                if (!toDateInDateFormat.after(fromDateInDateFormat) &&
                        !fromDateInDateFormat.equals(toDateInDateFormat)) {
                    isDateSelectionValid = false;
                } else isDateSelectionValid = true;
            } catch (ParseException e) {
                e.printStackTrace();
                if (mActivity != null) mActivity.buildAndPostException(mPreference, e);

            }
        }
        return isDateSelectionValid;
    }

    // Drops the time part so that dates are compared by day only.
    private Date getDate(String dateString) throws ParseException {
        // The input must include a time part matching this pattern, or parse throws.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Date dateInDefaultFormat = format.parse(dateString);
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateInDefaultFormat);
        // Formatting to yyyy-MM-dd and parsing back yields midnight of that day in the default
        // time zone.
        dateString = format1.format(cal.getTime());
        dateInDefaultFormat = format1.parse(dateString);
        return dateInDefaultFormat;
    }

    private void openCalenderDialog(final int dateType) {
        DatePickerDialog calender = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // Two strings come from the activity: formattedDate is kept for parsing and the
                // model, and date is only shown in the view.
                String formattedDate = mActivity.getDateString(year, monthOfYear, dayOfMonth);
                String date = mActivity.getDate(year, monthOfYear, dayOfMonth);
                switch (dateType) {
                    case FROM_DATE:
                        fromDate = formattedDate;
                        validFromTextView.setText(date);
                        break;
                    case TO_DATE:
                        toDate = formattedDate;
                        validTillTextView.setText(date);
                        break;
                }
            }
        });
        calender.setCancelColor(ContextCompat.getColor(mActivity, R.color.dividerColor));
        calender.setOkColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        calender.setOkText("confirm");
        // The earliest pickable date comes from the activity's getnextDay, so the picker does not
        // allow dates before it.
        calender.setMinDate(mActivity.getnextDay());
        calender.show(mActivity.getSupportFragmentManager(), "datepicker");
    }

    /**
     * Only called after isValidate succeeds, so selectedStore is non-null here; mFromStore
     * supplies the origin store fields.
     */
    private Requisitions buildRequisitionData() {
        Requisitions currentRequisition = new Requisitions();
        currentRequisition.setRecordedDate(Calendar.getInstance().getTime());
        currentRequisition.setStoreId(mFromStore.getStoreId());
        currentRequisition.setStoreName(mFromStore.getStoreName());
        currentRequisition.setStoreAddress(mFromStore.getStoreAddress());
        currentRequisition.setToStoreId(selectedStore.getStoreId());
        currentRequisition.setValidFrom(fromDate);
        currentRequisition.setValidTill(toDate);
        // The title is stored as typed, without the trim used during validation.
        currentRequisition.setRequisitionTitle(requsitionTitleEditText.getText().toString());
        currentRequisition.setLatitude(latitude);
        currentRequisition.setLongitude(longitude);
        currentRequisition.setSyncStatus(0);
        // User and unit ids are read from shared preferences under the keys user_id and unit_id.
        currentRequisition.setUserId(mPreference.getInt("user_id"));
        currentRequisition.setUnitId(mPreference.getInt("unit_id"));
        return currentRequisition;
    }

    /**
     * Builds the spinner's prompt entry, which has id 0 and a prompt name and is never chosen as a
     * destination.
     */
    private Stores getDefaultStore() {
        Stores defaultStore = new Stores();
        defaultStore.setStoreId(0);
        defaultStore.setStoreName("Select Destination");
        return defaultStore;
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually takes focus.
        if (view.requestFocus()) {
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
