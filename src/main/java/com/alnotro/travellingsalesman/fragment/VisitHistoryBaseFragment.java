/*
 * Shows visit history as tabbed child fragments under the activity's shared profile header, which
 * it fills with the stored user name and email. The "user_activity" argument picks both the header
 * wording and the tab set: 1, and any other value including a missing one, gives five tabs with
 * non-visited and orders, while 2 gives four tabs with requisitions. The header belongs to the
 * activity, so it is shown once the pager is built and hidden again in onDestroyView.
 */
package com.alnotro.travellingsalesman.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.ViewPagerAdapter;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

public class VisitHistoryBaseFragment extends Fragment {

    private DashboardActivity mActivity;
    private SharedPreferenceController mPreference;

    private LinearLayout profileHeaderLayout;

    /**
     * Stays 0 when the argument is absent; the header switch then changes nothing, while
     * setupViewPager falls back to the type-1 tabs.
     */
    private int currentUserActivity;

    public VisitHistoryBaseFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mActivity = (DashboardActivity) getActivity();
        mPreference = SharedPreferenceController.getInstance(mActivity);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("user_activity"))
            currentUserActivity = bundle.getInt("user_activity");

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_visit_history, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The header lives in the activity's layout and outlives this view, so it is hidden here
        // so that it does not stay above the next screen.
        if (profileHeaderLayout != null)
            profileHeaderLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_Refresh).setVisible(false);
        menu.findItem(R.id.action_visithistory).setVisible(false);
        menu.findItem(R.id.action_sync_permission).setVisible(false);
        menu.findItem(R.id.action_location_tracking).setVisible(false);
        menu.findItem(R.id.action_configuration).setVisible(false);
        menu.findItem(R.id.action_allowance).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
    }

    private void initView(View view){

        // The header is found in the activity, not in the inflated view, so mActivity must be
        // non-null and its layout must contain this id.
        profileHeaderLayout = mActivity.findViewById(R.id.appbarProfileHeaderLayout);
        TabLayout tabLayout = view.findViewById(R.id.historyDatatabLayout);
        ViewPager viewPager = view.findViewById(R.id.visitHistoryViewpager);

        TextView profileNameTextView = profileHeaderLayout.findViewById(R.id.userProfileNameTextView);
        TextView emailIdTextView = profileHeaderLayout.findViewById(R.id.userProfileEmailTextView);

        // A missing or empty name writes an empty string, so the header never keeps text set
        // earlier by another screen.
        if (mPreference.getString("user_name") != null && !mPreference.getString("user_name").isEmpty())
            profileNameTextView.setText(mPreference.getString("user_name"));
        else
            profileNameTextView.setText("");

        if (mPreference.getString("USERID") != null && !mPreference.getString("USERID").isEmpty())
            emailIdTextView.setText(mPreference.getString("USERID"));
        else
            emailIdTextView.setText("");

        // Type 1 shows the pending-visit views and the label "Total order"; type 2 hides them and
        // uses "Total requisition"; any other value leaves the header as it was.
        switch (currentUserActivity){
            case 1:
                profileHeaderLayout.findViewById(R.id.pendingVisitHolderLayout).setVisibility(View.VISIBLE);
                profileHeaderLayout.findViewById(R.id.pendingVisitDataView).setVisibility(View.VISIBLE);
                TextView headerOrderCountTextView = profileHeaderLayout.findViewById(R.id.orderHistoryTextView);
                headerOrderCountTextView.setText("Total order");
                break;
            case 2:
                profileHeaderLayout.findViewById(R.id.pendingVisitHolderLayout).setVisibility(View.GONE);
                profileHeaderLayout.findViewById(R.id.pendingVisitDataView).setVisibility(View.GONE);

                TextView headerOrderCountTextView2 = profileHeaderLayout.findViewById(R.id.orderHistoryTextView);
                headerOrderCountTextView2.setText("Total requisition");
                break;
        }

        setupViewPager(viewPager);
        // A limit of 4 keeps up to four pages on each side alive, so all five (or four) tab
        // fragments stay created while the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        // This must follow setAdapter inside setupViewPager, so that the tabs are built from the
        // filled adapter.
        tabLayout.setupWithViewPager(viewPager);

        profileHeaderLayout.setVisibility(View.VISIBLE);
    }

    private void setupViewPager(ViewPager viewPager) {

        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        switch (currentUserActivity){

            case 1:
                switchToView(adapter, 1);
                break;
            case 2:
                switchToView(adapter, 2);
                break;
            default:
                switchToView(adapter, 1);
                break;
        }

        viewPager.setAdapter(adapter);
    }

    /**
     * Tabs appear in the order of the addFragment calls. Each case passes one shared Bundle to its
     * visit, inspection and survey fragments, so these three receive the same arguments instance.
     */
    private void switchToView(ViewPagerAdapter adapter, int viewType){

        switch (viewType){

            case 1:

                Bundle args = new Bundle();
                args.putInt("user_activity", 1);

                VisitInfoFragment visitInfoFragment = new VisitInfoFragment();
                visitInfoFragment.setArguments(args);

                InspectionHistoryFragment inspectionHistoryFragment = new InspectionHistoryFragment();
                inspectionHistoryFragment.setArguments(args);

                SurveyHistoryFragment surveyHistoryFragment = new SurveyHistoryFragment();
                surveyHistoryFragment.setArguments(args);

                adapter.addFragment(visitInfoFragment,"SALES VISIT");
                // The non-visited and order fragments get no arguments.
                adapter.addFragment(new NonVisitedInfoFragment(),"NON VISITED");
                adapter.addFragment(new OrderHistoryFragment(),"ORDERS");
                adapter.addFragment(inspectionHistoryFragment,"INSPECTIONS");
                adapter.addFragment(surveyHistoryFragment, "SURVEY");
                break;

            case 2:

                Bundle args2 = new Bundle();
                args2.putInt("user_activity", 2);

                VisitInfoFragment visitInfoFragment2 = new VisitInfoFragment();
                visitInfoFragment2.setArguments(args2);

                InspectionHistoryFragment inspectionHistoryFragment2 = new InspectionHistoryFragment();
                inspectionHistoryFragment2.setArguments(args2);

                SurveyHistoryFragment surveyHistoryFragment2 = new SurveyHistoryFragment();
                surveyHistoryFragment2.setArguments(args2);

                adapter.addFragment(visitInfoFragment2,"VISITS");
                // The requisition fragment gets no arguments; this type has four tabs, one fewer
                // than type 1.
                adapter.addFragment(new RequisitionHistoryFragment(),"REQUISITIONS");
                adapter.addFragment(inspectionHistoryFragment2, "INSPECTIONS");
                adapter.addFragment(surveyHistoryFragment2, "SURVEY");
                break;
        }
    }
}
