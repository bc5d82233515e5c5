/*
 * Exercises the app's background work against the test server. DataSyncJobService uploads offline
 * customers, visits, orders and inspections; ReminderJobService raises out-time notifications and
 * purges old location rows; the dashboard's sync menu item toggles the scheduled job; live
 * location fixes become map points. Test data is built through the app's own async tasks via run,
 * which executes a task with an Outcome listener, waits for it and fails on any error message.
 * unsynced merges what four retrieve tasks still report, so an empty list means every kind has
 * been marked synced. Jobs are started directly with onStartJob(null), and assertJobFinishes idles
 * the main looper until the shadow reports the job finished.
 */
package com.alnotro.travellingsalesman.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.alnotro.travellingsalesman.Outcome;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.asynctask.cart.AddToCartAsynctask;
import com.alnotro.travellingsalesman.asynctask.inspection.RetrieveInspectionDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.inspection.SaveInspectionData;
import com.alnotro.travellingsalesman.asynctask.location.RetrieveUnsyncedLocationAsynctask;
import com.alnotro.travellingsalesman.asynctask.order.OrderPlaceAsynctask;
import com.alnotro.travellingsalesman.asynctask.order.RetrieveOrderAsynctask;
import com.alnotro.travellingsalesman.asynctask.resource.RetrieveUnsyncResourceAsynctask;
import com.alnotro.travellingsalesman.asynctask.resource.SaveCustomerAsynctask;
import com.alnotro.travellingsalesman.asynctask.visit.RetrieveUnsyncVisitDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.visit.RetrieveVisitStatusAsynctask;
import com.alnotro.travellingsalesman.asynctask.visit.SaveOrUpdateVisitRemarksAsynctask;
import com.alnotro.travellingsalesman.fragment.FieldVisitTestCase;
import com.alnotro.travellingsalesman.model.LocationServiceData;
import com.alnotro.travellingsalesman.model.customers.CustomerStates;
import com.alnotro.travellingsalesman.model.customers.Customers;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;
import com.alnotro.travellingsalesman.model.locationdata.UserLocation;
import com.alnotro.travellingsalesman.model.order.OrderResponse;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.model.questions.InspectionQuestions;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

/**
 * Background data sync, out-time reminders and live location tracking
 */
public class BackgroundJobsTest extends FieldVisitTestCase {

