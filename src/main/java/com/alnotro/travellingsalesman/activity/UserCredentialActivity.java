/*
 * Picks the first credential screen from two stored flags. When ISAUTHENTICATE is set it shows
 * LoginFragment, and when both ISAUTHENTICATE and ISLOGGEDIN are unset it shows
 * AuthenticationFragment. When only ISLOGGEDIN is set, no fragment is placed in the holder. Before
 * that it registers itself with the application object and sets the layout, which must exist
 * before the fragment transaction targets its container. Back press finishes the activity and
 * sends its task to the background.
 */
package com.alnotro.travellingsalesman.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.fragment.AuthenticationFragment;
import com.alnotro.travellingsalesman.fragment.LoginFragment;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

public class UserCredentialActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        retainFontSize();

        ((AppController)getApplication()).setkCurrentActivity(UserCredentialActivity.this);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            //Lock to portrait on Marshmallow and below
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_user_credential);
        SharedPreferenceController mPreference = SharedPreferenceController.getInstance(getApplicationContext());

        if(mPreference.getBoolean("ISAUTHENTICATE")){
            getSupportFragmentManager().beginTransaction().replace(R.id.userCredentialViewHolder, new LoginFragment()).commit();
        }else{
            if((!mPreference.getBoolean("ISAUTHENTICATE") && !mPreference.getBoolean("ISLOGGEDIN"))){
                getSupportFragmentManager().beginTransaction().replace(R.id.userCredentialViewHolder, new AuthenticationFragment()).commit();
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        moveTaskToBack(true);
        this.finish();
    }

}
