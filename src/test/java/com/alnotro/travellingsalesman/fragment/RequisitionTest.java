/*
 * Drives a requisition end to end through the dashboard UI under Robolectric. With a visit open at
 * store 202, a distributor card opens the product screen, two products go into the cart through
 * quantity dialogs, and the cart's create dialog is submitted once a title, a primary store and
 * both dates are given. The helpers find the right product fragment, reach the cart fragment and
 * answer the date picker. The test then checks the JSON the test server recorded and reads the
 * requisition back through the history task.
 */
package com.alnotro.travellingsalesman.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.asynctask.requisition.RetrieveRequisitionHistoryDataAsynctask;
import com.alnotro.travellingsalesman.model.category.DbStoreProductCategory;
import com.alnotro.travellingsalesman.model.requisition.DbRequisitionResponse;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * From a visited distributor's card, store products go into the requisition cart and the requisition goes to a
 * primary store
 */
public class RequisitionTest extends FieldVisitTestCase {

    /**
     * Set by the test before any helper runs; addToCart, cartView and pickDate all look up
     * fragments through it.
     */
    private DashboardActivity activity;

    @Test
    public void requisitionOfTwoStoreProductsNeedsTitleAndDatesAndReachesServerAndHistory() throws Exception {
        configured();
        assertTrue(pref.getBoolean("distribution_mode"));
        // The open visit is at store 202, the same store the sent request later names as store_id.
        openVisit(1, new VisitHistoryData().buildStoreVisitData(LATITUDE, LONGITUDE, db().getDistributorDao().getStoreDetail(202), 11));
        activity = dashboard();
        RecyclerView distributors = choose(activity, R.id.distributorActionTextView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the list ignores taps within 2 s
        clickInRow(distributors, 0, R.id.distributorDataHolderLayout);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.makeRequisitionButton) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.makeRequisitionButton).performClick();

