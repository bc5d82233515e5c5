/*
 * Drives the first-sync screen under Robolectric against a test server and checks what it leaves
 * in the database, the preferences and the started activities. It covers a full sync, a sync
 * interrupted by recreating the screen, a failed step followed by a retry, and the splash screen
 * routing a logged-in user who is not yet configured into the sync.
 */
package com.alnotro.travellingsalesman.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.ServerTestCase;
import com.alnotro.travellingsalesman.model.outletdetails.SectionMenuCards;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.model.questions.InspectionOptions;
import com.alnotro.travellingsalesman.model.questions.InspectionQuestions;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.model.survey.SurveyQuestions;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The first sync after a login against the stand-in server, and the splash routing into it
 */
public class ConfigurationActivityTest extends ServerTestCase {

    /**
     * Row count of the table mapped to the given model class, read through the app's
     * DatabaseHelper DAO.
     */
    private static long count(Class<?> table) throws Exception {
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getDao(table).countOf();
    }

    @Test
    public void syncFillsDatabaseAndOpensDashboard() throws Exception {
        loggedIn();
        ConfigurationActivity activity = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        // The configured flag is set only in configurationCompleted, so once it turns true every
        // save in the chain has finished.
        waitFor(() -> pref.getBoolean("ISBRANCHDETAILCONFIGURED"));

        assertEquals(1, count(SectionMenuCards.class));
        assertEquals(3, count(Products.class));
        assertEquals(2, count(Resource.class));             // ravi's retailers 301, 302 from the PJP CSV
        assertEquals(4, count(InspectionQuestions.class));
        assertTrue(count(InspectionOptions.class) > 0);
        assertEquals(6, count(SurveyQuestions.class));
        assertEquals(2, count(Stores.class));               // distribution_config is enabled
        assertTrue(pref.getBoolean("distribution_mode"));
        assertFalse(pref.getBoolean("store_qty"));           // stock capture is off once stores are downloaded
        assertEquals("Monday", pref.getString("start_day"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The sync finishes its own screen once the dashboard has been started.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenRecreatedDuringTheSyncSyncsOnceAndOpensTheDashboardOnce() throws Exception {
        loggedIn();
        ActivityController<ConfigurationActivity> controller = Robolectric.buildActivity(ConfigurationActivity.class).setup();
        // Recreating right after setup leaves the first screen's requests running while the new
        // screen starts the chain again.
        controller.recreate();                                                  // e.g. turned while the first step runs
        ConfigurationActivity activity = controller.get();
        waitFor(activity::isFinishing);
        // Gives the first screen's pending callbacks three more seconds to arrive, so a second
        // dashboard start or a duplicate save would have time to show up.
        long settled = System.currentTimeMillis() + 3000;                       // what the first screen had started
        waitFor(() -> System.currentTimeMillis() > settled);

        // Drains every recorded start: exactly one dashboard, with row counts equal to a single
        // full sync.
        int dashboards = 0;
        while (shadowOf(activity).getNextStartedActivity() != null) {
            dashboards++;
        }
        assertEquals(1, dashboards);
        assertEquals(3, count(Products.class));
        assertEquals(2, count(Stores.class));
    }

    @Test
    public void failedStepIsReportedAndRetried() throws Exception {
        loggedIn();
        // Makes the inspection questions request fail once, so the chain stops after the
        // survey-independent steps before it.
        server.failNext("api/v2/questions", 200);
        ConfigurationActivity activity = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        View retry = activity.findViewById(R.id.configurationRetryButton);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);

        // The status text shows the message that the failing handler passed to onError.
        assertEquals("unable to authenticate user! please login",
                ((TextView) activity.findViewById(R.id.configurationStatusTextView)).getText().toString());
        assertFalse(pref.getBoolean("ISBRANCHDETAILCONFIGURED"));
        assertEquals(0, count(InspectionQuestions.class));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Retry reruns the stored step, downloadQuestions, and the chain continues from there to
        // the dashboard.
        retry.performClick();
        waitFor(() -> pref.getBoolean("ISBRANCHDETAILCONFIGURED"));
        assertEquals(4, count(InspectionQuestions.class));
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashSendsLoggedInUnconfiguredUserToConfiguration() throws Exception {
        // Logged in but never configured, so the splash screen is expected to open the sync
        // screen.
        loggedIn();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(ConfigurationActivity.class.getName(), AppStartTest.nextStartedActivity(app).getComponent().getClassName());
    }
}
