/*
 * Works at retailer 301 during an open visit. Orders are built through the menu's product
 * fragments and the cart, then placed as instant or future orders; when the distribution_mode
 * preference is on, store 201 is chosen. The tests check the order JSON on the server, the local
 * notification and order history, and the server order list reached from the retailer card. Other
 * tests cover the cart's minimum of one, an expired session on the order history, a quantity of
 * ".", and stock quantities that DataSyncJobService sends. The dashboard is created lazily on the
 * first card action, so a test can change preferences beforehand.
 */
package com.alnotro.travellingsalesman.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.asynctask.notification.GetAllNotificationAsynctask;
import com.alnotro.travellingsalesman.asynctask.order.RetrieveOrderHistoryDataAsynctask;
import com.alnotro.travellingsalesman.daocontroller.StoreProductQtyDaoController;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.category.DbProductCategory;
import com.alnotro.travellingsalesman.model.notifications.DbNotificationResponse;
import com.alnotro.travellingsalesman.model.order.DbOrderResponse;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.service.DataSyncJobService;
import com.alnotro.travellingsalesman.view.MaterialSearchView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * At a visited retailer: an order through the menu and the cart, the retailer's order history from the server,
 * store stock quantities
 */
public class OrderTest extends FieldVisitTestCase {

    private DashboardActivity activity;
    private Resource resource;

    @Before
    public void retailerVisitOpen() throws Exception {
        configured();
        Resource resource = db().getResourceDaoController().getResourceDetail(301);
        openVisit(2, new VisitHistoryData().buildVisitData(1, LATITUDE, LONGITUDE, resource, 11));
    }

    /** Sharma General Store's card, then that button of its dialog, or that item of the dialog's menu */
    private void fromRetailerCard(int viewId) {
        // The dashboard is built only here, after a test has set preferences such as
        // distribution_mode and store_qty.
        if (activity == null)
            activity = dashboard();
        fromRetailerCard(activity, "Sharma General Store", viewId);
    }

    @Test
    public void orderOfTwoProductsReachesServerNotificationsAndHistories() {
        // An instant order, so status 1 is expected, compared with 8 for a future order.
        placeOrder(false);
        JsonObject order = server.records("orders").get(0).getAsJsonObject();
        assertEquals(1, order.get("order_status_id").getAsInt());
        assertEquals(301, order.get("deliverable_id").getAsInt());
        JsonArray lines = order.getAsJsonArray("order_details_attributes");
        assertEquals(2, lines.size());
        // Store 201 is the one placePurchase's distribution dialog selects when distribution mode
        // is on.
        assertEquals(201, lines.get(0).getAsJsonObject().get("store_id").getAsInt());
        assertEquals(501, lines.get(0).getAsJsonObject().get("menu_product_id").getAsInt());
        assertEquals(2.0, lines.get(0).getAsJsonObject().get("quantity").getAsDouble(), 0.001);
        assertEquals(502, lines.get(1).getAsJsonObject().get("menu_product_id").getAsInt());
        assertEquals(3.0, lines.get(1).getAsJsonObject().get("quantity").getAsDouble(), 0.001);
        // The server total is 2 × 105 + 3 × 210 = 840.0. The local order history below expects 2 ×
        // 100 + 3 × 200 = 800.0.
        assertEquals(2 * 105.0 + 3 * 210.0, order.get("order_subtotal").getAsDouble(), 0.001);

        // Single-element arrays let the listener lambdas store their results. Both tasks are
        // started before a single wait for the two of them.
        DbNotificationResponse[] notifications = new DbNotificationResponse[1];
        new GetAllNotificationAsynctask(RuntimeEnvironment.getApplication(), 1, 20, listener(n -> notifications[0] = n)).executeOnExecutor();
        DbOrderResponse[] history = new DbOrderResponse[1];
        new RetrieveOrderHistoryDataAsynctask(RuntimeEnvironment.getApplication(), 1, 20, listener(h -> history[0] = h)).executeOnExecutor();
        waitFor(() -> notifications[0] != null && history[0] != null);
        assertEquals("Order", notifications[0].getNotifications().get(0).getNotificationType());
        Orders local = history[0].getOrders().get(0);
        assertEquals(1, local.getOrderSyncStatus());
        // The locally stored order has sync status 1 and a subtotal of 800.0.
        assertEquals(2 * 100.0 + 3 * 200.0, local.getOrderSubtotal(), 0.001);

        // back on the list, the server's order history of the retailer lists it
        activity.onBackPressed();
        fromRetailerCard(R.id.orderInfoTextView);
        RecyclerView orders = firstRow(R.id.orderDetailButton);
        // texts() flattens the whole row, so the order's server id only has to appear somewhere in
        // it as "ORD-" followed by the id.
        assertTrue(texts(orders.findViewHolderForAdapterPosition(0).itemView).contains("ORD-" + order.get("id").getAsInt()));
    }

