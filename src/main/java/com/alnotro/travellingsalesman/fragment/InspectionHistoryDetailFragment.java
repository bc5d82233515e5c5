/*
 * Shows one saved inspection read-only. onCreate takes the InspectionData from the
 * "inspection_result" argument, and onCreateView fills the header text views with its fields and
 * lists its submitted questions through InspectionHistoryDetailAdapter. Several activity menu
 * items are hidden while it is shown.
 */
package com.alnotro.travellingsalesman.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.InspectionHistoryDetailAdapter;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;

import java.util.ArrayList;

public class InspectionHistoryDetailFragment extends Fragment {

    private InspectionData mInspectionData;
    private DashboardActivity mActivity;

    /**
     * The framework recreates fragments through this no-argument constructor, so the data must
     * come from the arguments bundle and not from constructor parameters.
     */
    public InspectionHistoryDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mActivity=(DashboardActivity)getActivity();
        Bundle mBundle=getArguments();
        // Without the "inspection_result" key mInspectionData stays null, and the views keep their
        // layout defaults.
        if(mBundle!=null && mBundle.containsKey("inspection_result")){
            mInspectionData=mBundle.getParcelable("inspection_result");
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem mVisitHistoryMenu=menu.findItem(R.id.action_visithistory);
        mVisitHistoryMenu.setVisible(false);
        MenuItem mRefreshMenu=menu.findItem(R.id.action_Refresh);
        mRefreshMenu.setVisible(false);
        MenuItem mSyncPermissionMenu=menu.findItem(R.id.action_sync_permission);
        mSyncPermissionMenu.setVisible(false);
        MenuItem mLocationTracking=menu.findItem(R.id.action_location_tracking);
        mLocationTracking.setVisible(false);
        MenuItem mConfiguartionMenu=menu.findItem(R.id.action_configuration);
        mConfiguartionMenu.setVisible(false);
        MenuItem mAllowanceItem=menu.findItem(R.id.action_allowance);
        mAllowanceItem.setVisible(false);
        MenuItem mVisitHistoryItem=menu.findItem(R.id.action_history);
        mVisitHistoryItem.setVisible(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView=inflater.inflate(R.layout.fragment_inspectionhistory_detail, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View mView){
        TextView mInspectionStore=mView.findViewById(R.id.inspectionDetailStoreNameTextView);
        TextView mInspectionTargetLocation=mView.findViewById(R.id.inspectionTargetLocationTextView);
        TextView mInspectedLocation=mView.findViewById(R.id.inspectedLocationTextView);
        TextView mInspectionDate=mView.findViewById(R.id.inspectionDetailDateTextView);
        TextView mInspectionReason=mView.findViewById(R.id.inspectionReasonTextView);
        RecyclerView mRecyclerView=mView.findViewById(R.id.submittedQuesRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        if (mInspectionData!=null){
            mInspectionStore.setText(mInspectionData.getInspectedEntityName());
            mInspectionTargetLocation.setText(mInspectionData.getInspectedEntityAddress());
            // For latitude 12.97 and longitude 77.59 this reads "( 12.97,77.59 )".
            mInspectedLocation.setText("( "+mInspectionData.getLatitude()+","+mInspectionData.getLongitude()+" )");
            mInspectionReason.setText(mInspectionData.getPurpose());
            // Shows the recorded day and the inspection date joined by " , ".
            mInspectionDate.setText(mInspectionData.getRecordedDay()+" , "+mInspectionData.getInspectionDate());
            if (mInspectionData.getSubmittedQuestionData()!=null){
                // The submitted questions are copied into a new list for the adapter; when there
                // is no question data, no adapter is set and the list stays empty.
                ArrayList dataList=new ArrayList<>(mInspectionData.getSubmittedQuestionData());
                InspectionHistoryDetailAdapter mHistoryAdapter=new InspectionHistoryDetailAdapter(mActivity,dataList);
                mRecyclerView.setAdapter(mHistoryAdapter);
            }
        }
    }
}
