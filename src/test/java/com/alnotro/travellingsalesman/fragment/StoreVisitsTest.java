/*
 * Drives the dashboard's retailer and distributor lists through Robolectric to check store visits
 * end to end. Each test sets a GPS fix, picks a list, opens a card's detail dialog, and uses its
 * menu's visit-remarks entry to reach the in-time/out-time dialog; its clicks land as local visit
 * rows and as records on the test server. show or showConfigured sets activity and list, so it
 * must run before openCard, retailer, listed, newCustomer or fix. Open visits are visit rows with
 * no out-time, and tenMinutesPass back-dates them so the ten-minute rule accepts an out-time.
 * Further tests cover new customers and distributors, duplicate contact numbers, address updates
 * and stores without coordinates.
 */
package com.alnotro.travellingsalesman.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.model.customers.CustomerStates;
import com.alnotro.travellingsalesman.model.customers.Customers;
import com.alnotro.travellingsalesman.model.outletdetails.Sections;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.util.JsonParser;
import com.google.gson.JsonObject;

import org.junit.Test;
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
public class StoreVisitsTest extends FieldVisitTestCase {

    /**
     * Set by showConfigured from the dashboard it builds and read by newCustomer, fix and the
     * new-distributor test; null until then.
     */
    private DashboardActivity activity;
    /**
     * The RecyclerView that choose returns for the tapped label; retailer, listed and openCard
     * search only the rows it currently holds.
     */
    private RecyclerView list;

    @Test
    public void retailerVisitNeedsRemarksAndTenMinutesForItsOutTimeAndReachesTheServer() throws Exception {
        show(R.id.retailerActionTextView, 28.6514, 77.1907); // at Sharma General Store (301)
        Dialog detail = openCard(retailer("Sharma General Store"));
        assertEquals("Sharma General Store", text(detail, R.id.tagetStoreNameTextView));
        // Waits for the location map thumbnail to get a drawable before the detail dialog's menu
        // is used.
        waitFor(() -> ((ImageView) detail.findViewById(R.id.storeLocationMapImageView)).getDrawable() != null);
        Dialog inTime = visitRemarks(detail, R.id.exploreResourceMenuImageButton);
        // In-time is enabled because no visit is open yet.
        assertTrue(inTime.findViewById(R.id.inTimeButton).isEnabled());
        inTime.findViewById(R.id.inTimeButton).performClick();
        // The in-time click stores a visit row with no out-time, which is exactly what openVisits
        // counts.
        waitFor(() -> openVisits().size() == 1);

        Dialog outTime = visitRemarks(openCard(retailer("Sharma General Store")), R.id.exploreResourceMenuImageButton);
        // With this store's visit open, the same dialog now offers only the out-time.
        assertFalse(outTime.findViewById(R.id.inTimeButton).isEnabled());
        ((EditText) outTime.findViewById(R.id.visitRemarksEditText)).setText("took order");
        outTime.findViewById(R.id.outTimeButton).performClick();
        // The remarks are filled in, yet the out-time is refused because the in-time was just
        // recorded.
        assertEquals("Store visit time less than 10 mins", ShadowToast.getTextOfLatestToast());
        // Dismissed so that the next dialogWith waits for a freshly opened remarks dialog and does
        // not return this one.
        outTime.dismiss();
        tenMinutesPass();

        outTime = visitRemarks(openCard(retailer("Sharma General Store")), R.id.exploreResourceMenuImageButton);
        outTime.findViewById(R.id.outTimeButton).performClick();
        // Ten minutes have now passed, but the new dialog's remarks are empty, so the remarks
        // check fires and the dialog stays open.
        assertEquals("please provide visit remarks", ShadowToast.getTextOfLatestToast());
        assertTrue(outTime.isShowing());
        ((EditText) outTime.findViewById(R.id.visitRemarksEditText)).setText("took order");
        outTime.findViewById(R.id.outTimeButton).performClick();
        waitFor(() -> server.records("visiting_histories").size() == 1);
        JsonObject visit = server.records("visiting_histories").get(0);
        // Retailer visits are sent as entity type "Resource" with the retailer's id; distributor
        // visits use "Store".
        assertEquals("Resource", visit.get("visited_entity_type").getAsString());
        assertEquals(301, visit.get("visited_entity_id").getAsInt());
        assertEquals("took order", visit.get("visiting_remarks").getAsString());
        // After the upload the local row carries its out-time, so no visit is open and the dialog
        // has closed.
        waitFor(() -> openVisits().isEmpty());
        assertFalse(outTime.isShowing());
    }