    @Test
    public void futureOrderCarriesItsDate() {
        // With distribution mode off, placeOrder skips the store dialog.
        pref.addOrUpdateBoolean("distribution_mode", false);
        String date = placeOrder(true);
        JsonObject order = server.records("orders").get(0).getAsJsonObject();
        assertEquals(8, order.get("order_status_id").getAsInt());
        // %tF gives the yyyy-MM-dd form of the day chosen in placeOrder, and the sent date only
        // has to begin with it.
        assertTrue(order.get("delivary_date").getAsString().startsWith(date));
    }

    @Test
    public void cartLineCannotGoBelowOne() {
        fromRetailerCard(R.id.takeOrderButton);
        // Category 11's first product is added with quantity 1.
        addToCart(11, "1");
        View line = openCart().findViewHolderForAdapterPosition(0).itemView;
        line.findViewById(R.id.buttonEditCartItem).performClick();
        line.findViewById(R.id.buttonDecreaseCartItem).performClick();
        // Decreasing from 1 is refused with a toast, and the quantity shown stays "1".
        assertEquals("cannot decrease item count", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) line.findViewById(R.id.cartItemQtyTextView)).getText().toString());
    }

    @Test
    public void expiredSessionOnOrderHistoryAsksToLogIn() {
        server.expireTokens();
        fromRetailerCard(R.id.orderInfoTextView);
        // After the tokens expire, the first row of the order list shows a retry button instead of
        // orders, and that button is labelled "Login".
        RecyclerView orders = firstRow(R.id.retryButton);
        TextView login = orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.retryButton);
        assertEquals("Login", login.getText().toString());
        login.performClick();
        // Clicking it opens a dialog that contains a password field.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.loginPasswordEditText) != null);
    }

    @Test
    public void aQuantityOfOnlyADecimalPointIsAskedForAgain() {
        fromRetailerCard(R.id.takeOrderButton);
        // A bare decimal point is rejected with a toast, and the quantity dialog stays open.
        AlertDialog qtyDialog = enterQuantity(11, ".");
        assertEquals("please enter valid quantity", ShadowToast.getTextOfLatestToast());
        assertTrue(qtyDialog.isShowing());
    }

    @Test
    public void stockQuantitiesOfTwoProductsReachTheServerWithTheirCatalogueIdsOnTheSync() throws Exception {
        // as a configuration without distribution leaves them: no stores download turns stock capture off
        pref.addOrUpdateBoolean("distribution_mode", false);
        // store_qty turns on the stock entry screen reached through the card's stock view.
        pref.addOrUpdateBoolean("store_qty", true);
        fromRetailerCard(R.id.storeQtyTextView);
        waitFor(() -> activity.findViewById(R.id.submitStoreQtyButton) != null);
        // Each search must narrow the suggestions to exactly one product, which then receives
        // quantity 12 or 4.
        enterStock("Assam", "12");
        enterStock("Filter", "4");
        activity.findViewById(R.id.submitStoreQtyButton).performClick();
        waitFor(() -> "product info successfully captured".equals(ShadowToast.getTextOfLatestToast()));

        // Runs one sync pass without JobParameters and then waits for both stock records on the
        // server.
        Robolectric.buildService(DataSyncJobService.class).create().get().onStartJob(null);
        waitFor(() -> server.records("resource_product_stocks").size() == 2);
        for (JsonObject stock : server.records("resource_product_stocks"))
            assertEquals(stock.get("product_id").getAsInt() == 9001 ? 12 : 4, stock.get("stock").getAsDouble(), 0.001);
        // With two records, a sum of 18003 confirms that ids 9001 and 9002 were the ones sent.
        assertEquals(9001 + 9002, server.records("resource_product_stocks").stream().mapToInt(r -> r.get("product_id").getAsInt()).sum());
        StoreProductQtyDaoController stocks = db().getStoreProductQtyDao();
        // After the sync, no unsynced rows remain, and both rows are still stored locally.
        waitFor(() -> stocks.getUnsyncedData(0).isEmpty() && stocks.getcount() == 2);
    }

    /**
     * Tea x2 and coffee x3 into the cart, then the order placed from the cart (instant, or future the day after tomorrow;
     * in distribution mode through the primary store)
     */
    private String placeOrder(boolean future) {
        fromRetailerCard(R.id.takeOrderButton);
        addToCart(11, "2");
        addToCart(12, "3");
        TextView cartCount = activity.findViewById(R.id.cartQtyTextView);
        // The counter counts cart lines, not units, so two products give "2 items" even though
        // five units were ordered.
        waitFor(() -> cartCount.getText().toString().equals("2 items"));
        openCart();
        activity.getSupportFragmentManager().findFragmentById(R.id.fragmentCartContainer).getView()
                .findViewById(R.id.placeOrderButton).performClick();
        // Placing the order opens a dialog that asks whether the order is instant or future.
        Dialog orderType = ShadowDialog.getLatestDialog();
        String date = null;
        if (future) {
            orderType.findViewById(R.id.futureOrderButton).performClick();
            waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("datepicker") != null);
            DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("datepicker");
            // The day after tomorrow. The listener is called directly with that Calendar's own
            // fields, so the month is passed in Calendar's zero-based form.
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, 2);
            date = String.format("%tF", day);
            picker.getOnDateSetListener().onDateSet(picker, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        } else {
            orderType.findViewById(R.id.instantOrderButton).performClick();
        }
        // The preference is read here, so the store dialog is handled only when distribution mode
        // is on.
        if (pref.getBoolean("distribution_mode")) {
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.distributionSelectionSpinner) != null);
            AlertDialog distributors = (AlertDialog) ShadowDialog.getLatestDialog();
            Spinner spinner = distributors.findViewById(R.id.distributionSelectionSpinner);
            // The loop starts at 1, so position 0 is never selected. It selects the entry whose
            // store id is 201.
            for (int i = 1; i < spinner.getCount(); i++)
                if (((Stores) spinner.getItemAtPosition(i)).getStoreId() == 201)
                    spinner.setSelection(i);
            waitFor(() -> true);
            distributors.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The order counts as placed once the server holds it and the cart counter is back to "0
        // items".
        waitFor(() -> server.records("orders").size() == 1 && cartCount.getText().toString().equals("0 items"));
        return date;
    }

    private void addToCart(int categoryId, String quantity) {
        AlertDialog qtyDialog = enterQuantity(categoryId, quantity);
        // An accepted quantity closes the dialog. A rejected one leaves it open, and this wait
        // would then not end.
        waitFor(() -> !qtyDialog.isShowing());
    }

    /** The first product of that category's quantity dialog, given that quantity */
    private AlertDialog enterQuantity(int categoryId, String quantity) {
        Fragment[] products = new Fragment[1];
        // Searches two levels of child fragments under the menu container for a
        // MenuProductFragment that has a view and whose category argument matches. If several
        // fragments match, the last one found wins.
        waitFor(() -> {
            for (Fragment child : children(activity.getSupportFragmentManager().findFragmentByTag("MENUCONTAINRE_FRAGMENT")))
                for (Fragment f : children(child))
                    if (f instanceof MenuProductFragment && f.getView() != null
                            && ((DbProductCategory) f.getArguments().getParcelable("CATEGORYLISTTRANSITION_KEY")).getCategoryId() == categoryId)
                        products[0] = f;
            return products[0] != null;
        });
        // Clicks the add-to-cart button in row 0, which opens the quantity dialog read next.
        clickInRow(products[0].getView().findViewById(R.id.menuProductRecyclerView), 0, R.id.addToCartImageButton);
        AlertDialog qtyDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) qtyDialog.findViewById(R.id.requiredProductQtyEditText)).setText(quantity);
        qtyDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return qtyDialog;
    }

    private RecyclerView openCart() {
        activity.findViewById(R.id.cartInfoLayout).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentCartContainer) instanceof CartFragment
                && activity.findViewById(R.id.placeOrderButton) != null && activity.findViewById(R.id.placeOrderButton).isEnabled());
        RecyclerView cart = activity.findViewById(R.id.cartRecyclerView);
        waitFor(() -> cart.findViewHolderForAdapterPosition(0) != null
                && cart.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.buttonEditCartItem) != null);
        return cart;
    }

    private void enterStock(String search, String quantity) {
        MaterialSearchView searchView = activity.findViewById(R.id.search_view);
        // Opens the search field, types the text, and waits for exactly one suggestion that
        // contains it.
        searchView.showSearch();
        ((EditText) searchView.findViewById(R.id.searchEditText)).setText(search);
        ListView suggestions = searchView.findViewById(R.id.suggestion_list);
        waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 1
                && suggestions.getAdapter().getItem(0).toString().contains(search));
        // Clicking suggestion 0 opens the stock quantity dialog.
        suggestions.performItemClick(null, 0, 0);
        AlertDialog qtyDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) qtyDialog.findViewById(R.id.storeProductQtyEditText)).setText(quantity);
        qtyDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A valid quantity closes the dialog at once, with no wait.
        assertTrue(!qtyDialog.isShowing());
    }

    /** The server's order list, once its first row shows the view of that id */
    private RecyclerView firstRow(int viewId) {
        // Used for both the order-detail and the retry case. It waits until row 0 of the list
        // contains the view with the given id.
        waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            return list != null && list.findViewHolderForAdapterPosition(0) != null
                    && list.findViewHolderForAdapterPosition(0).itemView.findViewById(viewId) != null;
        });
        return activity.findViewById(R.id.recyclerView);
    }

    private static List<Fragment> children(Fragment parent) {
        // A missing parent yields an empty list, so the search in enterQuantity can keep polling
        // before the menu container exists.
        return parent == null ? Collections.emptyList() : parent.getChildFragmentManager().getFragments();
    }

    private static String texts(View view) {
        // A TextView returns its own text. A ViewGroup returns each child's text followed by a
        // space, so a row holding "ORD-7" and "Total" gives "ORD-7 Total ".
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i))).append(' ');
        return all.toString();
    }
}
