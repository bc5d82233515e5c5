/*
 * Drives the re-login dialog shown over a dashboard activity. relogin types a password, presses
 * the positive button and waits until the listener has written either the boolean result or an
 * "errorCode:message" string into the shared one-slot array. The tests compare the stored auth
 * token before and after, and expect it to change only when the password is right.
 */
package com.alnotro.travellingsalesman.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.ServerTestCase;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Re-login after the session expired (the retailer's order list's "Login"): the logged-in user's password renews the token
 */
public class LoginDialogTest extends ServerTestCase {

    /**
     * This slot stays null until either callback runs, which is the condition relogin waits on.
     * Being an array, it can be written from inside the anonymous listener.
     */
    private final String[] result = new String[1];

    private void relogin(String password) {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        new LoginDialog(activity, 10, new ResponseListener<Boolean>() {
            @Override
            public void onResponseReceive(Boolean response) {
                result[0] = String.valueOf(response);
            }

            @Override
            public void onError(int errorCode, String message) {
                result[0] = errorCode + ":" + message;
            }
        }).showLogindialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.loginPasswordEditText)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> result[0] != null);
    }

    @Test
    public void passwordRenewsExpiredToken() {
        loggedIn();
        String oldToken = pref.getString("auth_token");
        // The server's tokens are expired first, so a correct password must still produce a fresh
        // token. That token is compared with the old one below.
        server.expireTokens();
        relogin(PASSWORD);
        assertEquals("true", result[0]);
        assertNotEquals(oldToken, pref.getString("auth_token"));
        assertTrue(pref.getBoolean("assign_customer"));
    }

    @Test
    public void wrongPasswordReportsServerMessage() {
        loggedIn();
        String oldToken = pref.getString("auth_token");
        relogin("wrong-password");
        // A failed login reports error code 2 together with the server's message. The stored token
        // must stay exactly as it was.
        assertEquals("2:invalid email or password", result[0]);
        assertEquals(oldToken, pref.getString("auth_token"));
    }
}
