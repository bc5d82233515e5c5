/*
 * Shows one resource's beneficiaries in a list or grid, with a previous-sale line, a stacked bar
 * chart of achieved against pending monthly targets, and one commission tab per beneficiary.
 * onCreate reads the resource from the "mResource" argument, and onCreateView builds the views and
 * then asks BeneficiaryInfoWebserviceHandler for data. Swipe-to-refresh repeats the request
 * without showing the loader. A successful response refills the shared list and target map in
 * place, then fills the recycler view, sale text, chart and tab pager in that order. An error
 * hides the data layout behind the loader layout and shows the message there.
 */
package com.alnotro.travellingsalesman.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.StackedValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.material.tabs.TabLayout;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.BeneficiaryAdapter;
import com.alnotro.travellingsalesman.adapter.ViewPagerAdapter;
import com.alnotro.travellingsalesman.apirequest.BeneficiaryInfoWebserviceHandler;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.benificery.BeneficiaryData;
import com.alnotro.travellingsalesman.model.benificery.BeneficiaryResponse;
import com.alnotro.travellingsalesman.model.benificery.PreviousSale;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.workstatus.MonthlyTargets;
import com.alnotro.travellingsalesman.util.ChartValueFormatter;
import com.alnotro.travellingsalesman.util.DeviceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BeneficiaryInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Both values are only read by togglelayoutManager, which ignores any other value.
     */
    private final int LAYOUT_GRID = 1;
    private final int LAYOUT_LIST = 2;
    private ImageView errorImageView;
    private TextView errorTextView;
    private LinearLayout mDataLayout;
    private LinearLayout loaderLayout;
    private DashboardActivity mActivity;
    private RecyclerView mRecyclerView;
    private BeneficiaryAdapter mAdapter;
    /**
     * The same list object is given to BeneficiaryAdapter in initView. Each response clears and
     * refills it rather than replacing it, and setupBeneficiaryCommissionData builds its tabs from
     * it.
     */
    private List<BeneficiaryData> mBeneficiaryList = new ArrayList<>();
    /**
     * Insertion order is kept, so the bar index given to each entry in setQuarterlyTargetData
     * matches that entry's position in keySet(), which supplies the x-axis labels.
     */
    private LinkedHashMap<String, MonthlyTargets> monthlyTargetsHashMap = new LinkedHashMap<>();
    /**
     * getBeneficiaryData calls getResourceId() on this, so the fragment needs the "mResource"
     * argument.
     */
    private Resource mResource;
    private ProgressWheel progress;
    private TextView previousSaleTextView;
    private BarChart mQuarterlyTargetChartView;
    private ViewPager pager;
    private TabLayout tabBarLayout;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is needed for onPrepareOptionsMenu to be called, which hides the activity's actions
        // while this screen is shown.
        setHasOptionsMenu(true);
        // The host activity must be a DashboardActivity, or this cast throws.
        mActivity = (DashboardActivity) getActivity();
        Bundle b = getArguments();
        if (b != null && b.containsKey("mResource")) {
            mResource = b.getParcelable("mResource");
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem's result is used without a null check, so every one of these ids must be in the
        // menu the activity inflates.
        menu.findItem(R.id.action_allowance).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_Refresh).setVisible(false);
        menu.findItem(R.id.action_configuration).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_location_tracking).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_benificiery, container, false);
        initView(root);
        // true means a first load, so the progress wheel is shown while the request runs.
        getBeneficiaryData(true);
        return root;
    }


    private void initView(View root) {
        mDataLayout = root.findViewById(R.id.beneficiaryDataHolderLayout);
        // This layout holds the progress wheel and the error image and text; switchVisibility
        // shows either it or mDataLayout.
        loaderLayout = root.findViewById(R.id.dummyLayout);

        previousSaleTextView = root.findViewById(R.id.previousSaleTextView);
        mQuarterlyTargetChartView = root.findViewById(R.id.mResourceTargetBarChart);

        tabBarLayout = root.findViewById(R.id.beneficeryCommissionTabLayout);
        pager = root.findViewById(R.id.beneficeryCommissionViewpager);
        TextView msgTxtView = root.findViewById(R.id.msgTextView);
        errorTextView = root.findViewById(R.id.errorMsgTextView);
        errorImageView = root.findViewById(R.id.errorImageView);
        progress = root.findViewById(R.id.progressWheel);
        Button reload = root.findViewById(R.id.reloadButton);
        // The reload button and message text are hidden, so after an error only swipe-to-refresh
        // requests the data again.
        reload.setVisibility(View.GONE);
        msgTxtView.setVisibility(View.GONE);
        refreshLayout = root.findViewById(R.id.swiperefreshBeneficiaryLayout);
        mRecyclerView = root.findViewById(R.id.banaficiaryRecyclerView);
        // The list layout is set before any data arrives; a non-empty response may switch it to
        // the grid.
        togglelayoutManager(LAYOUT_LIST);
        // The adapter is created here but attached to the recycler view only in the response or
        // error callback.
        mAdapter = new BeneficiaryAdapter(mActivity, mBeneficiaryList);
        if (mResource != null) {
            TextView resourceNameTxtView = root.findViewById(R.id.resourceNameTextView);
            resourceNameTxtView.setText(mResource.getResourceName());
            TextView resourceLocationTxtView = root.findViewById(R.id.resourceLocationTextView);
            resourceLocationTxtView.setText(mResource.getCustomerAddress());
            TextView resourceContactTxtView = root.findViewById(R.id.resourceContactTextView);
            resourceContactTxtView.setText(mResource.getCustomerContactNo());
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // false keeps the current content on screen; the callbacks stop the refresh
                // spinner.
                getBeneficiaryData(false);
            }
        });
    }


    /**
     * request is true for the first load, which swaps in the loader, and false for a swipe
     * refresh, whose spinner is stopped in either callback.
     */
    private void getBeneficiaryData(final boolean request) {
        if (request) {
            switchVisibility(false, false, "");
        }
        // The handler gets the activity, the resource id and this listener; getBeneficiaryInfo()
        // starts the call, and its result comes back through onResponseReceive or onError.
        new BeneficiaryInfoWebserviceHandler(mActivity, mResource.getResourceId(), new ResponseListener<BeneficiaryResponse>() {
            @Override
            public void onResponseReceive(BeneficiaryResponse model) {
                mBeneficiaryList.clear();
                mBeneficiaryList.addAll(model.getData().getBeneficiaries());
                // An empty result always uses the single-column list. A non-empty one uses a
                // two-column grid only when DeviceUtil.checkDeviceType returns true.
                if (mBeneficiaryList.isEmpty()) {
                    togglelayoutManager(LAYOUT_LIST);
                } else if (DeviceUtil.checkDeviceType(mActivity)) {
                    togglelayoutManager(LAYOUT_GRID);
                } else {
                    togglelayoutManager(LAYOUT_LIST);
                }

                mRecyclerView.setAdapter(mAdapter);
                // When the response has no target map, the map from the last successful response
                // stays and is charted again.
                if (model.getData().getMonthlyTargetsHashMap() != null) {
                    monthlyTargetsHashMap.clear();
                    monthlyTargetsHashMap.putAll(model.getData().getMonthlyTargetsHashMap());
                }
                if (!request && refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // The data layout is made visible before the sale text, chart and tabs are filled
                // below.
                switchVisibility(true, false, "");
                setPreviousSaleData(model.getData().getPreviousSale());
                setQuarterlyTargetData();
                setupBeneficiaryCommissionData();
            }

            @Override
            public void onError(int code, String message) {
                // The adapter is attached even on error, so the recycler view shows whatever the
                // list holds: the last successful result, or nothing.
                mRecyclerView.setAdapter(mAdapter);
                switchVisibility(false, true, message);
                if (!request && refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }).getBeneficiaryInfo();

    }

    /**
     * Each call builds a new layout manager, so the recycler view lays out its items again. An
     * unknown type leaves the current manager in place.
     */
    private void togglelayoutManager(int layoutType) {
        RecyclerView.LayoutManager mLayout = null;
        switch (layoutType) {

            case LAYOUT_GRID:
                mLayout = new GridLayoutManager(mActivity, 2, GridLayoutManager.VERTICAL, false);
                mRecyclerView.setLayoutManager(mLayout);
                break;

            case LAYOUT_LIST:
                mLayout = new LinearLayoutManager(mActivity);
                mRecyclerView.setLayoutManager(mLayout);
                break;
        }
    }

    private void setPreviousSaleData(PreviousSale previousSale) {
        if (previousSale != null) {
            // For month m, year y and amount a, the text reads "Sale of m - y : a".
            String preSale = "Sale of " + previousSale.getMonthOfSale() + " - " + previousSale.getYearOfSale() + " : " + previousSale.getSaleAmount();
            previousSaleTextView.setVisibility(View.VISIBLE);
            previousSaleTextView.setText(preSale);
        } else {
            // Without a previous sale, the text view is removed from the layout instead of left
            // blank.
            previousSaleTextView.setVisibility(View.GONE);
        }
    }


    /**
     * A new adapter is built on every response, so the tabs always match the current beneficiary
     * list. Each tab holds a BeneficiaryComissionFragment that gets its beneficiary under
     * "BENIFCIARY_DATA" and is titled with the beneficiary's name.
     */
    private void setupBeneficiaryCommissionData() {
        ViewPagerAdapter statusViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        for (BeneficiaryData beneficiaryData : mBeneficiaryList) {
            Bundle b = new Bundle();
            b.putParcelable("BENIFCIARY_DATA", beneficiaryData);
            BeneficiaryComissionFragment fragInstance = new BeneficiaryComissionFragment();
            fragInstance.setArguments(b);
            statusViewPagerAdapter.addFragment(fragInstance, beneficiaryData.getBenificiaryName());
        }

        pager.setAdapter(statusViewPagerAdapter);
        // size - 1 keeps every page alive. With zero or one beneficiary this gives -1 or 0, which
        // ViewPager replaces with its default limit of 1.
        pager.setOffscreenPageLimit(mBeneficiaryList.size() - 1);
        // This runs after setAdapter so the tab layout takes its titles from the new adapter.
        tabBarLayout.setupWithViewPager(pager);
    }

    /**
     * Turns each map entry into one stacked bar and styles the chart. With an empty map, no data
     * is set and only a grey background is applied.
     */
    private void setQuarterlyTargetData() {
        if (!monthlyTargetsHashMap.isEmpty()) {
            ArrayList<BarEntry> yVals1 = new ArrayList<>();
            int count = 0;
            float achievedTargetAmt;
            float pendingTargetAmount;
            MonthlyTargets monthlyTargets;
            for (Map.Entry<String, MonthlyTargets> e : monthlyTargetsHashMap.entrySet()) {
                monthlyTargets = e.getValue();
                achievedTargetAmt = (float) monthlyTargets.getAchievedTargetAmount();
                pendingTargetAmount = (float) monthlyTargets.getPendingTargetAmount();
                // Each bar's x is its position in the map, and its stack is [achieved, pending].
                // For example, a first entry with 300 achieved and 200 pending becomes a bar at x
                // 0 with segments of 300 and 200, 500 high in total.
                yVals1.add(new BarEntry(count,
                        new float[]{achievedTargetAmt, pendingTargetAmount}));
                count++;
            }

            final List<String> xLabel = new ArrayList<>(monthlyTargetsHashMap.keySet());
            mQuarterlyTargetChartView.getDescription().setEnabled(false);
            mQuarterlyTargetChartView.setPinchZoom(false);
            mQuarterlyTargetChartView.setDrawGridBackground(false);
            mQuarterlyTargetChartView.setDrawBarShadow(false);
            mQuarterlyTargetChartView.setDrawValueAboveBar(false);
            mQuarterlyTargetChartView.setHighlightFullBarEnabled(false);

            YAxis leftAxis = mQuarterlyTargetChartView.getAxisLeft();
            leftAxis.setValueFormatter(new ChartValueFormatter(""));
            leftAxis.setAxisMinimum(0f);
            mQuarterlyTargetChartView.getAxisRight().setEnabled(false);

            XAxis xLabels = mQuarterlyTargetChartView.getXAxis();
            xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
            // A granularity of 1 keeps x ticks on whole bar indices, so every label lines up with
            // a bar.
            xLabels.setGranularity(1f);
            xLabels.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // The modulo keeps the index inside the label list. With 3 labels, a value of
                    // 4 maps to label 1.
                    return (xLabel.get((int) value % xLabel.size()));
                }
            });
            BarDataSet set1;
            set1 = new BarDataSet(yVals1, "");

            set1.setDrawIcons(false);
            // Colors are applied to stack segments in order: the approve color for achieved and
            // the newstate color for pending, matching the stack labels below.
            set1.setColors(getChartColor());
            set1.setStackLabels(new String[]{"Achieved", "Pending"});

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            // The formatter draws the value of every stack segment, with an empty suffix and 0
            // decimals.
            data.setValueFormatter(new StackedValueFormatter(true, "", 0));
            data.setValueTextColor(Color.WHITE);

            mQuarterlyTargetChartView.setData(data);
            mQuarterlyTargetChartView.getDescription().setEnabled(false);
            mQuarterlyTargetChartView.getAxisLeft().setDrawGridLines(false);
            mQuarterlyTargetChartView.getXAxis().setDrawGridLines(false);
            // This turns the grid background back on after it was disabled above; this later call
            // decides the result.
            mQuarterlyTargetChartView.setDrawGridBackground(true);
            mQuarterlyTargetChartView.getAxisLeft().setGridColor(ContextCompat.getColor(mActivity, R.color.white));
            Legend legend = mQuarterlyTargetChartView.getLegend();
            legend.setEnabled(true);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setWordWrapEnabled(false);
            legend.setTextSize(12f);
            mQuarterlyTargetChartView.setExtraOffsets(0f, 0f, 0f, 10f);
            mQuarterlyTargetChartView.setFitBars(true);
            mQuarterlyTargetChartView.invalidate();
            // The bars grow upward over 2000 ms.
            mQuarterlyTargetChartView.animateY(2000);

        } else {
            mQuarterlyTargetChartView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorGreyLight));
        }

    }


    /**
     * The two colors are returned in stack order, achieved first, to match setColors in
     * setQuarterlyTargetData.
     */
    private ArrayList<Integer> getChartColor() {
        ArrayList<Integer> color = new ArrayList<>();

        int approve, pending;

        approve = ContextCompat.getColor(mActivity, R.color.approvecolor);
        pending = ContextCompat.getColor(mActivity, R.color.newstate);

        color.clear();
        color.add(approve);
        color.add(pending);

        return color;
    }

    /**
     * active shows the data layout. Otherwise the loader layout shows either the progress wheel
     * or, when error is true, the error image and info. info is only used in the error case.
     */
    private void switchVisibility(boolean active, boolean error, String info) {
        if (active) {
            mDataLayout.setVisibility(View.VISIBLE);
            loaderLayout.setVisibility(View.GONE);
        } else {
            mDataLayout.setVisibility(View.GONE);
            loaderLayout.setVisibility(View.VISIBLE);
            // The error text is cleared before either branch, so a later loading state never shows
            // an old message.
            errorTextView.setText("");
            if (error) {
                progress.setVisibility(View.GONE);
                errorImageView.setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.VISIBLE);
                errorTextView.setText(info);
                errorImageView.setImageResource(R.drawable.ic_error);
            } else {
                progress.setVisibility(View.VISIBLE);
                errorImageView.setVisibility(View.GONE);
                errorTextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {

    }
}
