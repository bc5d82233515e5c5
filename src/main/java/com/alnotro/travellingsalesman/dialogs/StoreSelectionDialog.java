/*
 * Lets the user pick a distributor for the cart from a spinner and, on Submit, validates the
 * choice with ValidateDistributorProduct before passing it to the caller. The constructor puts a
 * placeholder entry ahead of the given stores so spinner position 0 means nothing is chosen, and
 * onItemSelected records the choice in selectedStore, which the Submit handler reads. Validation
 * runs with the activity's progress dialog shown; only a null response dismisses the dialog and
 * hands the store to the ResponseListener, while Ignore just dismisses without a callback.
 */
package com.alnotro.travellingsalesman.dialogs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.StoreAdapter;
import com.alnotro.travellingsalesman.asynctask.product.ValidateDistributorProduct;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.model.stores.Stores;

import java.util.ArrayList;
import java.util.List;

public class StoreSelectionDialog implements AdapterView.OnItemSelectedListener {
    private DashboardActivity mActivity;
    /**
     * Null while the placeholder is selected; read by the Submit handler and by the validation
     * callback.
     */
    private Stores selectedStore;
    /**
     * Index 0 holds the placeholder from getDefaultStore, so spinner positions map straight onto
     * this list.
     */
    private List<Stores> mStores = new ArrayList<>();
    private ResponseListener<Stores> mListener;
    private List<Products> cartProducts;

    public StoreSelectionDialog(DashboardActivity activity, List<Products> cartProducts, List<Stores> stores,
                                ResponseListener<Stores> listener) {
        mActivity = activity;
        this.cartProducts = cartProducts;
        mListener = listener;
        // Adding the placeholder before the real stores is what makes position 0 mean no selection
        // in onItemSelected.
        mStores.add(getDefaultStore());
        mStores.addAll(stores);
    }

    public void showStoreSelectionDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            @SuppressLint("InflateParams")
            View storeConfirmationView = inflater.inflate(R.layout.dialog_select_distributor, null);
            dialogBuilder.setView(storeConfirmationView);
            dialogBuilder.setTitle("Distributors");
            // Null listeners here, with real ones attached after show(), stop the default button
            // handling from dismissing the dialog before validation finishes; getButton returns
            // the buttons only once the dialog has been shown.
            dialogBuilder.setPositiveButton("Submit", null);
            dialogBuilder.setNegativeButton("Ignore", null);
            Spinner storeSelectionSpinner = storeConfirmationView.findViewById(R.id.distributionSelectionSpinner);
            StoreAdapter storeAdapter = new StoreAdapter(mActivity, mStores);
            storeSelectionSpinner.setAdapter(storeAdapter);
            storeSelectionSpinner.setOnItemSelectedListener(this);
            final AlertDialog dialog = dialogBuilder.create();
            // If the activity is finishing, nothing is shown and no button handlers are attached.
            if (mActivity == null || mActivity.isFinishing())
                return;
            dialog.show();

            final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            Button negativeButton = (dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
            negativeButton.setTextColor(ContextCompat.getColor(mActivity, R.color.asbestos));
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling first blocks a second Submit while validation runs; each path
                    // turns it back on, here or in the validation callbacks.
                    positiveButton.setEnabled(false);
                    if (selectedStore != null)
                        checkDistributorProductStatus(dialog, positiveButton);
                    else {
                        positiveButton.setEnabled(true);
                        Toast.makeText(mActivity, "please select distributor", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder, so picking it clears the choice and Submit then asks for
        // a distributor.
        if (position == 0)
            selectedStore = null;
        else
            selectedStore = mStores.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void checkDistributorProductStatus(final AlertDialog dialog, final Button positiveButton) {
        // The progress dialog is only shown for a live activity, while both callbacks hide it
        // unconditionally.
        if (!mActivity.isFinishing())
            mActivity.showProgressDialog();
        new ValidateDistributorProduct(mActivity.getApplicationContext(), cartProducts, selectedStore,
                new ResponseListener<String>() {
                    @Override
                    public void onResponseReceive(String response) {
                        positiveButton.setEnabled(true);
                        mActivity.hideProgressDialog();
                        // A non-null response names the products the store does not deal with and
                        // keeps the dialog open for another pick; null means the cart passed, so
                        // the dialog closes and the store goes to the caller.
                        if (response != null) {
                            String message = selectedStore.getStoreName()+" does not deal with "+response;
                            Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
                        } else {
                            dialog.dismiss();
                            mListener.onResponseReceive(selectedStore);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        positiveButton.setEnabled(true);
                        mActivity.hideProgressDialog();
                        Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }).executeOnExecutor();
    }

    /**
     * Builds the placeholder shown first in the spinner, with id 0 and the prompt text as its
     * name.
     */
    private Stores getDefaultStore() {
        Stores store = new Stores();
        store.setStoreId(0);
        store.setStoreName("Select Distributor");
        return store;
    }
}
