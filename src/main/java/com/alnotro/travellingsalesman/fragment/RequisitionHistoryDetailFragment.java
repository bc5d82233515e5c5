/*
 * Shows one requisition taken from the fragment arguments and loads its product lines in the
 * background. onCreate reads the requisition, onCreateView inflates the layout and initView fills
 * the header text. getRequisitionItems then shows a progress adapter while the async task runs and
 * swaps in the product adapter when the task answers. The product list is shared with that
 * adapter, so the callback fills it before attaching the adapter. Several activity menu actions
 * are hidden while this screen is shown.
 */
package com.alnotro.travellingsalesman.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.RecyclerProgressBarAdapter;
import com.alnotro.travellingsalesman.adapter.RequisitionHistoryDetailAdapter;
import com.alnotro.travellingsalesman.asynctask.product.RetrieveRequisitionHistoryProductAsynctask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;

import java.util.ArrayList;

public class RequisitionHistoryDetailFragment extends Fragment {

    private DashboardActivity mActivity;
    private RecyclerView mRecyclerView;
    private RequisitionHistoryDetailAdapter mAdapter;
    private Requisitions mRequisition;
    /**
     * Created once and handed to the adapter in initView; the callback adds into this same list
     * instead of replacing it, so the adapter sees the loaded items.
     */
    private ArrayList<DistributorProducts> mProductsList = new ArrayList<>();
    private TextView reqCountTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The cast requires the host to be a DashboardActivity, otherwise a ClassCastException is
        // thrown here.
        mActivity = (DashboardActivity) getActivity();
        Bundle bundle = getArguments();
        // Without this argument mRequisition stays null, and initView then leaves the header empty
        // and starts no load.
        if (bundle != null && bundle.containsKey("requisition_result")) {
            mRequisition = bundle.getParcelable("requisition_result");
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the dashboard actions that do not apply to this detail screen.
        menu.findItem(R.id.action_visithistory).setVisible(false);
        menu.findItem(R.id.action_Refresh).setVisible(false);
        menu.findItem(R.id.action_sync_permission).setVisible(false);
        menu.findItem(R.id.action_location_tracking).setVisible(false);
        menu.findItem(R.id.action_configuration).setVisible(false);
        menu.findItem(R.id.action_allowance).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_requisition_history_detail, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView storeNameTextView = view.findViewById(R.id.reqDetailStoreNameTextView);
        TextView targetLocationTextView = view.findViewById(R.id.reqTargetLocationnTextView);
        TextView createdDateTextView = view.findViewById(R.id.requisitionCreatedDateTextView);
        TextView requisitionNameTextView = view.findViewById(R.id.requisitionNameTextView);
        reqCountTextView = view.findViewById(R.id.reqItemCountTextView);
        TextView placeLocationTextView = view.findViewById(R.id.reqPlaceLocationTextView);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new RequisitionHistoryDetailAdapter(mProductsList);

        // Both the header text and the product load depend on the requisition, so nothing is shown
        // without it.
        if (mRequisition != null) {
            // Runs after the RecyclerView and adapter are set up above, because
            // getRequisitionItems attaches adapters to mRecyclerView.
            getRequisitionItems();
            storeNameTextView.setText(mRequisition.getStoreName());
            targetLocationTextView.setText(mRequisition.getStoreAddress());
            createdDateTextView.setText(mRequisition.getRequisitionDate());
            requisitionNameTextView.setText(mRequisition.getRequisitionTitle());
            // Latitude 23.8 and longitude 90.4 give "( 23.8,90.4 )".
            placeLocationTextView.setText("(" + " " + mRequisition.getLatitude() + "," + mRequisition.getLongitude() + " " + ")");
        }
    }

    private void getRequisitionItems() {
        // A progress placeholder fills the list until the task answers.
        mRecyclerView.setAdapter(new RecyclerProgressBarAdapter());
        new RetrieveRequisitionHistoryProductAsynctask(mActivity.getApplicationContext(), mRequisition,
                new ResponseListener<ArrayList<DistributorProducts>>() {

                    @Override
                    public void onResponseReceive(ArrayList<DistributorProducts> productsList) {
                        // A null or empty result leaves the list and the count text unchanged.
                        if (productsList != null && !productsList.isEmpty()) {
                            mProductsList.addAll(productsList);
                            // The count is the size of this response, so three products show "3".
                            reqCountTextView.setText(String.valueOf(productsList.size()));
                        }
                        // Attaching the real adapter replaces the progress placeholder even when
                        // nothing was loaded, which leaves an empty list.
                        mRecyclerView.setAdapter(mAdapter);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // On failure the progress placeholder is still replaced, so the list shows
                        // whatever it already holds, which is empty on the first load.
                        mRecyclerView.setAdapter(mAdapter);
                    }
                }).executeOnExecutor();
    }

}