    /**
     * The application context, shared by every task built in run and used for the system-service
     * lookups.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void itemsSavedOfflineReachTheServerOnTheNextSyncAndAreMarkedSynced() throws Exception {
        configured();
        Resource created = offlineRetailerVisitedWithAnOrderAndAnInspection();

        DataSyncJobService job = Robolectric.buildService(DataSyncJobService.class).create().get();
        // Called directly with a null JobParameters rather than through the scheduler.
        job.onStartJob(null);
        // The wait ends only when all three dependent record kinds have arrived; the customer
        // record is checked after.
        waitFor(() -> server.records("orders").size() == 1 && server.records("visiting_histories").size() == 1
                && server.records("inspections").size() == 1);

        assertEquals(1, server.records("customers").size());
        // Stays 0 if no server resource has the test's mobile number.
        int serverId = 0;
        for (JsonObject resource : server.records("resources"))
            if (resource.get("mobile_no").getAsString().equals("9833333333"))
                serverId = resource.get("id").getAsInt();
        // The server gives the retailer a new id. The three assertions below show that the order,
        // visit and inspection are sent with that server id, not the local one.
        assertTrue(serverId != created.getResourceId());
        assertEquals(serverId, server.records("orders").get(0).get("deliverable_id").getAsInt());
        assertEquals(serverId, server.records("visiting_histories").get(0).get("visited_entity_id").getAsInt());
        assertEquals(serverId, server.records("inspections").get(0).get("inspected_entity_id").getAsInt());
        waitFor(() -> unsynced().isEmpty());
        // Also checks that the job does not ask to be rescheduled.
        assertJobFinishes(job);
    }

    @Test
    public void serverErrorLeavesThemUnsyncedAndIsShownOnTheDashboardUntilTheNextRun() throws Exception {
        configured();
        offlineRetailerVisitedWithAnOrderAndAnInspection();
        dashboard();
        // Cleared so that the toast count rises only from the job's own error toast.
        ShadowToast.reset();
        // Only the next customers request fails.
        server.failNext("api/v2/customers");

        Robolectric.buildService(DataSyncJobService.class).create().get().onStartJob(null);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("internal server error", ShadowToast.getTextOfLatestToast()); // code 3, from the job to the dashboard
        assertTrue(server.records("customers").isEmpty());
        // With the customer upload failed, its visit and order are not sent either.
        assertTrue(server.records("visiting_histories").isEmpty() && server.records("orders").isEmpty());
        // One retailer, one visit, one order and one inspection remain unsynced.
        assertEquals(4, unsynced().size());

        // The second run gets a working server and clears all four.
        Robolectric.buildService(DataSyncJobService.class).create().get().onStartJob(null);
        waitFor(() -> unsynced().isEmpty());
        assertEquals(1, server.records("customers").size());
    }

    @Test
    public void syncMenuItemCancelsAndSchedulesTheSyncJob() {
        configured();
        DashboardActivity activity = dashboard();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertTrue(scheduler.getPendingJob(1) != null && scheduler.getPendingJob(2) != null); // sync, reminder
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_sync_permission).isChecked());

        // Unchecking the menu item cancels sync job 1 and leaves reminder job 2 scheduled;
        // checking it again schedules job 1 anew.
        shadowOf(activity).clickMenuItem(R.id.action_sync_permission);
        waitFor(() -> !menu.findItem(R.id.action_sync_permission).isChecked());
        assertTrue(scheduler.getPendingJob(1) == null && scheduler.getPendingJob(2) != null);
        shadowOf(activity).clickMenuItem(R.id.action_sync_permission);
        waitFor(() -> menu.findItem(R.id.action_sync_permission).isChecked());
        assertTrue(scheduler.getPendingJob(1) != null);
    }

    @Test
    public void openVisitRaisesTheOutTimeReminder() throws Exception {
        configured();
        Resource sharma = db().getResourceDaoController().getResourceDetail(301);
        // Seeds a visit at Sharma General Store with no out-time.
        openVisit(2, new VisitHistoryData().buildVisitData(1, LATITUDE, LONGITUDE, sharma, 11));

        Robolectric.buildService(ReminderJobService.class).create().get().onStartJob(null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        // The reminder is posted under notification id 1, with the open store's name as its text.
        Notification reminder = shadowOf(manager).getNotification(1);
        assertEquals("Out time reminder", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sharma General Store", reminder.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void closedVisitRaisesNoReminderAndYesterdaysLocationsArePurged() throws Exception {
        configured();
        Resource sharma = db().getResourceDaoController().getResourceDetail(301);
        // Opens and then closes a visit, so nothing should trigger a reminder.
        visit(sharma);
        UserLocation old = new UserLocation();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // A location row stamped one day back, which the reminder job is expected to delete.
        old.setRecordedDate(yesterday.getTime());
        db().getmLocationDao().saveLocationData(old);

        ReminderJobService job = Robolectric.buildService(ReminderJobService.class).create().get();
        job.onStartJob(null);
        // The count reaching 0 shows the old row was purged; this assumes the seeded setup holds
        // no other location rows.
        waitFor(() -> locationRows() == 0);
        // One more second of looper time lets any posted notification land before the check for
        // none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertJobFinishes(job);
    }

    @Test
    public void locationUpdatesWithLiveTrackingReachTheServer() {
        configured();
        // configured leaves live tracking switched on; the rest of the test depends on it.
        assertTrue(pref.getBoolean("live_tracking"));
        // Permission and an enabled GPS provider are set before the dashboard is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildActivity(DashboardActivity.class).setup();

        shadowOf(manager).simulateLocation(location(LATITUDE, LONGITUDE));
        // Each accepted fix becomes one live_map_points record on the server.
        waitFor(() -> server.records("live_map_points").size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the dashboard asks for an update every 10 s
        shadowOf(manager).simulateLocation(location(LATITUDE + 0.001, LONGITUDE));
        waitFor(() -> server.records("live_map_points").size() == 2);

        JsonObject second = server.records("live_map_points").get(1);
        // Compared with a tolerance of 1e-6 because the latitude is sent as a double.
        assertEquals(LATITUDE + 0.001, second.get("latitude").getAsDouble(), 1e-6);
        assertEquals(11, second.get("user_id").getAsInt());
        // Once uploaded, no location rows are left unsynced.
        waitFor(() -> this.<List<UserLocation>>run(o -> new RetrieveUnsyncedLocationAsynctask(app, o)).isEmpty());
    }

    /** A new retailer saved without the server, then visited (in and out), ordered from and inspected */
    private Resource offlineRetailerVisitedWithAnOrderAndAnInspection() throws Exception {
        Customers customer = new Customers();
        customer.setResourceName("Nav Kirana");
        customer.setCustomerFisrtName("Nav");
        customer.setCustomerLastName("Singh");
        customer.setCustomerFullName("Nav Singh");
        customer.setShopContactNo("9833333333");
        customer.setCustomerAddress("5 Market Road");
        customer.setCustomerLatitude(LATITUDE);
        customer.setCustomerLongitude(LONGITUDE);
        customer.setBeatId(41);
        customer.setBeatName("Market Road");
        customer.setUserId(11);
        customer.setRecordedDate(Calendar.getInstance().getTime());
        // The customer is saved without the server, so it is kept locally as an unsynced resource.
        this.<String>run(o -> new SaveCustomerAsynctask(app, customer, o));
        List<Resource> unsynced = run(o -> new RetrieveUnsyncResourceAsynctask(app, o));
        // Exactly one unsynced resource is expected: the one just saved.
        assertEquals(1, unsynced.size());
        Resource created = unsynced.get(0);

        visit(created);
        Products product = db().getProductDaoController().getProductDetail(501);
        product.setRequiredQty("2");
        // Product 501 is added to the cart with quantity "2" before the order is placed for the
        // same retailer.
        this.<String>run(o -> new AddToCartAsynctask(app, created, product, o));
        assertEquals("ok", this.<OrderResponse>run(o -> new OrderPlaceAsynctask(app, 1, created, null, null, LATITUDE, LONGITUDE, o)).getStatus());
        InspectionQuestions remarks = new InspectionQuestions();
        remarks.setQuestionId(804);
        remarks.setQuestionTitle("Remarks on stock");
        remarks.setQuestionOptionType("Input");
        remarks.setSubmittedInputFieldAnswer("Low on stock");
        // A single text-input answer to question 804, keyed by its question id.
        HashMap<Integer, InspectionQuestions> answers = new HashMap<>();
        answers.put(804, remarks);
        this.<String>run(o -> new SaveInspectionData(app, created, null, "Check the shelf", 11, new LocationServiceData(LATITUDE, LONGITUDE, 5),
                0, 1, answers, o));
        // One each of retailer, visit, order and inspection, all pointing at the local resource
        // id.
        assertEquals(4, unsynced().size());
        return created;
    }

