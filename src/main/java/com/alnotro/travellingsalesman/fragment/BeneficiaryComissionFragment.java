/*
 * Draws a grouped bar chart of monthly total sales and total commission from the BeneficiaryData
 * passed in the fragment arguments. onCreate reads the data, and onCreateView inflates the layout
 * and calls initView, which builds the chart. Each map entry becomes one x position holding two
 * bars, and the map's iteration order fixes both the bar order and the label order. When the
 * monthly map is null or empty, no data is set and the chart only gets a grey background.
 */
package com.alnotro.travellingsalesman.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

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
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.model.benificery.BeneficiaryData;
import com.alnotro.travellingsalesman.model.commission.MonthlyCommissions;
import com.alnotro.travellingsalesman.util.ChartValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BeneficiaryComissionFragment extends Fragment {
    private DashboardActivity mActivity;
    private BarChart mChartView;
    private BeneficiaryData beneficiaryData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a DashboardActivity for this cast; the activity is used later to
        // resolve colours.
        mActivity = (DashboardActivity) getActivity();
        Bundle bundle = getArguments();
        // The data is read only when the argument key is present.
        if (bundle != null && bundle.containsKey("BENIFCIARY_DATA")) {
            beneficiaryData = bundle.getParcelable("BENIFCIARY_DATA");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_benificiery_commission, container, false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        mChartView = v.findViewById(R.id.mBeneficiaryCommissionBarChart);
        setupCommissionData();

    }

    private void setupCommissionData() {
        // The chart is built only from a non-empty monthly map; otherwise the else branch greys
        // the chart.
        if (beneficiaryData.getMonthlyBenificiaryCommissionHashMap() != null &&
                !beneficiaryData.getMonthlyBenificiaryCommissionHashMap().isEmpty()) {


            Map<String, MonthlyCommissions> commissionArrayList = beneficiaryData.getMonthlyBenificiaryCommissionHashMap();

            List<BarEntry> beneficaryCommisionBarArray = new ArrayList<>();
            List<BarEntry> beneficaryCommisionBarArray2 = new ArrayList<>();

            // yVal is the x index and advances once per entry, so three months produce x = 0, 1
            // and 2. Each bar uses a one-element stack array.
            int yVal = 0;
            for (Map.Entry<String, MonthlyCommissions> monthlyCommissionEntry : commissionArrayList.entrySet()) {
                MonthlyCommissions monthlyCommissions = monthlyCommissionEntry.getValue();
                float totalSales = (float) monthlyCommissions.getTotalSale();
                float totalCommission = (float) monthlyCommissions.getTotalCommission();
                beneficaryCommisionBarArray.add(new BarEntry(yVal, new float[]{totalSales}));
                beneficaryCommisionBarArray2.add(new BarEntry(yVal, new float[]{totalCommission}));
                yVal++;
            }

            // Labels are copied from keySet, which iterates in the same order as the entrySet loop
            // above on this unchanged map, so label i names entry i.
            final ArrayList<String> xLabelList = new ArrayList<>(beneficiaryData
                    .getMonthlyBenificiaryCommissionHashMap().keySet());
            mChartView.getDescription().setEnabled(false);
            mChartView.setPinchZoom(false);

            mChartView.setDrawGridBackground(false);
            mChartView.setDrawBarShadow(false);
            mChartView.setDrawValueAboveBar(false);
            mChartView.setHighlightFullBarEnabled(false);
            YAxis axisLeft = mChartView.getAxisLeft();
            axisLeft.setValueFormatter(new ChartValueFormatter(""));
            // The left axis starts at zero, so every bar rises from the baseline.
            axisLeft.setAxisMinimum(0);

            YAxis axisRight = mChartView.getAxisRight();
            axisRight.setEnabled(false);


            XAxis xAxis = mChartView.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGranularity(1f); // one label per entry
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // The x value is truncated to an int and taken modulo the label count to stay
                    // in range; with three labels, 4.0 maps to index 1.
                    int val = (int) value;
                    return xLabelList.get(val % xLabelList.size());
                }
            });

            BarDataSet set1;
            BarDataSet set2;
            // Two datasets, sales and commission, each coloured by getChartColor with category 1
            // or 2.
            set1 = new BarDataSet(beneficaryCommisionBarArray, "Total sale");
            set1.setDrawIcons(false);
            set1.setColors(getChartColor(1));
            set2 = new BarDataSet(beneficaryCommisionBarArray2, "Total commission");
            set2.setDrawIcons(false);
            set2.setColors(getChartColor(2));
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);

            BarData data = new BarData(dataSets);
            // In MPAndroidChart, these arguments draw the whole stack value with no suffix and
            // zero decimals.
            data.setValueFormatter(new StackedValueFormatter(true, "", 0));
            data.setValueTextColor(Color.WHITE);
            mChartView.setData(data);

            // With a bar width of 0.40, each group spans 2 × (0.40 + 0.03) + 0.05 = 0.91 x units.
            float barSpace = 0.03f;
            float groupSpace = 0.05f;

            mChartView.getBarData().setBarWidth(0.40f);
            mChartView.getDescription().setEnabled(false);
            mChartView.getAxisLeft().setDrawGridLines(false);
            mChartView.getXAxis().setDrawGridLines(false);
            // This re-enables the grid background that was turned off earlier; the later call
            // wins, and its grid colour is white.
            mChartView.setDrawGridBackground(true);
            mChartView.getAxisLeft().setGridColor(ContextCompat.getColor(mActivity, R.color.white));

            // get the legend (only possible after setting data)
            Legend l = mChartView.getLegend();
            l.setEnabled(true);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setWordWrapEnabled(false);
            l.setTextSize(12f);
            mChartView.setExtraOffsets(0, 0, 0, 10);
            mChartView.setFitBars(true);
            // The x-axis minimum is read after setData has computed it; groupBars then places
            // groups from 0.1 beyond that point.
            float groupStart = (float) (mChartView.getXAxis().mAxisMinimum + 0.1);
            mChartView.groupBars(groupStart, groupSpace, barSpace);

            // Redraws the chart, then animates the bars along Y over 2000 ms.
            mChartView.invalidate();
            mChartView.animateY(2000);

        } else {
            mChartView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorGreyLight));
        }

    }

    /**
     * Returns a one-element list: category 1 gives approvecolor and 2 gives newstate. Any other
     * value returns an empty list.
     */
    private ArrayList<Integer> getChartColor(int category) {
        ArrayList<Integer> colors = new ArrayList<>();
        int c_pending = ContextCompat.getColor(mActivity, R.color.approvecolor);
        int c_denied = ContextCompat.getColor(mActivity, R.color.newstate);
        colors.clear();
        switch (category) {
            case 1:
                colors.add(c_pending);
                break;
            case 2:
                colors.add(c_denied);
                break;
        }
        return colors;
    }
}
