/*
 * Shows a full-screen splash with a custom font, asks AppForceUpdateAsync whether the installed
 * version needs an update, and then either shows a non-cancelable update dialog or, after a
 * 3-second delay, opens one of three screens. The next screen is chosen from two boolean flags
 * read through the SharedPreferenceController singleton. Every outcome other than a shown dialog
 * falls back to startAnimations: a null response, no update, an error, missing package info, or a
 * finishing activity. Pausing the activity dismisses any dialog and finishes the splash.
 */
package com.alnotro.travellingsalesman.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.asynctask.AppForceUpdateAsync;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.AppUpdateModel;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

public class SplashActivity extends AppCompatActivity {

    private SharedPreferenceController mPreference;
    private AlertDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView so that the 0.85 font scale is already in effect when the
        // layout's text is inflated.
        retainFontSize();

        // requestWindowFeature has to be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only API levels up to M are locked to portrait; newer levels keep whatever orientation
        // the manifest or the sensor gives.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            //Lock to portrait on Marshmallow and below
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_splash);

        mPreference = SharedPreferenceController.getInstance(getApplicationContext());
        TextView tv = findViewById(R.id.splashAppName);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(),"fonts/Medel.ttf");
        tv.setTypeface(myTypeface);

        checkUpdate();

    }

    private void checkUpdate() {
        String versionName = null;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            // Once the task starts, its callbacks decide how the splash ends: each branch ends in
            // either the update dialog or startAnimations.
            new AppForceUpdateAsync(versionName, SplashActivity.this, new ResponseListener<AppUpdateModel>() {
                @Override
                public void onResponseReceive(AppUpdateModel response) {
                    if (response != null) {
                        if (response.isUpdateStatus()) {
                            //Update available hence Call Update Dialog Method
                            if (!isFinishing()) {
                                showForceUpdateDialog(response.getLatestVersion());
                            } else {
                                startAnimations();
                            }
                        } else {
                            startAnimations();
                        }
                    } else {
                        startAnimations();
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    startAnimations();
                }
            }).executeOnExecutor();


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            startAnimations();
        }
    }

    private void showForceUpdateDialog(String latestVersion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SplashActivity.this,R.style.CustomDialog));
        builder.setTitle(getString(R.string.updateTitle));
        builder.setMessage(getString(R.string.updatedMessage)+" "+latestVersion+" "+getString(R.string.updatedMessage1));
        builder.setCancelable(false);
        // A null listener is passed here and a listener is set on the button after show. That
        // listener then replaces the button's default click handling, so it alone dismisses the
        // dialog.
        builder.setPositiveButton(R.string.updateString, null);

        dialog = builder.create();

        if (!isFinishing()) {
            dialog.show();
        }

        // The button exists only once show() has created the dialog's views, so this lookup
        // depends on the show call above.
        Button btnPositive = dialog.getButton(Dialog.BUTTON_POSITIVE);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app's store listing by package id through the market scheme, then
                // dismisses the dialog and finishes the splash.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Navigates to the next screen after a short delay
     */
    private void startAnimations() {
        // The 3000 ms delay keeps the splash visible. The runnable checks isFinishing again
        // because the activity may have been finished while it waited, for example by onPause.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // A configured branch goes straight to the dashboard. Otherwise a logged-in user
                // goes to configuration, and anyone else goes to credential entry. Every path uses
                // the same slide transition and finishes the splash.
                if (mPreference.getBoolean("ISBRANCHDETAILCONFIGURED")) {
                    startActivity(new Intent(SplashActivity.this, DashboardActivity.class));
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    finish();
                } else {
                    if (mPreference.getBoolean("ISLOGGEDIN")) {
                        startActivity(new Intent(SplashActivity.this, ConfigurationActivity.class));
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        finish();
                    } else {
                        startActivity(new Intent(SplashActivity.this, UserCredentialActivity.class));
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        finish();
                    }
                }
            }
        },3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed before finishing so that its window does not outlive the
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the task is moved to the background.
        moveTaskToBack(true);
    }


    private void retainFontSize() {
        final Configuration configuration = getResources().getConfiguration();
        // Replaces the system-wide font scale with a fixed 0.85.
        configuration.fontScale = (float) 0.85;
        //0.85 small size, 1 normal size, 1,15 big etc
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // scaledDensity is recomputed from the new scale so that sp-sized text shrinks. For
        // example, a density of 2.0 gives a scaledDensity of 0.85 × 2.0 = 1.7.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // Applies the changed configuration and metrics to the base context's resources, which the
        // later layout inflation reads.
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

}
