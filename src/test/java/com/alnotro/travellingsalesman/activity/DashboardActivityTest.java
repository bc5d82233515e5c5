/*
 * Drives DashboardActivity against the local server: the retailer list with its paging, filters
 * and search, the refresh and logout flows with their unsynced-data dialog, notifications,
 * clearing old data, and work-status remarks sent by the sync job. Each test stages data either
 * through the app's own DAOs (plan, order) or by calling the server's endpoints directly. It then
 * builds the activity with open and polls with waitFor until the views reflect the change. Small
 * helpers walk the view tree to find a widget or a text, so the assertions depend on only a few
 * view ids.
 */
package com.alnotro.travellingsalesman.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.ServerTestCase;
import com.alnotro.travellingsalesman.daocontroller.NotificationDaoController;
import com.alnotro.travellingsalesman.daocontroller.WorkStatusDao;
import com.alnotro.travellingsalesman.fragment.ClearDataFragment;
import com.alnotro.travellingsalesman.fragment.DashboardBaseFragment;
import com.alnotro.travellingsalesman.fragment.NotificationFragment;
import com.alnotro.travellingsalesman.fragment.SalesmanTargetStoreListFragment;
import com.alnotro.travellingsalesman.model.AvailableDayData;
import com.alnotro.travellingsalesman.model.notifications.Notification;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.model.resources.DayResourceData;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.service.DataSyncJobService;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.view.MaterialSearchView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DashboardActivityTest extends ServerTestCase {

    private Application app;
    private DatabaseHelper db;

    @Before
    public void deviceWithLocation() {
        app = RuntimeEnvironment.getApplication();
        db = DatabaseHelper.getInstance(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(12.9716);
        location.setLongitude(77.5946);
        location.setAccuracy(8);
        location.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void retailerListPagesAndFiltersBySpinnerBeatAndPjpUserAndSearchFindsByName() throws Exception {
        configured();
        // the company works with distributors: the dashboard first offers distributors or retailers
        DashboardActivity chooser = open();
        assertTrue(visible(chooser) instanceof DashboardBaseFragment);
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.dashboardHomeContainer).getVisibility());
        // configured leaves distribution_mode on, so the first dashboard opens on the chooser.
        // Closing it and turning the mode off makes the next dashboard open straight on the
        // retailer list.
        chooser.finish();
        pref.addOrUpdateBoolean("distribution_mode", false);
        // The extra retailers reuse the day of the first planned row, so they count as planned for
        // today: 2 seed retailers plus 16 extras make the 18 listed.
        DayResourceData planned = db.getDayResourceDao().getallData().get(0);
        for (int i = 1; i <= 16; i++) {
            plan(900 + i, "Extra Shop " + i, planned.getDayData());
        }
        Calendar other = Calendar.getInstance();
        // The other day is never today but stays in the current month: on the 1st it is the 2nd,
        // on the 15th it is the 14th. So the filter picked at spinner position 2 can include it.
        other.add(Calendar.DATE, other.get(Calendar.DAY_OF_MONTH) == 1 ? 1 : -1);
        AvailableDayData otherDay = new AvailableDayData("Other", other.getTime());
        db.getAvailableDayDao().saveDayData(otherDay);
        plan(950, "Later Shop", otherDay);
        DashboardActivity activity = open();
        assertTrue(visible(activity) instanceof SalesmanTargetStoreListFragment);

        // today: 18 retailers, 15 a page (+ the loading footer)
        waitFor(() -> rows(activity) == 16);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.scrollToPosition(15);
        // 19 rows are all 18 of today's retailers plus the footer, once scrolling to row 15 loads
        // the second page.
        waitFor(() -> rows(activity) == 19);
        ((Spinner) activity.findViewById(R.id.targetFilterSpinner)).setSelection(2, false);
        // Changing the filter restarts paging at one page of 15 rows plus the footer.
        waitFor(() -> rows(activity) == 16);
        list.scrollToPosition(15);
        // 20 rows are today's 18, the retailer planned for the other day, and the footer.
        waitFor(() -> rows(activity) == 20);
        // the retailer planned for another day is flagged as not scheduled for today, today's are not (SalesmanTargetStoreAdapter)
        assertTrue(notScheduledToday(list, "Later Shop"));
        assertFalse(notScheduledToday(list, "Sharma General Store"));

        // The beat filter narrows the list to the retailers on the picked beat, leaving 2 rows.
        activity.findViewById(R.id.beatFilterFab).performClick();
        pick("Station Road");
        waitFor(() -> rows(activity) == 2 && shows(list, "Gupta Kirana"));
        // The PJP-user filter is applied on top of the beat. Nothing matches both, so the single
        // row is the empty view.
        activity.findViewById(R.id.allocatedResourceFilterFab).performClick();
        pick("Self PJP");
        waitFor(() -> rows(activity) == 1 && list.findViewById(R.id.emptyListTextView) != null);

        // Suggestions follow the query text. A name that matches no retailer hides the suggestion
        // list instead of showing it empty.
        MaterialSearchView search = activity.findViewById(R.id.search_view);
        search.showSearch();
        EditText query = search.findViewById(R.id.searchEditText);
        ListView suggestions = search.findViewById(R.id.suggestion_list);
        query.setText("Gupta");
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getCount() == 1
                && suggestions.getAdapter().getItem(0).toString().startsWith("Gupta Kirana"));
        query.setText("Nobody");
        waitFor(() -> suggestions.getVisibility() == View.GONE);
    }

    @Test
    public void refreshAsksAboutUnsyncedDataThenReloadsRetailersAndQuestionsFromTheServer() throws Exception {
        // Staging: a retailer created on the server after the first sync, an emptied questions
        // table, and one unsynced order (status 0), which makes refresh ask first.
        configured();
        pref.addOrUpdateBoolean("distribution_mode", false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        newRetailerOnServer("Verma Traders");
        db.getQuestionDao().trancateData();
        order(0, new Date());
        DashboardActivity activity = open();
        waitFor(() -> rows(activity) == 3);

        // The negative answer leaves the order in place. After the positive answer the order table
        // empties, the questions come back, and the list grows from 3 to 4 rows with the new
        // server retailer.
        menu(activity, R.id.action_Refresh);
        answerUnsyncedDataDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, db.getOrderDaoController().getcount());
        menu(activity, R.id.action_Refresh);
        answerUnsyncedDataDialog(DialogInterface.BUTTON_POSITIVE);

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> rows(activity) == 4 && shows(list, "Verma Traders"));
        assertEquals(0, db.getOrderDaoController().getcount());
        assertTrue(db.getQuestionDao().getcount() > 0);
    }

    @Test
    public void notificationOfAnOrderIsCountedListedAndCleared() throws Exception {
        loggedIn();
        DashboardActivity activity = open();
        // The location is the last-known one placed in deviceWithLocation.
        assertEquals(12.9716, activity.getLocationData().getmLatitude(), 1e-6);
        // as OrderPlaceAsynctask records a placed order, and CartFragment then reports it to the activity
        Orders order = new Orders();
        order.setOrderId(5001);
        db.getNotificationDao().saveNotificationData(new Notification().getnotificationData(order, 3, "order_placed", retailer("Sharma Stores")));
        activity.onReceiveResult(1, new android.os.Bundle());
        // The badge lives in the action view of the notification menu item. Waiting for "1" covers
        // the count being refreshed after the result.
        TextView count = notificationActionView(activity).findViewById(R.id.notificationCountTextView);
        waitFor(() -> "1".contentEquals(count.getText()));

        notificationActionView(activity).performClick();
        waitFor(() -> visible(activity) instanceof NotificationFragment && rows(activity) == 2); // the row and the loading footer
        View clear = activity.findViewById(R.id.clearNotificationButton);
        assertTrue(clear.isEnabled());
        // Clearing deletes the stored notifications, leaves the empty view as the only row, and
        // disables the button.
        clear.performClick();
        NotificationDaoController notifications = db.getNotificationDao();
        waitFor(() -> notifications.getcount() == 0 && rows(activity) == 1 && !clear.isEnabled()); // the empty view
    }

    @Test
    public void clearDataTrashesOnlySyncedDataOlderThanAMonth() throws Exception {
        loggedIn();
        // There are three orders: synced and 60 days old, which is the only one both synced and
        // past a month; unsynced and 60 days old; and synced from today. So the screen must count
        // exactly 1 old order.
        Date twoMonthsAgo = daysAgo(60);
        order(1, twoMonthsAgo);
        order(0, twoMonthsAgo);
        order(1, new Date());
        DashboardActivity activity = open();

        menu(activity, R.id.action_cleardata);
        waitFor(() -> visible(activity) instanceof ClearDataFragment
                && "1".contentEquals(((TextView) activity.findViewById(R.id.oldOrderCountTextView)).getText()));
        activity.findViewById(R.id.clearJunkButton).performClick();
        // The post-action layout becoming visible marks the end of the clearing.
        waitFor(() -> activity.findViewById(R.id.clearDataPostActionLayout).getVisibility() == View.VISIBLE);

        // Two orders remain, the unsynced old one and today's, and no synced order older than 30
        // days is left.
        List<Orders> left = db.getOrderDaoController().getallOrder();
        assertEquals(2, left.size());
        assertTrue(left.stream().noneMatch(o -> o.getOrderSyncStatus() == 1 && o.getOrderRecordedDate().before(daysAgo(30))));
    }

    @Test
    public void logoutWithUnsyncedOrderAsksThenTruncatesPostsLogoutAndReturnsToLogin() throws Exception {
        loggedIn();
        // The token is kept so the server can be asked after logout whether it still accepts it.
        String token = pref.getString("auth_token");
        order(0, new Date());
        DashboardActivity activity = open();

        menu(activity, R.id.action_logout);
        answerUnsyncedDataDialog(DialogInterface.BUTTON_POSITIVE);
        // Waiting on isFinishing covers the logout request and the local cleanup before the
        // checks.
        waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserCredentialActivity.class.getName(), next.getComponent().getClassName());
        // The second read returning null shows that the login screen was started only once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, db.getOrderDaoController().getcount());
        assertNull(pref.getString("auth_token"));
        assertFalse(pref.getBoolean("ISLOGGEDIN"));
        // The licence flag survives logout, while the login flag and the token are cleared.
        assertTrue(pref.getBoolean("ISAUTHENTICATE"));
        // The configurations endpoint is called directly with the old token. The 401 shows the
        // server no longer accepts it, so the logout reached the server.
        HttpURLConnection call = (HttpURLConnection) new URL(server.url() + "api/v2/configurations?device_id=101&tsp=yes&email=" + EMAIL).openConnection();
        call.setRequestProperty("Authorization", token);
        assertEquals(401, call.getResponseCode());
    }

    @Test
    public void logoutWithAnExpiredSessionSignsOutLocallyOnce() throws Exception {
        loggedIn();
        // Every issued token is invalidated before the activity opens, so the logout request
        // itself is rejected.
        server.expireTokens();
        DashboardActivity activity = open();

        menu(activity, R.id.action_logout);
        waitFor(activity::isFinishing);

        assertEquals(UserCredentialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Even with the rejected logout, only one login screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(pref.getString("auth_token"));
    }

    @Test
    public void remarksSaveThePickedWorkStatusWithTheLocationAndTheSyncPostsIt() throws Exception {
        configured();
        DashboardActivity activity = open();

        menu(activity, R.id.action_remarks);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the dialog's spinner is the status that the server later records as
        // "Office work".
        find(dialog.getWindow().getDecorView(), Spinner.class).setSelection(1, false);
        find(dialog.getWindow().getDecorView(), EditText.class).setText("weekly review");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WorkStatusDao workStatuses = db.getWorkStatusDao();
        waitFor(() -> workStatuses.getUnsyncStatusData().size() == 1);

        // The sync job runs directly with no JobParameters. It posts the remark and marks it
        // synced, leaving no unsynced status.
        Robolectric.setupService(DataSyncJobService.class).onStartJob(null);
        waitFor(() -> server.records("user_work_statuses").size() == 1 && workStatuses.getUnsyncStatusData().isEmpty());
        JsonObject posted = server.records("user_work_statuses").get(0);
        assertEquals("Office work", posted.get("work_status").getAsString());
        assertEquals("weekly review", posted.get("remarks").getAsString());
        assertEquals(11, posted.get("user_id").getAsInt());
        // The longitude is the last-known location from deviceWithLocation, and user_id 11 is the
        // one loggedIn stored.
        assertEquals(77.5946, posted.get("longitude").getAsDouble(), 1e-6);
    }

    /**
     * The bare menu item carries only its id into the activity's menu handling.
     */
    private static void menu(DashboardActivity activity, int itemId) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(itemId));
    }

    /**
     * The dialog must be showing before its button can be pressed. The idle afterwards runs
     * whatever the click posted before the caller goes on.
     */
    private static void answerUnsyncedDataDialog(int button) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the latest list dialog (beats, PJP users) that shows the text */
    private static void pick(String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView rows = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        // Rows bind after the dialog shows, so the wait requires at least one child. Only bound
        // child views are searched, so the text must be on a row that is already laid out.
        waitFor(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shows(rows.getChildAt(i), text)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(text + " not in the dialog");
    }

    /** Whether the row of that retailer, scrolled to, says it is not scheduled for today */
    private static boolean notScheduledToday(RecyclerView list, String name) {
        // Each position is scrolled to and the looper idled so that the row gets a view holder.
        // Without the scroll, findViewHolderForAdapterPosition returns null for a row off screen.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            if (shows(row, name)) {
                return row.findViewById(R.id.tagetStatusTextView).getVisibility() == View.VISIBLE;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Depth-first search for a TextView whose text contains the string. Matching a substring lets
     * a name be found even in a row that shows more text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first view of the type in depth-first order, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A retailer planned on the day, as SaveResourcePjpAsynctask stores a PJP row (beat Market Road, a junior's PJP) */
    private void plan(int id, String name, AvailableDayData day) throws Exception {
        Resource resource = new Resource();
        resource.setResourceId(id);
        resource.setResourceName(name);
        resource.setCustomerId(id);
        resource.setBeatId(41);
        resource.setBeatName("Market Road");
        resource.setChildUserId(11);
        resource.setmSections(db.getSectionDaoController().getSectionDetail(3));
        db.getResourceDaoController().saveResourceData(resource);
        // The day row repeats beat 41 and user 11 from the resource and points to the given day,
        // so the retailer is listed on that day.
        db.getDayResourceDao().saveDayResourceData(new DayResourceData(day.getDate(), day.getName(), 41, "Market Road", 11, resource, day));
    }

    /** A customer created on the server by someone else, planned for the salesman today */
    private void newRetailerOnServer(String name) throws Exception {
        // Posts a new customer with section 3 and beat 41, using the current login's token. The
        // 200 is asserted so that a rejected create fails here rather than later in the list.
        HttpURLConnection call = (HttpURLConnection) new URL(server.url() + "api/v2/customers?device_id=101&resource=Yes&email=" + EMAIL).openConnection();
        call.setRequestMethod("POST");
        call.setDoOutput(true);
        call.setRequestProperty("Authorization", pref.getString("auth_token"));
        call.setRequestProperty("Content-Type", "application/json");
        String body = "{\"customer\":{\"mobile_no\":\"9811111111\",\"resource_attributes\":{\"name\":\"" + name
                + "\",\"section_id\":3,\"bit_resources_attributes\":[{\"bit_id\":41}]}}}";
        call.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, call.getResponseCode());
    }

    /**
     * Idling after setup runs the work posted during creation, such as menus and first loads,
     * before the test reads any views.
     */
    private DashboardActivity open() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View notificationActionView(DashboardActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(R.id.action_notification).getActionView();
    }

    private static Fragment visible(DashboardActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Item count of the visible fragment's list, including any footer or empty-view row; 0 while
     * no adapter is set.
     */
    private static int rows(DashboardActivity activity) {
        RecyclerView list = visible(activity).requireView().findViewById(R.id.recyclerView);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * The order is for retailer 301, one of the seed retailers. Status 1 means synced and 0
     * unsynced, which the clear-data and refresh tests rely on.
     */
    private void order(int syncStatus, Date recorded) throws Exception {
        Orders order = new Orders();
        order.setOrderSyncStatus(syncStatus);
        order.setResourceId(301);
        order.setOrderRecordedDate(recorded);
        db.getOrderDaoController().saveOrderData(order);
    }

    private static Resource retailer(String name) {
        Resource resource = new Resource();
        resource.setResourceName(name);
        return resource;
    }

    /**
     * Keeps the current time of day and moves back by whole days, so 60 days ago always falls
     * before daysAgo(30).
     */
    private static Date daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return calendar.getTime();
    }
}
