package com.alnotro.travellingsalesman.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.ServerTestCase;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.asynctask.visit.SaveOrUpdateVisitRemarksAsynctask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Configured from the stand-in server, at a known location, with a visit open (saved by the app's own visit task, as
 * the in-time of the visit dialog does)
 */
public abstract class FieldVisitTestCase extends ServerTestCase {

    /**
     * The GPS fix the dashboard gets, and the place of the visits opened with these coordinates.
     */
    protected static final double LATITUDE = 28.5355, LONGITUDE = 77.2910;

    protected DatabaseHelper db() {
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Saves a visit's in-time through the app's own task and blocks until it reports success. Any
     * error fails the test with the app's message.
     */
    protected void openVisit(int entityType, VisitHistoryData inTime) {
        // A one-element array, so the anonymous listener can set it and waitFor can poll it.
        boolean[] saved = new boolean[1];
        new SaveOrUpdateVisitRemarksAsynctask(RuntimeEnvironment.getApplication(), entityType, inTime, 1, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String s) {
                saved[0] = true;
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        }).executeOnExecutor();
        waitFor(() -> saved[0]);
    }

    /** The dashboard with the location permission granted and a GPS fix at the store */
    protected DashboardActivity dashboard() {
        return dashboardController().get();
    }

    /** The dashboard's controller, for a test that also stops and resumes it */
    protected ActivityController<DashboardActivity> dashboardController() {
        // The permission, the provider and the fix are all set before the activity is built, so
        // they are in place when it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        location.setAccuracy(10);
        // The fix carries the current time, so it is recent when the app reads it.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        return Robolectric.buildActivity(DashboardActivity.class).setup();
    }

    /**
     * Drags the chooser's FAB onto that label (Distributor up, Retailer down) with a finger's touch events; returns the
     * list it opens
     */
    protected static RecyclerView choose(DashboardActivity activity, int labelId) {
        View fab = activity.findViewById(R.id.togglePedlarActionFab);
        View label = activity.findViewById(labelId);
        int[] at = new int[2];
        label.getLocationOnScreen(at);
        // Vertical centre of the label on screen. For example, a label at top 400 with height 60
        // gives y = 430.
        float y = at[1] + label.getHeight() / 2f;
        // Down on the FAB, then move and lift at the label's height with x unchanged, so only y
        // decides which label the drop lands on.
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fab.getX(), fab.getY(), 0));
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, fab.getX(), y, 0));
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, fab.getX(), y, 0));
        // Runs the fragment change the drop started, before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).requireView().findViewById(R.id.recyclerView);
    }

    /**
     * From the dashboard's retailer list (the chooser dragged down to it in distribution mode): the card of the retailer
     * of that name, then that button of its dialog, or that item of the dialog's menu
     */
    protected static void fromRetailerCard(DashboardActivity activity, String retailer, int viewId) {
        // Drags only when the retailer list is not already shown, so repeated calls in one test
        // reuse it.
        if (!(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SalesmanTargetStoreListFragment))
            choose(activity, R.id.retailerActionTextView);
        RecyclerView list = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).requireView()
                .findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the list ignores taps within 2 s
        ArrayList<View> name = new ArrayList<>();
        // Polled until a row with that name is bound. Only the first match is clicked.
        waitFor(() -> {
            list.findViewsWithText(name, retailer, View.FIND_VIEWS_WITH_TEXT);
            return !name.isEmpty();
        });
        list.findContainingItemView(name.get(0)).performClick();
        // The detail dialog is recognised by its order button, so any other dialog still showing
        // does not count.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.takeOrderButton) != null);
        Dialog detail = ShadowDialog.getLatestDialog();
        // Views on the dialog itself are clicked directly. Any other id is taken from the overflow
        // popup menu.
        if (detail.findViewById(viewId) != null) {
            detail.findViewById(viewId).performClick();
        } else {
            detail.findViewById(R.id.exploreResourceMenuImageButton).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(viewId).performClick();
        }
        // Runs what the click posted, so the caller sees the new screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view of that id in a row of a product list, once the list shows it */
    protected static void clickInRow(RecyclerView list, int position, int viewId) {
        // the lists ignore a click within a second of the last one (time counted from 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits until that row is bound and shows the view, since rows bind after the list's data
        // arrives.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    /**
     * A listener that passes each response on and turns any error into a test failure.
     */
    protected static <T> ResponseListener<T> listener(Consumer<T> onResponse) {
        return new ResponseListener<T>() {
            @Override
            public void onResponseReceive(T t) {
                onResponse.accept(t);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        };
    }
}
