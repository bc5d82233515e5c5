/*
 * Shows the user's sales targets as a gauge for the current month's achieved amount against its
 * total, and a stacked bar chart of achieved and pending amounts for each month received.
 * onCreateView binds the views and then sends one request to the assigned-target web service while
 * a loader is shown. The success and error callbacks both reveal the data layout and redraw both
 * charts from the shared month map. After an error the map keeps whatever it held before, which is
 * empty on a new instance.
 */
package com.alnotro.travellingsalesman.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.alnotro.travellingsalesman.apirequest.AssignedUserTargetWebServiceHandler;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.workstatus.AssignedTargets;
import com.alnotro.travellingsalesman.model.workstatus.MonthlyTargets;
import com.alnotro.travellingsalesman.util.ChartValueFormatter;
import com.alnotro.travellingsalesman.util.progresshelper.SpeedView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TargetSummeryFragment extends Fragment{

    /**
     * Keyed by month string, matched against DashboardActivity.getCurrentMonth(); insertion order
     * sets the bars' left-to-right order and their x labels. It is created once in the constructor
     * and refilled in place, so the response listener and both chart methods always read the same
     * instance.
     */
    private LinkedHashMap<String, MonthlyTargets> monthlyTargetsHashMap;

    private DashboardActivity mActivity;
    private AppController mAppController;

    private LinearLayout mDataLayout;
    private RelativeLayout loaderLayout;

    private SpeedView mMonthlyTargetView;
    private BarChart mQuarterlyTargetChartView;
    private TextView achievedTargetTextView;

    public TargetSummeryFragment() {
        monthlyTargetsHashMap = new LinkedHashMap<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The host must be a DashboardActivity for this cast; if getActivity() returns null,
        // mAppController stays null and is passed to the web service handler as null.
        mActivity = (DashboardActivity) getActivity();
        if (mActivity != null)
            mAppController = (AppController) mActivity.getApplication();

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Each of these ids must exist in the activity's menu, since findItem returns null for an
        // absent id and setVisible would then throw.
        menu.findItem(R.id.action_Refresh).setVisible(false);
        menu.findItem(R.id.action_configuration).setVisible(false);
        menu.findItem(R.id.action_allowance).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_visithistory).setVisible(false);
        menu.findItem(R.id.action_sync_permission).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_location_tracking).setVisible(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_targetsummery, container, false);
        // initView must run before getUserTargets, because switchVisibility uses the layouts that
        // initView binds.
        initView(view);
        getUserTargets();
        return view;
    }

    private void initView(View view){

        mDataLayout = view.findViewById(R.id.targetDataHolderLayout);
        loaderLayout = view.findViewById(R.id.loaderLayout);
        mMonthlyTargetView = view.findViewById(R.id.mMonthlyTargetSpeedView);
        mQuarterlyTargetChartView = view.findViewById(R.id.mQuarterlyTargetBarChart);
        achievedTargetTextView = view.findViewById(R.id.achievedTargetTextView);

    }

    private void getUserTargets(){

        // The loader stays visible until one of the listener callbacks calls
        // switchVisibility(true).
        switchVisibility(false);

        AssignedUserTargetWebServiceHandler handler = new AssignedUserTargetWebServiceHandler(mActivity, mAppController,
                new ResponseListener<AssignedTargets>() {
                    @Override
                    public void onResponseReceive(AssignedTargets assignedTarget) {

                        // A null response or a null map leaves the previous months untouched; a
                        // new map is copied only after clear(), so months missing from the new
                        // response do not remain.
                        if (assignedTarget != null){
                            if (assignedTarget.getMonthlyTargetsHashMap() != null){
                                monthlyTargetsHashMap.clear();
                                monthlyTargetsHashMap.putAll(assignedTarget.getMonthlyTargetsHashMap());
                            }

                        }
                        // Success and error run the same three display steps, so the charts always
                        // reflect the current map, empty or not.
                        switchVisibility(true);
                        setMonthlyTargetData();
                        setQuarterlyTargetData();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        switchVisibility(true);
                        setMonthlyTargetData();
                        setQuarterlyTargetData();
                    }
                });
        handler.getAssignedTargetInfo();
    }

    private void setMonthlyTargetData(){

        // With no months at all, the gauge gets the range 0 to 1 and moves to 0.
        if (!monthlyTargetsHashMap.isEmpty()){
            float totalTarget = 0;
            float achievedTarget = 0;

            String currentMonth = mActivity.getCurrentMonth();
            // If the current month has no entry, both amounts stay 0, and the zero-total branch
            // below gives a range of 0 to 1.
            if (monthlyTargetsHashMap.containsKey(currentMonth)){

                MonthlyTargets targets = monthlyTargetsHashMap.get(currentMonth);
                totalTarget = (float) targets.getTotalTargetAmount();
                achievedTarget = (float) targets.getAchievedTargetAmount();
            }

            mMonthlyTargetView.setMinSpeed(0);
            // A total of 0 would make the minimum and maximum equal, so the maximum becomes 1; a
            // total of 1000 gives the range 0 to 1000.
            if (totalTarget != 0)
                mMonthlyTargetView.setMaxSpeed((float)totalTarget);
            else
                mMonthlyTargetView.setMaxSpeed((float)totalTarget+1);


            mMonthlyTargetView.speedTo(achievedTarget,2000);
            // When achieved exceeds total, for example 1200 of 1000, the gauge's own speed text is
            // set to size 0 and the achieved value is shown as "1200.0" in the separate text view.
            if(achievedTarget <= totalTarget) {
                achievedTargetTextView.setVisibility(View.GONE);
            }
            else{
                mMonthlyTargetView.setSpeedTextSize(0);
                achievedTargetTextView.setVisibility(View.VISIBLE);
                achievedTargetTextView.setText(String.valueOf(achievedTarget));
            }
        }else {

            mMonthlyTargetView.setMinSpeed(0);
            mMonthlyTargetView.setMaxSpeed((float) 1);
            mMonthlyTargetView.speedTo(0,2000);

        }

    }

    private void setQuarterlyTargetData(){

        // An empty map sets no chart data; only the chart's background is turned grey.
        if (!monthlyTargetsHashMap.isEmpty()){

            //sets the bar entry for bar chart
            ArrayList<BarEntry> yValues = new ArrayList();
            int index = 0;
            MonthlyTargets targets;
            Set<Map.Entry<String, MonthlyTargets>> set = monthlyTargetsHashMap.entrySet();
            // One stacked bar per month, with x set to the month's position in map order, achieved
            // as the first stack value and pending as the second; months Jan, Feb and Mar give x
            // values 0, 1 and 2.
            for (Map.Entry<String, MonthlyTargets> entry : set){

                targets = entry.getValue();
                float achievedTargetAmount = (float)targets.getAchievedTargetAmount();
                float pendingTargetAmount = (float) targets.getPendingTargetAmount();

                yValues.add(new BarEntry(index, new float[]{achievedTargetAmount, pendingTargetAmount}));
                index++;
            }

            // keySet iterates in the same order as entrySet, so label index i names the bar at x =
            // i.
            final ArrayList<String> xLabelList = new ArrayList<String>(monthlyTargetsHashMap.keySet());
            BarChart chart = mQuarterlyTargetChartView;

            chart.getDescription().setEnabled(false);
            chart.setPinchZoom(false);
            chart.setDrawGridBackground(false);
            chart.setDrawBarShadow(false);
            chart.setDrawValueAboveBar(false);
            chart.setHighlightFullBarEnabled(false);

            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setValueFormatter(new ChartValueFormatter(""));
            leftAxis.setAxisMinimum(0f);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setEnabled(false);

            XAxis xLabels = chart.getXAxis();
            xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
            xLabels.setGranularity(1f);
            xLabels.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // The modulo wraps any axis value back into the label list; with 3 labels,
                    // value 4 gives index 1. The list is non-empty here because of the isEmpty
                    // check above.
                    return xLabelList.get((int)value % xLabelList.size());
                }
            });

            BarDataSet set1 = new BarDataSet(yValues, "");
            set1.setDrawIcons(false);
            // The colours apply to the stack segments in order, so the first colour marks Achieved
            // and the second marks Pending, matching the stack labels below.
            set1.setColors(getChartColor());
            set1.setStackLabels(new String[]{"Achieved", "Pending"});

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            // The formatter draws every stack segment's value with no suffix and 0 decimals, in
            // white text inside the bars.
            data.setValueFormatter(new StackedValueFormatter(true, "", 0));
            data.setValueTextColor(Color.WHITE);
            chart.setData(data);


            mQuarterlyTargetChartView.getDescription().setEnabled(false);

            // Grid lines are turned off while the grid background is turned on, so the plot area
            // gets a plain fill.
            mQuarterlyTargetChartView.getAxisLeft().setDrawGridLines(false);
            mQuarterlyTargetChartView.getXAxis().setDrawGridLines(false);
            mQuarterlyTargetChartView.setDrawGridBackground(true);
            mQuarterlyTargetChartView.getAxisLeft().setGridColor(ContextCompat.getColor(mActivity, R.color.white));

            Legend legend = mQuarterlyTargetChartView.getLegend();
            legend.setEnabled(true);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            legend.setWordWrapEnabled(false);
            legend.setTextSize(12f);

            mQuarterlyTargetChartView.setExtraOffsets(0, 0, 0, 10);
            mQuarterlyTargetChartView.setFitBars(true);
            // invalidate redraws the chart with the new data, then animateY grows the bars over
            // 2000 ms.
            mQuarterlyTargetChartView.invalidate();
            mQuarterlyTargetChartView.animateY(2000);
        }else
            mQuarterlyTargetChartView.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.colorGreyLight));
    }

    /**
     * Returns the colour for the achieved segment followed by the colour for the pending segment,
     * the order setQuarterlyTargetData relies on.
     */
    private ArrayList<Integer> getChartColor(){

        ArrayList<Integer> colors = new ArrayList<>();
        int inspectedColor = ContextCompat.getColor(mActivity,R.color.approvecolor);
        int defaultColor = ContextCompat.getColor( mActivity, R.color.newstate);

        colors.clear();
        colors.add(inspectedColor);
        colors.add(defaultColor);

        return colors;
    }

    /**
     * True shows the data layout and hides the loader, false does the reverse, so exactly one of
     * the two is visible.
     */
    private void switchVisibility(boolean ready){
        if (ready){
            mDataLayout.setVisibility(View.VISIBLE);
            loaderLayout.setVisibility(View.GONE);
        }else {
            mDataLayout.setVisibility(View.GONE);
            loaderLayout.setVisibility(View.VISIBLE);
        }
    }
}