    @Test
    public void secondRetailerWaitsForTheOutTimeOfTheOpenVisit() {
        show(R.id.retailerActionTextView, 28.6514, 77.1907);
        visitRemarks(openCard(retailer("Sharma General Store")), R.id.exploreResourceMenuImageButton)
                .findViewById(R.id.inTimeButton).performClick();
        waitFor(() -> openVisits().size() == 1);

        Dialog reminder = visitRemarks(openCard(retailer("Gupta Kirana")), R.id.exploreResourceMenuImageButton);
        // Opening another retailer while Sharma's visit is open shows a reminder naming the open
        // store. Only out-time is enabled there, and no second visit row is created.
        assertEquals("Provide out time for Sharma General Store", text(reminder, R.id.reminderAlertTextView));
        assertFalse(reminder.findViewById(R.id.inTimeButton).isEnabled());
        assertTrue(reminder.findViewById(R.id.outTimeButton).isEnabled());
        assertEquals(1, openVisits().size());
    }

    @Test
    public void newCustomerReachesTheServerAndItsContactNumberAgainIsADuplicate() {
        show(R.id.retailerActionTextView, 28.6514, 77.1907);
        // The first submission of this contact number is accepted; the wait ends only when the
        // form has closed and the server holds a resource with that mobile_no.
        Dialog form = newCustomer("9811100002");
        waitFor(() -> !form.isShowing() && server.records("resources").stream()
                .anyMatch(r -> "9811100002".equals(r.get("mobile_no").getAsString())));
        JsonObject customer = server.records("customers").get(0);
        // The customer record nests the shop name under resource_attributes.
        assertEquals("Verma Provisions", customer.getAsJsonObject("resource_attributes").get("name").getAsString());
        waitFor(() -> listed("Verma Provisions"));

        Dialog again = newCustomer("9811100002");
        // The same number again is refused locally with a toast, the form stays open and no second
        // customer record reaches the server.
        assertEquals("customer already exist", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isShowing());
        assertEquals(1, server.records("customers").size());
    }

    @Test
    public void eachNewCustomerIsRegisteredWithAPasswordOfItsOwn() throws Exception {
        Customers customer = new Customers();
        customer.setShopContactNo("9811100003");
        customer.setRecordedDate(new Date());
        JsonParser<Customers> parser = new JsonParser<>();
        // Builds the instant-sync JSON twice for the same Customers object and reads
        // customer.password from each. The two passwords must differ from each other and from the
        // fixed literal.
        String first = parser.genarateInstantSyncResourceJson(customer, new Sections(), new CustomerStates(1, "Active"),
                "device", "ravi@example.com", 1, 11).getJSONObject("customer").getString("password");
        String second = parser.genarateInstantSyncResourceJson(customer, new Sections(), new CustomerStates(1, "Active"),
                "device", "ravi@example.com", 1, 11).getJSONObject("customer").getString("password");
        assertNotEquals("12345678", first);
        assertNotEquals(first, second);
    }

    @Test
    public void addressUpdateReachesTheServer() throws Exception {
        show(R.id.retailerActionTextView, 28.6514, 77.1907);
        Dialog detail = openCard(retailer("Sharma General Store"));
        detail.findViewById(R.id.exploreResourceMenuImageButton).performClick();
        // The detail menu opens as a popup window; its address-update entry is reached through the
        // latest popup's content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.addressUpdateInfoLayout).performClick();
        Dialog form = dialogWith(R.id.updateCustomerAddressButton);
        // The form is prefilled with the retailer's current address; text() works here because
        // EditText is a TextView.
        assertEquals("14 Market Road, Karol Bagh", text(form, R.id.customerUpdatedAddressEditText));
        ((EditText) form.findViewById(R.id.customerUpdatedAddressEditText)).setText("16 Market Road, Karol Bagh");
        ((EditText) form.findViewById(R.id.cityUpdateEditText)).setText("New Delhi");
        ((EditText) form.findViewById(R.id.districtUpdateEditText)).setText("Central Delhi");
        ((EditText) form.findViewById(R.id.stateUpdateEditText)).setText("Delhi");
        ((EditText) form.findViewById(R.id.pincodeUpdateEditText)).setText("110005");
        form.findViewById(R.id.updateCustomerAddressButton).performClick();

        waitFor(() -> !form.isShowing());
        // findFirst().get() throws NoSuchElementException if no server resource has id 301, which
        // fails the test.
        JsonObject resource = server.records("resources").stream().filter(r -> r.get("id").getAsInt() == 301).findFirst().get();
        assertEquals("16 Market Road, Karol Bagh", resource.get("delivery_address").getAsString());
        assertEquals("110005", resource.get("pincode").getAsString());
        // The update is checked on both sides: the server record and the local resource row.
        assertEquals("16 Market Road, Karol Bagh", db().getResourceDaoController().getResourceDetail(301).getCustomerAddress());
    }

