package com.alnotro.travellingsalesman.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.daocontroller.NotificationDaoController;
import com.alnotro.travellingsalesman.ServerTestCase;
import com.alnotro.travellingsalesman.fragment.ClearDataFragment;
import com.alnotro.travellingsalesman.fragment.NotificationFragment;
import com.alnotro.travellingsalesman.model.notifications.Notification;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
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
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(12.9716);
        location.setLongitude(77.5946);
        location.setAccuracy(8);
        location.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void notificationOfAnOrderIsCountedListedAndCleared() throws Exception {
        loggedIn();
        DashboardActivity activity = open();
        assertEquals(12.9716, activity.getLocationData().getmLatitude(), 1e-6);
        // as OrderPlaceAsynctask records a placed order, and CartFragment then reports it to the activity
        Orders order = new Orders();
        order.setOrderId(5001);
        db.getNotificationDao().saveNotificationData(new Notification().getnotificationData(order, 3, "order_placed", retailer("Sharma Stores")));
        activity.onReceiveResult(1, new android.os.Bundle());
        TextView count = notificationActionView(activity).findViewById(R.id.notificationCountTextView);
        waitFor(() -> "1".contentEquals(count.getText()));

        notificationActionView(activity).performClick();
        waitFor(() -> visible(activity) instanceof NotificationFragment && rows(activity) == 2); // the row and the loading footer
        View clear = activity.findViewById(R.id.clearNotificationButton);
        assertTrue(clear.isEnabled());
        clear.performClick();
        NotificationDaoController notifications = db.getNotificationDao();
        waitFor(() -> notifications.getcount() == 0 && rows(activity) == 1 && !clear.isEnabled()); // the empty view
    }

    @Test
    public void clearDataTrashesOnlySyncedDataOlderThanAMonth() throws Exception {
        loggedIn();
        Date twoMonthsAgo = daysAgo(60);
        order(1, twoMonthsAgo);
        order(0, twoMonthsAgo);
        order(1, new Date());
        DashboardActivity activity = open();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_cleardata));
        waitFor(() -> visible(activity) instanceof ClearDataFragment
                && "1".contentEquals(((TextView) activity.findViewById(R.id.oldOrderCountTextView)).getText()));
        activity.findViewById(R.id.clearJunkButton).performClick();
        waitFor(() -> activity.findViewById(R.id.clearDataPostActionLayout).getVisibility() == View.VISIBLE);

        List<Orders> left = db.getOrderDaoController().getallOrder();
        assertEquals(2, left.size());
        assertTrue(left.stream().noneMatch(o -> o.getOrderSyncStatus() == 1 && o.getOrderRecordedDate().before(daysAgo(30))));
    }

    @Test
    public void logoutWithUnsyncedOrderAsksThenTruncatesPostsLogoutAndReturnsToLogin() throws Exception {
        loggedIn();
        String token = pref.getString("auth_token");
        order(0, new Date());
        DashboardActivity activity = open();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserCredentialActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, db.getOrderDaoController().getcount());
        assertNull(pref.getString("auth_token"));
        assertFalse(pref.getBoolean("ISLOGGEDIN"));
        assertTrue(pref.getBoolean("ISAUTHENTICATE"));
        HttpURLConnection call = (HttpURLConnection) new URL(server.url() + "api/v2/configurations?device_id=101&tsp=yes&email=" + EMAIL).openConnection();
        call.setRequestProperty("Authorization", token);
        assertEquals(401, call.getResponseCode());
    }

    private DashboardActivity open() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static View notificationActionView(DashboardActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(R.id.action_notification).getActionView();
    }

    private static Fragment visible(DashboardActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static int rows(DashboardActivity activity) {
        RecyclerView list = visible(activity).requireView().findViewById(R.id.recyclerView);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private void order(int syncStatus, Date recorded) throws Exception {
        Orders order = new Orders();
        order.setOrderSyncStatus(syncStatus);
        order.setResourceId(301);
        order.setOrderRecordedDate(recorded);
        db.getOrderDaoController().saveOrderData(order);
    }

    private static com.alnotro.travellingsalesman.model.resources.Resource retailer(String name) {
        com.alnotro.travellingsalesman.model.resources.Resource resource = new com.alnotro.travellingsalesman.model.resources.Resource();
        resource.setResourceName(name);
        return resource;
    }

    private static Date daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return calendar.getTime();
    }
}
