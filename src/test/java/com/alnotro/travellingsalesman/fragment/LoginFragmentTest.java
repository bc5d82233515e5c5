/*
 * Logs in on UserCredentialActivity by filling in the two fields and clicking the login button. It
 * checks the preferences stored for the seed user, the start of ConfigurationActivity, and the
 * errors shown for a wrong or empty password. The last test starts with another user's id in the
 * preferences and a saved question. It shows that this data is cleared and replaced only after the
 * confirmation dialog's positive button is pressed.
 */
package com.alnotro.travellingsalesman.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.ServerTestCase;
import com.alnotro.travellingsalesman.activity.ConfigurationActivity;
import com.alnotro.travellingsalesman.activity.UserCredentialActivity;
import com.alnotro.travellingsalesman.model.questions.InspectionQuestions;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Log in against the stand-in server, starting behind the licence and not logged in
 */
public class LoginFragmentTest extends ServerTestCase {

    private UserCredentialActivity activity;

    @Before
    public void openScreen() {
        // setup() takes the activity through create, start and resume before each test.
        activity = Robolectric.buildActivity(UserCredentialActivity.class).setup().get();
    }

    private void login(String email, String password) {
        ((EditText) activity.findViewById(R.id.userNameEditText)).setText(email);
        ((EditText) activity.findViewById(R.id.userPasswordEditText)).setText(password);
        activity.findViewById(R.id.userLoginButton).performClick();
    }

    private String fieldError(int layoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        // Returns null when the layout shows no error, which lets waitFor poll until an error
        // appears.
        return error == null ? null : error.toString();
    }

    @Test
    public void seedUserReachesConfigurationWithPreferencesSet() {
        login(EMAIL, PASSWORD);
        // Login completes asynchronously. ISLOGGEDIN turning true marks the moment the preferences
        // below have been written.
        waitFor(() -> pref.getBoolean("ISLOGGEDIN"));

        // These are the seed user's values as stored after login, including user id 11 and unit id
        // 1.
        assertEquals(11, pref.getInt("user_id"));
        assertEquals(1, pref.getInt("unit_id"));
        assertEquals(EMAIL, pref.getString("USERID"));
        assertEquals("Ravi Kumar", pref.getString("user_name"));
        assertTrue(pref.getBoolean("assign_customer"));
        // Only a non-empty token is required. Its value is not checked.
        assertTrue(pref.getString("auth_token").length() > 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigurationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsErrorAndStays() {
        login(EMAIL, "wrong-password");
        // A refused password shows its error on the user-name layout, not on the password layout.
        waitFor(() -> fieldError(R.id.userNameInputLayout) != null);

        assertEquals(activity.getString(R.string.err_msg_login), fieldError(R.id.userNameInputLayout));
        assertFalse(pref.getBoolean("ISLOGGEDIN"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordShowsFieldErrorAndSendsNothing() {
        login(EMAIL, "");
        // The empty password is caught on the form itself. No dialog of any kind is shown
        // afterwards.
        assertEquals(activity.getString(R.string.err_requiredmsg_password), fieldError(R.id.userPasswordInputLayout));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anotherUsersDataIsWipedOnlyAfterConfirmation() throws Exception {
        // User 12 and one stored question stand for a different user's data left on the device.
        pref.addOrUpdateInt("user_id", 12);
        pref.addOrUpdateString("USERID", "meera@example.com");
        InspectionQuestions question = new InspectionQuestions();
        question.setQuestionId(1);
        DatabaseHelper.getInstance(activity).getQuestionDao().saveQuestionData(question);

        login(EMAIL, PASSWORD);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // While the dialog is open, neither the preferences nor the stored question has changed.
        assertEquals(12, pref.getInt("user_id"));
        assertEquals(1, DatabaseHelper.getInstance(activity).getQuestionDao().getcount());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming switches user_id to 11 and empties the question table before
        // ConfigurationActivity starts.
        waitFor(() -> pref.getInt("user_id") == 11);
        assertEquals(0, DatabaseHelper.getInstance(activity).getQuestionDao().getcount());
        assertEquals(ConfigurationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
