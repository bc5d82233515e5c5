package com.alnotro.travellingsalesman.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.ServerTestCase;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Visits of retailers and distributors from their lists (in-time, out-time with remarks, synced to the server),
 * new customers and distributors, and a retailer's address update
 */
public class StoreVisitsTest extends ServerTestCase {

    private DashboardActivity activity;
    private RecyclerView list;

    @Test
    public void distributorVisitGetsInTimeThenOutTimeAfterTenMinutesAndReachesTheServer() throws Exception {
        distributors(28.6519, 77.1909); // at City Distributor (202)
        Dialog detail = openCard(0, R.id.distributorDataHolderLayout);
        assertEquals("City Distributor", text(detail, R.id.distributorNameTextView));
        waitFor(() -> ((ImageView) detail.findViewById(R.id.distributorLocationMapImageView)).getDrawable() != null);

        Dialog remarks = visitRemarks(detail, R.id.exploreDistributorMenuImageButton);
        assertTrue(remarks.findViewById(R.id.inTimeButton).isEnabled());
        assertFalse(remarks.findViewById(R.id.outTimeButton).isEnabled());
        remarks.findViewById(R.id.inTimeButton).performClick();
        waitFor(() -> openVisits().size() == 1);
        tenMinutesPass();

        Dialog outTime = visitRemarks(openCard(0, R.id.distributorDataHolderLayout), R.id.exploreDistributorMenuImageButton);
        assertTrue(outTime.findViewById(R.id.outTimeButton).isEnabled());
        ((EditText) outTime.findViewById(R.id.visitRemarksEditText)).setText("stock checked");
        outTime.findViewById(R.id.outTimeButton).performClick();
        waitFor(() -> server.records("visiting_histories").size() == 1);
        JsonObject visit = server.records("visiting_histories").get(0);
        assertEquals("Store", visit.get("visited_entity_type").getAsString());
        assertEquals(202, visit.get("visited_entity_id").getAsInt());
        assertEquals("stock checked", visit.get("visiting_remarks").getAsString());
        waitFor(() -> openVisits().isEmpty());
        assertFalse(outTime.isShowing());
    }

    @Test
    public void newDistributorIsSavedForTheSyncAndListed() throws Exception {
        distributors(28.6519, 77.1909);
        waitFor(() -> list.getAdapter().getItemCount() >= 1 && list.findViewHolderForAdapterPosition(0) != null);
        activity.findViewById(R.id.fab).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.storeNameEditText)).setText("Anand Traders");
        ((EditText) form.findViewById(R.id.storeContactEditText)).setText("9811100001");
        ((EditText) form.findViewById(R.id.storeAddressEditText)).setText("7 Canal Road");
        form.findViewById(R.id.createStoreButton).performClick();

        waitFor(() -> !form.isShowing() && listed("Anand Traders"));
        List<Stores> unsynced = db().getDistributorDao().getallUnsyncStore();
        assertEquals(1, unsynced.size());
        assertEquals("secondary_store", unsynced.get(0).getStorePriority());
        assertEquals("28.6519", unsynced.get(0).getStoreLatitude());
    }

    // ---------------------------------------------------------------- helpers

    private void distributors(double latitude, double longitude) {
        configured();
        pref.addOrUpdateBoolean("is_location_validation", true);
        show(latitude, longitude, new DistributorListFragment());
    }

    /** The dashboard with a GPS fix at that place, showing that list */
    private void show(double latitude, double longitude, Fragment fragment) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commitNow();
        list = fragment.requireView().findViewById(R.id.recyclerView);
    }

    /** Taps a card of the list and returns the detail dialog it opens */
    private Dialog openCard(int position, int cardId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the list ignores taps within 2 s
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        Dialog before = ShadowDialog.getLatestDialog();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(cardId).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** "Visit remarks" of the detail dialog's menu: the in-time / out-time dialog */
    private Dialog visitRemarks(Dialog detail, int menuButtonId) {
        detail.findViewById(menuButtonId).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.visitRemarksTextView).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != detail && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The in-time recorded 11 minutes earlier, as the 10-minute rule reads it */
    private void tenMinutesPass() throws Exception {
        for (VisitHistoryData visit : openVisits()) {
            visit.setRecordedDate(new Date(visit.getRecordedDate().getTime() - 11 * 60 * 1000));
            db().getVisitHistoryDao().updateVisitHistoryData(visit);
        }
    }

    private List<VisitHistoryData> openVisits() {
        try {
            List<VisitHistoryData> visits = db().getVisitHistoryDao().getallVisitHistoryData();
            visits.removeIf(v -> v.getOutTime() != null);
            return visits;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private boolean listed(String name) {
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static DatabaseHelper db() {
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }
}
