/*
 * Tests the licence-key form on the user credential screen. submit selects a spinner position,
 * types a key and presses the button. Each test then checks which reaction followed: a field
 * error, a toast asking for a server, or a dialog that ends in a refusal. Position 0 behaves as
 * "no server chosen", while position 1 selects a real server.
 */
package com.alnotro.travellingsalesman.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.Spinner;

import com.alnotro.travellingsalesman.AppTestCase;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.UserCredentialActivity;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The licence check: the licence server is not replaced here, so it is unreachable and refuses.
 * Staging and Development are never selected: they name fixed IP addresses.
 */
public class AuthenticationFragmentTest extends AppTestCase {

    private UserCredentialActivity activity;
    private TextInputLayout keyLayout;

    /**
     * Each test gets a new activity and a fresh reference to the key's TextInputLayout, whose
     * error text the tests read.
     */
    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(UserCredentialActivity.class).setup().get();
        keyLayout = activity.findViewById(R.id.authenticationLayout);
    }

    private void submit(int serverPosition, String key) {
        ((Spinner) activity.findViewById(R.id.authenticationURLSpinner)).setSelection(serverPosition);
        ((EditText) activity.findViewById(R.id.authenticationEditText)).setText(key);
        activity.findViewById(R.id.authenticationButton).performClick();
    }

    @Test
    public void emptyKeyShowsFieldErrorAndSendsNothing() {
        submit(1, "");
        assertEquals(activity.getString(R.string.err_requiredmsg_authentication), keyLayout.getError().toString());
        // No dialog appears, so the empty key is rejected before any request starts.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noServerSelectedOnlyAsksToPickOne() {
        submit(0, "some-key");
        assertEquals("Please select requesting server url", ShadowToast.getTextOfLatestToast());
        // With no server picked, the toast is the only reaction: the key field gets no error and
        // no dialog opens.
        assertNull(keyLayout.getError());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unreachableLicenceServerRefuses() {
        submit(1, "some-key");
        assertNotNull(ShadowDialog.getLatestDialog());
        // The refusal arrives asynchronously, so the test waits for the toast. It then checks that
        // the dialog was dismissed and that neither the authenticated flag nor a device id was
        // stored.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(SharedPreferenceController.getInstance(activity).getBoolean("ISAUTHENTICATE"));
        assertNull(SharedPreferenceController.getInstance(activity).getString("device_id"));
    }
}
