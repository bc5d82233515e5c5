/*
 * Lets the user reset stored app settings from a screen with a single button. onCreate attaches
 * this activity as the button's click listener. A click writes false to a fixed set of boolean
 * flags and null to the "start_day" string through the SharedPreferenceController singleton, then
 * shows a toast. It then closes the activity that AppController reports as current, removing its
 * task, and finishes this screen.
 */
package com.alnotro.travellingsalesman.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

/**
 * This activity manages the available space and provides functionality to clear preference
 */
public class ManageSpaceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for the Log calls below, taken from the runtime class's simple name.
     */
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managespace);
        Button resetPreferenceButton = findViewById(R.id.resetPreferenceButton);
        // If the layout has no such button, no listener is set and the reset below can never run.
        if (resetPreferenceButton != null) {
            resetPreferenceButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view are ignored.
        if (view.getId() == R.id.resetPreferenceButton) {

            SharedPreferenceController  mPreference = SharedPreferenceController.getInstance(this);
            mPreference.addOrUpdateBoolean("ISAUTHENTICATE", false);
            mPreference.addOrUpdateBoolean("ISLOGGEDIN", false);
            mPreference.addOrUpdateBoolean("ISBRANCHDETAILCONFIGURED", false);
            mPreference.addOrUpdateBoolean("accept_new_order", false);
            mPreference.addOrUpdateBoolean("tsp_module", false);
            mPreference.addOrUpdateBoolean("store_qty", false);
            mPreference.addOrUpdateBoolean("future_order", false);
            mPreference.addOrUpdateBoolean("order_remarks", false);
            // "start_day" is stored as a string, so it is cleared with null instead of false.
            mPreference.addOrUpdateString("start_day", null);
            mPreference.addOrUpdateBoolean("create_customer", false);
            mPreference.addOrUpdateBoolean("assign_customer", false);
            mPreference.addOrUpdateBoolean("work_offline_mode", false);
            mPreference.addOrUpdateBoolean("offline_mode", false);
            mPreference.addOrUpdateBoolean("live_tracking", false);
            mPreference.addOrUpdateBoolean("distribution_mode", false);
            Toast.makeText(this, "Successfully reset credential data", Toast.LENGTH_SHORT).show();

            finishBackgroundActivity();
            finish();
        }
    }

    /**
     * Method to finish the background activity if exists
     */
    private void finishBackgroundActivity() {

        Log.i(TAG, "finishBackgroundActivity: " + getApplication());
        // The cast throws ClassCastException unless the application class is AppController.
        AppController appController = (AppController) getApplication();
        Log.i(TAG, "finishBackgroundActivity: " + appController.getkCurrentActivity());
        // When no current activity is recorded, nothing is closed and only this screen finishes.
        if(appController.getkCurrentActivity() != null){
            appController.getkCurrentActivity().finishAndRemoveTask();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with Back changes no preferences.
        super.onBackPressed();
        finish();
    }
}
