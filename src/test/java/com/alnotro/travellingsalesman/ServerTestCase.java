package com.alnotro.travellingsalesman;

import static org.robolectric.Shadows.shadowOf;

import com.alnotro.travellingsalesman.activity.ConfigurationActivity;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.CompanyServer;

/**
 * Base of the tests that talk to the company's server: the stand-in server runs on this machine, and the app stands
 * behind the licence, as a granted licence leaves it (the licence server itself is never reached).
 */
public abstract class ServerTestCase extends AppTestCase {

    public static final String EMAIL = "ravi@example.com";
    public static final String PASSWORD = "ravi1234";

    protected CompanyServer server;
    protected SharedPreferenceController pref;

    @Before
    public void startServerBehindLicence() throws Exception {
        server = CompanyServer.start(0);
        pref = SharedPreferenceController.getInstance(RuntimeEnvironment.getApplication());
        pref.addOrUpdateString("device_id", "101");
        pref.addOrUpdateString("url", server.url());
        pref.addOrUpdateString("subdomain", "demo");
        pref.addOrUpdateString("name", "Demo Company");
        pref.addOrUpdateBoolean("is_location_validation", false);
        pref.addOrUpdateBoolean("ISAUTHENTICATE", true);
    }

    @After
    public void stopServer() {
        // Stopped after each test, so no server outlives its test.
        server.stop();
    }

    /**
     * The preferences a login of the seed salesman leaves (LoginFragment), with a token the server issued
     */
    protected void loggedIn() {
        pref.addOrUpdateInt("unit_id", 1);
        pref.addOrUpdateInt("user_id", 11);
        pref.addOrUpdateString("USERID", EMAIL);
        pref.addOrUpdateString("user_name", "Ravi Kumar");
        // A token issued by this test's own server instance rather than a fixed string.
        pref.addOrUpdateString("auth_token", server.issueToken(EMAIL));
        pref.addOrUpdateBoolean("assign_customer", true);
        pref.addOrUpdateBoolean("ISLOGGEDIN", true);
    }

    /**
     * Logged in and configured from the stand-in server: the app's own first sync (ConfigurationActivity) run to its
     * end; the DashboardActivity it starts is not kept in the started-activities queue
     */
    protected void configured() {
        loggedIn();
        Robolectric.buildActivity(ConfigurationActivity.class).setup();
        // The sync counts as done once ISBRANCHDETAILCONFIGURED is set; waitFor fails after 20
        // seconds.
        waitFor(() -> pref.getBoolean("ISBRANCHDETAILCONFIGURED"));
        // Takes the DashboardActivity off the queue, so a test's own getNextStartedActivity sees
        // only what the test started.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