        // A lone "." is refused with a toast and leaves the quantity dialog open, so it is
        // dismissed before the next product is added.
        addToCart(31, ".");
        assertEquals("please enter valid quantity", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        // The first row of categories 31 and 32 each go in, so the cart counter reads "2 items".
        addToCart(31, "3");
        addToCart(32, "5");
        TextView cartCount = activity.findViewById(R.id.requisitionQtyTextView);
        waitFor(() -> cartCount.getText().toString().equals("2 items"));

        activity.findViewById(R.id.requisitionCartInfoLayout).performClick();
        // cartView stays null until the cart container holds a CreateRequisitionFragment, so this
        // wait covers both the fragment swap and the button becoming enabled.
        waitFor(() -> cartView() != null && cartView().findViewById(R.id.CreateRequisitionButton).isEnabled());
        cartView().findViewById(R.id.CreateRequisitionButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.requsitionTitleEditText) != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button create = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The first click, with an empty title, is refused by an error on the title's input layout
        // rather than a toast.
        create.performClick();
        assertEquals(activity.getString(R.string.err_requiredmsg_requisition_title),
                String.valueOf(((TextInputLayout) dialog.findViewById(R.id.requsitionTitleInputLayout)).getError()));
        ((EditText) dialog.findViewById(R.id.requsitionTitleEditText)).setText("Weekly refill");
        ((Spinner) dialog.findViewById(R.id.primaryStoreSelectionSpinner)).setSelection(1);
        waitFor(() -> true);
        // With the title and spinner entry 1 set (sent as to_store 201), this click still fails
        // for the missing from date: a toast appears and the dialog stays open.
        create.performClick();
        assertEquals(activity.getString(R.string.err_requiredmsg_fromdate), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The from date is tomorrow and the to date a week ahead, both counted from today's
        // calendar.
        pickDate(dialog, R.id.requisitionFromDateTextView, 1);
        pickDate(dialog, R.id.requisitionToDateTextView, 7);
        create.performClick();

        // After the server stores the request, the cart counter reads " 0 item", leading space
        // included.
        waitFor(() -> server.records("requisitions").size() == 1 && cartCount.getText().toString().equals(" 0 item"));
        JsonObject sent = server.records("requisitions").get(0);
        assertEquals("Weekly refill", sent.get("name").getAsString());
        assertEquals(202, sent.get("store_id").getAsInt());
        assertEquals(201, sent.get("to_store").getAsInt());
        JsonArray products = sent.getAsJsonArray("products");
        assertEquals(2, products.size());
        // Summing the two amounts (3 + 5 = 8, within 0.001) keeps the check independent of the
        // order of products in the array.
        assertEquals(3.0 + 5.0, products.get(0).getAsJsonObject().get("product_ammount").getAsDouble()
                + products.get(1).getAsJsonObject().get("product_ammount").getAsDouble(), 0.001);

        // A one-element array lets the listener lambda hand its result out, since a lambda can
        // only capture effectively final locals.
        DbRequisitionResponse[] history = new DbRequisitionResponse[1];
        new RetrieveRequisitionHistoryDataAsynctask(RuntimeEnvironment.getApplication(), 1, 20, listener(r -> history[0] = r)).executeOnExecutor();
        waitFor(() -> history[0] != null);
        assertEquals(1, (int) history[0].getCount()); // the requisitions of the month, not the orders
        assertEquals(1, history[0].getRequisitions().size());
        Requisitions listed = history[0].getRequisitions().get(0);
        assertEquals("Weekly refill", listed.getRequisitionTitle());
        assertEquals(1, listed.getSyncStatus());
    }

    private void addToCart(int subCategoryId, String quantity) {
        // The same one-element holder; once a poll finds a match it stays set, and if several
        // fragments match, the last one seen wins.
        Fragment[] products = new Fragment[1];
        waitFor(() -> {
            // Walks two levels of child fragments under the container, taking a
            // DistributorProductFragment whose view exists and whose category argument has the
            // wanted id; a missing container yields an empty list, so the wait simply continues.
            for (Fragment sub : fragments(activity.getSupportFragmentManager().findFragmentByTag("STORE_PRODUCT_CONTAINER_FRAGMENT")))
                for (Fragment f : fragments(sub))
                    if (f instanceof DistributorProductFragment && f.getView() != null
                            && ((DbStoreProductCategory) f.getArguments().getParcelable("CATEGORYLISTTRANSITION_KEY")).getCategoryId() == subCategoryId)
                        products[0] = f;
            return products[0] != null;
        });
        RecyclerView list = products[0].getView().findViewById(R.id.distributorProductRecyclerView);
        // Only the first product row of the category is used; its add button opens the quantity
        // dialog fetched next.
        clickInRow(list, 0, R.id.addToReqCartImageButton);
        AlertDialog qtyDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) qtyDialog.findViewById(R.id.requiredReqProductQtyEditText)).setText(quantity);
        qtyDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static List<Fragment> fragments(Fragment parent) {
        // A null parent gives an empty list, which lets the search loop run before the fragments
        // exist.
        return parent == null ? Collections.emptyList() : parent.getChildFragmentManager().getFragments();
    }

    private android.view.View cartView() {
        Fragment cart = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentCartContainer);
        // Null while the container holds anything else or nothing, so callers can poll it.
        return cart instanceof CreateRequisitionFragment ? cart.getView() : null;
    }

    private void pickDate(AlertDialog dialog, int dateViewId, int daysAhead) {
        dialog.findViewById(dateViewId).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("datepicker") != null);
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("datepicker");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        // The date goes straight to the picker's listener with Calendar's zero-based month;
        // Calendar.add handles roll-over, so 7 days after the 28th of a 30-day month gives the 5th
        // of the next month.
        picker.getOnDateSetListener().onDateSet(picker, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.dismiss();
        // Waiting for the tag to disappear keeps the next pickDate from finding this old picker
        // instead of the new one.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("datepicker") == null);
    }
}