    @Test
    public void distributorVisitGetsInTimeThenOutTimeAfterTenMinutesAndReachesTheServer() throws Exception {
        show(R.id.distributorActionTextView, 28.6519, 77.1909); // at City Distributor (202)
        // Takes the first distributor row; the name assertion checks that it is City Distributor.
        Dialog detail = openCard(0, R.id.distributorDataHolderLayout);
        assertEquals("City Distributor", text(detail, R.id.distributorNameTextView));
        waitFor(() -> ((ImageView) detail.findViewById(R.id.distributorLocationMapImageView)).getDrawable() != null);

        Dialog remarks = visitRemarks(detail, R.id.exploreDistributorMenuImageButton);
        assertTrue(remarks.findViewById(R.id.inTimeButton).isEnabled());
        // Unlike the reminder case for retailers, a distributor with no open visit anywhere offers
        // in-time only.
        assertFalse(remarks.findViewById(R.id.outTimeButton).isEnabled());
        remarks.findViewById(R.id.inTimeButton).performClick();
        waitFor(() -> openVisits().size() == 1);
        // Back-dates the new in-time so that the out-time below passes the ten-minute rule.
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
    public void retailerWithoutCoordinatesIsRefusedItsInTime() throws Exception {
        // configured runs first so the seeded retailer 301 exists and can have its coordinates
        // blanked. showConfigured is used instead of show so that configured does not run again
        // after the edit.
        configured();
        Resource sharma = db().getResourceDaoController().getResourceDetail(301);
        sharma.setCustomerLatitude("");
        sharma.setCustomerLongitude("");
        db().getResourceDaoController().updateData(sharma);
        showConfigured(R.id.retailerActionTextView, LATITUDE, LONGITUDE);
        visitRemarks(openCard(retailer("Sharma General Store")), R.id.exploreResourceMenuImageButton).findViewById(R.id.inTimeButton).performClick();
        assertEquals("Issue in store location please update store location", ShadowToast.getTextOfLatestToast());
        // The refusal happens at in-time, so no visit row is written.
        assertTrue(openVisits().isEmpty());
    }

    @Test
    public void distributorWithoutCoordinatesIsRefusedItsInTime() throws Exception {
        configured();
        Stores city = db().getDistributorDao().getStoreDetail(202);
        city.setStoreLatitude("");
        city.setStoreLongitude("");
        db().getDistributorDao().updateData(city);
        showConfigured(R.id.distributorActionTextView, LATITUDE, LONGITUDE);
        Dialog remarks = visitRemarks(openCard(0, R.id.distributorDataHolderLayout), R.id.exploreDistributorMenuImageButton);
        // For distributors, the missing-coordinates toast already appears when the dialog opens,
        // and again on the in-time click.
        assertEquals("Store latitude and longitude not available!!", ShadowToast.getTextOfLatestToast());
        remarks.findViewById(R.id.inTimeButton).performClick();
        assertEquals("Store latitude and longitude not available!!", ShadowToast.getTextOfLatestToast());
        assertTrue(openVisits().isEmpty());
    }

    @Test
    public void outTimeFromAnotherDistributorsDialogClosesTheOpenVisit() throws Exception {
        show(R.id.distributorActionTextView, LATITUDE, LONGITUDE); // still at Central Warehouse (201), where the visit is open
        // Seeds an open visit at Central Warehouse built from the current fix, then ages it past
        // ten minutes.
        openVisit(1, new VisitHistoryData().buildStoreVisitData(LATITUDE, LONGITUDE, db().getDistributorDao().getStoreDetail(201), 11));
        tenMinutesPass();

        Dialog gate = visitRemarks(openCard(0, R.id.distributorDataHolderLayout), R.id.exploreDistributorMenuImageButton);
        // The card opened is the first distributor, but the dialog asks for the out-time of the
        // warehouse visit that is already open.
        assertEquals("Prodive out time for Central Warehouse", text(gate, R.id.reminderAlertTextView));
        ((EditText) gate.findViewById(R.id.visitRemarksEditText)).setText("left early");
        gate.findViewById(R.id.outTimeButton).performClick();
        waitFor(() -> server.records("visiting_histories").size() == 1);
        // The out-time closes the warehouse visit (201), not the store whose card was tapped.
        assertEquals(201, server.records("visiting_histories").get(0).get("visited_entity_id").getAsInt());
        waitFor(() -> openVisits().isEmpty());
    }

    @Test
    public void newDistributorAfterAPoorFixIsSavedForTheSyncAndListed() throws Exception {
        show(R.id.distributorActionTextView, 28.6519, 77.1909);
        // Waits until the list has at least one bound row before new fixes are sent.
        waitFor(() -> list.getAdapter().getItemCount() >= 1 && list.findViewHolderForAdapterPosition(0) != null);
        // Accuracy 80 m is above the 50 m limit named in the toast; the later 10 m fix passes.
        fix(28.6519, 77.1909, 80);
        // tap sends real touch events rather than performClick, so the fab reacts only if it is
        // clickable.
        tap(activity.findViewById(R.id.fab));
        assertEquals("your location accuracy is more than 50 m", ShadowToast.getTextOfLatestToast());
        fix(28.6519, 77.1909, 10);
        tap(activity.findViewById(R.id.fab));
        Dialog form = dialogWith(R.id.createStoreButton);
        ((EditText) form.findViewById(R.id.storeNameEditText)).setText("Anand Traders");
        ((EditText) form.findViewById(R.id.storeContactEditText)).setText("9811100001");
        ((EditText) form.findViewById(R.id.storeAddressEditText)).setText("7 Canal Road");
        form.findViewById(R.id.createStoreButton).performClick();

        waitFor(() -> !form.isShowing() && listed("Anand Traders"));
        List<Stores> unsynced = db().getDistributorDao().getallUnsyncStore();
        assertEquals(1, unsynced.size());
        // The new distributor stays in the local table, unsynced, as a secondary_store, with
        // latitude stored as the string of the fix.
        assertEquals("secondary_store", unsynced.get(0).getStorePriority());
        assertEquals("28.6519", unsynced.get(0).getStoreLatitude());
    }

    // ---------------------------------------------------------------- helpers

    /** The card of that retailer, once the list shows it */
    private View retailer(String name) {
        // findViewsWithText matches a case-insensitive substring, so a name contained in another
        // store's name picks the first row that contains it.
        waitFor(() -> listed(name));
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                // Returns the card container inside the matching row, which is the view openCard
                // expects for retailer cards.
                return list.getChildAt(i).findViewById(R.id.targetStoreHolderLayout);
            }
        }
        // Reached only if the matching row left the list between the wait and the scan.
        throw new AssertionError(name + " not listed");
    }

    /** Fills the new-customer form, opened from the dashboard's create-customer button, and submits it */
    private Dialog newCustomer(String contactNo) {
        // The main fab has to be clicked first; the create-customer fab is clicked right after it.
        activity.findViewById(R.id.fab).performClick();
        activity.findViewById(R.id.createCustomerFab).performClick();
        Dialog form = dialogWith(R.id.createCustomerButton);
        ((EditText) form.findViewById(R.id.firstNameEditText)).setText("Mohan");
        ((EditText) form.findViewById(R.id.lastNameEditText)).setText("Verma");
        ((EditText) form.findViewById(R.id.resourceUniqueNoEditText)).setText("RT-9002");
        ((EditText) form.findViewById(R.id.newResourceNameEditText)).setText("Verma Provisions");
        ((EditText) form.findViewById(R.id.customerContactEditText)).setText(contactNo);
        ((EditText) form.findViewById(R.id.customerAddressEditText)).setText("9 Pusa Road");
        ((Spinner) form.findViewById(R.id.beatSelectionSpinner)).setSelection(1);
        // Spinner selection callbacks are posted to the main looper; idling delivers them before
        // the form is submitted.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.createCustomerButton).performClick();
        return form;
    }

    /** Configured, the 100 m rule on; the dashboard with a GPS fix at that place, that list chosen */
    private void show(int labelId, double latitude, double longitude) {
        configured();
        showConfigured(labelId, latitude, longitude);
    }

    private void showConfigured(int labelId, double latitude, double longitude) {
        // Written before the dashboard is built, so the dashboard starts with the location rule
        // on.
        pref.addOrUpdateBoolean("is_location_validation", true);
        activity = dashboard();
        // Accuracy 10 m keeps the fix under the 50 m limit checked when a new distributor is
        // created.
        fix(latitude, longitude, 10);
        list = choose(activity, labelId);
    }

    /** A GPS fix, 11 s after the last (the dashboard asks for one every 10 s at most) */
    private void fix(double latitude, double longitude, float accuracy) {
        // Advancing the looper first keeps two fixes in a row from landing within the same 10 s
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        // Both wall-clock and elapsed-realtime stamps are set to now, so the fix carries current
        // timestamps.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(location);
    }

    /** A finger's tap: a view that is not clickable ignores it */
    private static void tap(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // DOWN at time 0 and UP 10 ms later, both at the view's centre in its own coordinates,
        // form a tap short enough not to count as a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // A View performs its click from a runnable posted on ACTION_UP, so the looper is idled to
        // run it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a card of the list and returns the detail dialog it opens */
    private Dialog openCard(int position, int cardId) {
        // The row may not be bound yet, so this waits for both the view holder and the card inside
        // it.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).itemView.findViewById(cardId) != null);
        return openCard(list.findViewHolderForAdapterPosition(position).itemView.findViewById(cardId));
    }

    private Dialog openCard(View card) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the lists ignore taps within 2 s
        card.performClick();
        // Retailer cards (targetStoreHolderLayout) open a dialog with the resource menu button;
        // any other card id is taken as a distributor card.
        return dialogWith(card.getId() == R.id.targetStoreHolderLayout ? R.id.exploreResourceMenuImageButton : R.id.exploreDistributorMenuImageButton);
    }

    /** "Visit remarks" of the detail dialog's menu: the in-time / out-time dialog */
    private Dialog visitRemarks(Dialog detail, int menuButtonId) {
        // The menu button shows a popup window, and the visit-remarks entry is clicked inside its
        // content view.
        detail.findViewById(menuButtonId).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.visitRemarksTextView).performClick();
        // The out-time button identifies the remarks dialog, whether it shows the normal in/out
        // choice or the reminder for another open visit.
        return dialogWith(R.id.outTimeButton);
    }

    /** The dialog on screen that holds that view, once shown (progress dialogs come and go before it) */
    private static Dialog dialogWith(int viewId) {
        // All three conditions are checked again on each poll, so a closed latest dialog or one
        // without the view keeps the wait going.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The in-time recorded 11 minutes earlier, as the 10-minute rule reads it */
    private void tenMinutesPass() throws Exception {
        for (VisitHistoryData visit : openVisits()) {
            // Subtracts 11 × 60 × 1000 = 660000 ms. Eleven minutes rather than ten keeps the
            // elapsed time over the limit even though some milliseconds pass before the out-time
            // is checked.
            visit.setRecordedDate(new Date(visit.getRecordedDate().getTime() - 11 * 60 * 1000));
            // The change is written back to the database, because the out-time check reads the
            // stored in-time.
            db().getVisitHistoryDao().updateVisitHistoryData(visit);
        }
    }

    private List<VisitHistoryData> openVisits() {
        try {
            List<VisitHistoryData> visits = db().getVisitHistoryDao().getallVisitHistoryData();
            // An out-time of null marks a visit as still open; visits that already have one are
            // dropped.
            visits.removeIf(v -> v.getOutTime() != null);
            return visits;
        } catch (Exception e) {
            // The checked DAO exception is wrapped so that openVisits can be called inside waitFor
            // lambdas.
            throw new AssertionError(e);
        }
    }

    private boolean listed(String name) {
        ArrayList<View> found = new ArrayList<>();
        // Searches only the rows the RecyclerView currently holds, with the same case-insensitive
        // substring match as retailer.
        list.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
