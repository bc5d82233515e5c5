/*
 * Checks that the manage-space screen's reset button sets five stored boolean flags to false,
 * keeps the saved server url, and then finishes the activity. The flags and the url are written to
 * shared preferences before the activity is built, so the screen starts from a configured,
 * logged-in state.
 */
package com.alnotro.travellingsalesman.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnotro.travellingsalesman.AppTestCase;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ManageSpaceActivityTest extends AppTestCase {

    @Test
    public void resetClearsCredentialFlagsAndKeepsTheServer() {
        SharedPreferenceController pref = SharedPreferenceController.getInstance(RuntimeEnvironment.getApplication());
        // Each flag is set to true first, so a false value afterwards can only come from the
        // reset.
        for (String key : new String[]{"ISAUTHENTICATE", "ISLOGGEDIN", "ISBRANCHDETAILCONFIGURED", "distribution_mode", "live_tracking"}) {
            pref.addOrUpdateBoolean(key, true);
        }
        pref.addOrUpdateString("url", "http://127.0.0.1:1/");

        ManageSpaceActivity activity = Robolectric.buildActivity(ManageSpaceActivity.class).setup().get();
        activity.findViewById(R.id.resetPreferenceButton).performClick();

        for (String key : new String[]{"ISAUTHENTICATE", "ISLOGGEDIN", "ISBRANCHDETAILCONFIGURED", "distribution_mode", "live_tracking"}) {
            assertFalse(key, pref.getBoolean(key));
        }
        assertEquals("http://127.0.0.1:1/", pref.getString("url"));
        assertTrue(activity.isFinishing());
    }
}