    private void visit(Resource resource) {
        // Seeds an open visit at the retailer's location.
        openVisit(2, new VisitHistoryData().buildVisitData(1, LATITUDE, LONGITUDE, resource, 11));
        // Reads the open visit back through the app's own task, so that the out-time update is
        // built from the stored row.
        VisitHistoryData open = run(o -> new RetrieveVisitStatusAsynctask(app, 1, resource, null, o));
        VisitHistoryData out = new VisitHistoryData().updateVisitData(open, new CustomerStates(1, "Active"), "took order");
        // Saving the out-time with remarks leaves one closed, unsynced visit row.
        this.<String>run(o -> new SaveOrUpdateVisitRemarksAsynctask(app, 2, out, 2, o));
    }

    /** What is left to send: retailers, visits, orders and inspections */
    private List<Object> unsynced() {
        List<Object> left = new ArrayList<>();
        // An explicit type witness on each call gives run its result type, which cannot be
        // inferred from the lambda alone.
        left.addAll(this.<List<Resource>>run(o -> new RetrieveUnsyncResourceAsynctask(app, o)));
        left.addAll(this.<List<VisitHistoryData>>run(o -> new RetrieveUnsyncVisitDataAsynctask(app, 2, o)));
        left.addAll(this.<List<Orders>>run(o -> new RetrieveOrderAsynctask(app, o)));
        left.addAll(this.<List<InspectionData>>run(o -> new RetrieveInspectionDataAsynctask(app, 2, o)));
        return left;
    }

    /** Once its work is done, the job tells the system so, which releases its wake lock */
    private static void assertJobFinishes(JobService job) {
        // Each poll advances the main looper by one second, so delayed completion callbacks get to
        // run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(job).getIsJobFinished();
        });
        // A job that finishes but asks to be rescheduled still fails here.
        assertFalse(shadowOf(job).getIsRescheduleNeeded());
    }

    private long locationRows() {
        try {
            return db().getmLocationDao().getcount();
        } catch (SQLException e) {
            // Wrapped so that the count can be read inside a waitFor lambda.
            throw new AssertionError(e);
        }
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // 10 m accuracy, the same as the fixes in the visit tests.
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /** Runs one of the app's tasks and returns what it hands its listener */
    private <T> T run(Function<Outcome<T>, CoroutineAsyncTask<String, ?, ?>> task) {
        Outcome<T> outcome = new Outcome<>();
        // The task writes its result and any error message into outcome.
        task.apply(outcome).executeOnExecutor();
        // await blocks until the task reports; any error message fails the calling test.
        assertNull(outcome.await().errorMessage);
        return outcome.value;
    }
}
