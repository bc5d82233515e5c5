/*
 * Builds local visits and orders through the app's own async tasks, optionally syncs them to the
 * server, then opens the dashboard screens that show them and reads values off their views. run
 * starts a task with an Outcome and blocks on await. settle and waitFor advance the main looper
 * until lists and charts have laid out. texts flattens a view tree into newline-separated text so
 * assertions can search it. Each test first calls configured() and then expects retailer 301 and
 * products 501 and 502 to be in the database.
 */
package com.alnotro.travellingsalesman.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.Outcome;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.asynctask.cart.AddToCartAsynctask;
import com.alnotro.travellingsalesman.asynctask.order.OrderPlaceAsynctask;
import com.alnotro.travellingsalesman.asynctask.visit.RetrieveVisitStatusAsynctask;
import com.alnotro.travellingsalesman.asynctask.visit.SaveOrUpdateVisitRemarksAsynctask;
import com.alnotro.travellingsalesman.model.customers.CustomerStates;
import com.alnotro.travellingsalesman.model.order.OrderResponse;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.service.DataSyncJobService;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.util.progresshelper.SpeedView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

/**
 * Visit history, target summary and beneficiaries
 */
public class HistoryAndTargetsTest extends FieldVisitTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "h1000dp")
    public void historyTabsListTwoVisitsAndAnOrderWithTheirCounts() throws Exception {
        configured();
        Resource sharma = DatabaseHelper.getInstance(context).getResourceDaoController().getResourceDetail(301);
        // Records two complete visits to the same retailer, each with its own remarks. The visit
        // count below is therefore 2, and both remarks must appear in the first tab.
        visit(sharma, "no stock needed");
        visit(sharma, "took order");
        placeOrder(sharma, 501, 2);

        DashboardActivity activity = dashboard();
        shadowOf(activity).clickMenuItem(R.id.action_visithistory);
        settle();
        Fragment history = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(history instanceof VisitHistoryBaseFragment);
        // The counts fill in after the history fragment loads, so they are polled as text. The
        // expected values are 2 sales visits, 1 order and 1 pending visit.
        waitFor(() -> "2".equals(text(activity, R.id.salesVisitCountTextView)) && "1".equals(text(activity, R.id.orderCountTextView))
                && "1".equals(text(activity, R.id.pendingVisitCountTextView)));

        List<Fragment> tabs = history.getChildFragmentManager().getFragments();
        assertEquals(5, tabs.size());
        // rows subtracts one from each adapter count, so these checks mean 2, 1 and 1 rows in the
        // first three tabs.
        waitFor(() -> rows(tabs.get(0)) == 2 && rows(tabs.get(1)) == 1 && rows(tabs.get(2)) == 1);
        settle();
        String visits = texts(tabs.get(0).getView());
        assertTrue(visits, visits.contains("took order") && visits.contains("no stock needed"));
        assertTrue(texts(tabs.get(1).getView()).contains("Gupta Kirana"));
        assertFalse(texts(tabs.get(1).getView()).contains("Sharma General Store"));
        // Tapping the order row replaces the history with the order detail. That screen must list
        // the ordered product and the retailer.
        tabs.get(2).getView().findViewById(R.id.orderHistoryLayout).performClick();
        settle();
        Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(detail instanceof OrderHistoryDetailFragment);
        waitFor(() -> texts(detail.getView()).contains("Assam Tea 250g"));
        assertTrue(texts(detail.getView()).contains("Sharma General Store"));
    }

    @Test
    @Config(qualifiers = "fr-rFR") // the server's month names are English whatever the device's language
    public void targetSummaryShowsThisMonthsTargetAndAchievementAsTheServerComputesThem() throws Exception {
        configured();
        placeOrder(DatabaseHelper.getInstance(context).getResourceDaoController().getResourceDetail(301), 501, 3);
        sync();
        waitFor(() -> server.records("orders").size() == 1);
        // Picks the expected target from this twelve-entry table using the current month, where
        // index 0 is the first month. For the sixth month, index 5 gives 55000.
        double target = new double[]{50000, 50000, 60000, 60000, 60000, 55000, 55000, 55000, 60000, 65000, 70000, 70000}[LocalDate.now().getMonthValue() - 1];

        DashboardActivity activity = dashboard();
        choose(activity, R.id.retailerActionTextView);
        activity.findViewById(R.id.targetAmountHolderLayout).performClick(); // the target in the retailer list's header
        settle();
        TargetSummeryFragment summary = (TargetSummeryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        SpeedView gauge = waitForView(summary, R.id.mMonthlyTargetSpeedView);
        BarChart quarter = summary.getView().findViewById(R.id.mQuarterlyTargetBarChart);
        waitFor(() -> quarter.getBarData() != null); // the targets arrived (the gauge's max starts at 100)
        // Advances the main looper by three more seconds before reading the gauge, so any pending
        // updates to it have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(target, gauge.getMaxSpeed(), 0.01);
        assertEquals(3 * 105.0, gauge.getSpeed(), 0.01); // three Assam Tea at their price with tax
        List<BarEntry> bars = ((BarDataSet) quarter.getBarData().getDataSets().get(0)).getEntries();
        assertEquals(3, bars.size());
    }

    @Test
    public void retailersBeneficiariesShowTheirSalesAndCommissions() throws Exception {
        configured();
        Resource sharma = DatabaseHelper.getInstance(context).getResourceDaoController().getResourceDetail(301);
        // Orders one unit of product 502 and syncs it, so the server's beneficiary figures include
        // this sale.
        placeOrder(sharma, 502, 1);
        sync();
        waitFor(() -> server.records("orders").size() == 1);

        DashboardActivity activity = dashboard();
        // Opens the beneficiary screen from the retailer card's dialog. If that button is not on
        // the dialog itself, it falls back to the dialog's menu.
        fromRetailerCard(activity, "Sharma General Store", R.id.benificieryInfoTextView);
        BeneficiaryInfoFragment info = (BeneficiaryInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        TextView previousSale = waitForView(info, R.id.previousSaleTextView);
        // Waits for the previous-sale line to become visible, taking that as the sign that the
        // beneficiary data has arrived.
        waitFor(() -> previousSale.getVisibility() == View.VISIBLE);
        settle();

        String screen = texts(info.getView());
        assertTrue(screen, screen.contains("Anil Sharma") && screen.contains("Sunita Sharma") && screen.contains("Share : 3.0%"));
        LocalDate today = LocalDate.now();
        // Takes last year's sale for the current month from this table by month index. The text
        // reads "Sale of <English month name> - <last year> : <amount>". Because a double is
        // concatenated, the first month would end with " : 15000.0".
        double lastYear = new double[]{15000, 14000, 16000, 15500, 17000, 16500, 14500, 15000, 18000, 19000, 21000, 22000}[today.getMonthValue() - 1];
        assertEquals("Sale of " + today.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " - " + (today.getYear() - 1)
                + " : " + lastYear, previousSale.getText().toString());
        List<Fragment> tabs = info.getChildFragmentManager().getFragments();
        assertEquals(2, tabs.size());
        BeneficiaryComissionFragment anil = (BeneficiaryComissionFragment) tabs.get(0);
        BarChart chart = anil.getView().findViewById(R.id.mBeneficiaryCommissionBarChart);
        // Adds up the first value of every bar: data set 0 gives the sales total and data set 1
        // gives the commission total.
        float sale = 0, commission = 0;
        for (BarEntry e : ((BarDataSet) chart.getBarData().getDataSets().get(0)).getEntries())
            sale += e.getYVals()[0];
        for (BarEntry e : ((BarDataSet) chart.getBarData().getDataSets().get(1)).getEntries())
            commission += e.getYVals()[0];
        assertEquals(210.0, sale, 0.01); // one Filter Coffee at its price with tax
        // The commission is the 3.0% share shown on screen applied to the sale: 210.0 × 0.03 =
        // 6.3.
        assertEquals(210.0 * 0.03, commission, 0.01);
    }

    /**
     * Saves the built visit with flag 1, then reads back the visit that is still open for the
     * retailer. It then saves an updated copy, carrying a customer state and the remarks, with
     * flag 2. Only the second save's "ok" is asserted; the first save's result is just awaited.
     */
    private void visit(Resource resource, String remarks) {
        VisitHistoryData in = new VisitHistoryData().buildVisitData(1, 28.6514, 77.1907, resource, 11);
        run(new Outcome<String>(), o -> new SaveOrUpdateVisitRemarksAsynctask(context, 2, in, 1, o));
        VisitHistoryData open = run(new Outcome<VisitHistoryData>(), o -> new RetrieveVisitStatusAsynctask(context, 1, resource, null, o)).value;
        VisitHistoryData out = new VisitHistoryData().updateVisitData(open, new CustomerStates(1, "Active"), remarks);
        assertEquals("ok", run(new Outcome<String>(), o -> new SaveOrUpdateVisitRemarksAsynctask(context, 2, out, 2, o)).value);
    }

    /**
     * Loads the stored product by id, sets its quantity as a string and adds it to the retailer's
     * cart. It then places the order with fixed coordinates and two null arguments, asserting "ok"
     * from both tasks.
     */
    private void placeOrder(Resource resource, int productId, int quantity) throws Exception {
        Products product = DatabaseHelper.getInstance(context).getProductDaoController().getProductDetail(productId);
        product.setRequiredQty(String.valueOf(quantity));
        assertEquals("ok", run(new Outcome<String>(), o -> new AddToCartAsynctask(context, resource, product, o)).value);
        assertEquals("ok", run(new Outcome<OrderResponse>(),
                o -> new OrderPlaceAsynctask(context, 1, resource, null, null, 28.6514, 77.1907, o)).value.getStatus());
    }

    /** The background sync as the job scheduler starts it */
    private static void sync() {
        // Starts the job directly with null parameters, without going through a scheduler.
        Robolectric.setupService(DataSyncJobService.class).onStartJob(null);
    }

    private static <T extends View> T waitForView(Fragment fragment, int id) {
        // Polls until the fragment has created its view; calling findViewById on a null view would
        // throw.
        waitFor(() -> fragment.getView() != null);
        return fragment.getView().findViewById(id);
    }

    /** Lets the pages and lists lay out their rows */
    private static void settle() {
        // Runs half a second of main-looper time, so posted layout and adapter work can complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static int rows(Fragment list) {
        RecyclerView recycler = list.getView().findViewById(R.id.recyclerView);
        // Returns the adapter count less one, so a list with three adapter items gives 2.
        return recycler.getAdapter().getItemCount() - 1;
    }

    private static String text(DashboardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String texts(View view) {
        // A TextView returns its text plus a newline and ends the recursion. A ViewGroup
        // concatenates its children's text in order, and any other view adds nothing.
        if (view instanceof TextView)
            return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    private static <T> Outcome<T> run(Outcome<T> outcome, Function<Outcome<T>, CoroutineAsyncTask<String, Integer, Integer>> task) {
        // The Outcome is created first so the factory can pass it to the task as the listener.
        // await then blocks until the task reports through it.
        task.apply(outcome).executeOnExecutor();
        return outcome.await();
    }
}
