/*
 * Shows one past order. The header fields come from the Orders object passed in the arguments
 * under the key "result", and the order's products are fetched asynchronously into a list below.
 * The order is read in onCreate, before onCreateView builds the views, so initView can fill them.
 * A progress-bar adapter stands in for the product list until the fetch answers; the product
 * adapter is then attached whether the fetch succeeded or failed. Without an order, the header
 * keeps its layout text and no fetch starts.
 */
package com.alnotro.travellingsalesman.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.alnotro.travellingsalesman.adapter.OrderHistoryDetailAdapter;
import com.alnotro.travellingsalesman.adapter.RecyclerProgressBarAdapter;
import com.alnotro.travellingsalesman.asynctask.product.RetrieveOrderHistoryProductAsynctask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.model.product.Products;

import java.util.ArrayList;

public class OrderHistoryDetailFragment extends Fragment {
    /**
     * Backing list for the product adapter, filled by the product fetch.
     */
    private ArrayList<Products> mProductsList = new ArrayList<>();
    private DashboardActivity mActivity;
    private OrderHistoryDetailAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Order to display; null when the arguments lack "result".
     */
    private Orders mOrder;

    public OrderHistoryDetailFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu to run; that method hides seven dashboard menu items on
        // this screen.
        setHasOptionsMenu(true);
        mActivity = (DashboardActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("result")) {
            mOrder = bundle.getParcelable("result");
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_visithistory).setVisible(false);
        menu.findItem(R.id.action_Refresh).setVisible(false);
        menu.findItem(R.id.action_sync_permission).setVisible(false);
        menu.findItem(R.id.action_location_tracking).setVisible(false);
        menu.findItem(R.id.action_configuration).setVisible(false);
        menu.findItem(R.id.action_allowance).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_history_detail, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView storeName = view.findViewById(R.id.orderDetailStoreNameTextView);
        TextView address = view.findViewById(R.id.orderTargetLocationnTextView);
        TextView date = view.findViewById(R.id.orderDetailDateTextView);
        TextView amount = view.findViewById(R.id.orderDetailAmountTextView);
        TextView id = view.findViewById(R.id.orderPlacedIdTextView);
        TextView orderPlaceLocation = view.findViewById(R.id.orderPlaceLocationTextView);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Created before the fetch starts, so both callbacks can attach it.
        mAdapter = new OrderHistoryDetailAdapter(mProductsList);
        if (mOrder != null) {
            getOrderItems();
            storeName.setText(mOrder.getOrderResourceName());
            address.setText(mOrder.getResourceAddress());
            date.setText(mOrder.getOrderDate());
            amount.setText(String.valueOf(mOrder.getOrderSubtotal()));
            // Prefers the server-assigned id and falls back to the local order id when there is
            // none. Either is shown as "# " followed by the id.
            if (mOrder.getServerOrderId() != null) {
                id.setText("# " + mOrder.getServerOrderId());
            } else {
                id.setText("# " + mOrder.getOrderId());
            }
            // Shows where the order was placed. For example, latitude 12.5 and longitude 77.6 give
            // "( 12.5,77.6 )".
            orderPlaceLocation.setText("( " + mOrder.getOrderPlaceLatitude() + "," + mOrder.getOrderPlaceLongitude() + " )");
        }
    }

    private void getOrderItems() {
        // Placeholder shown until a callback attaches the product adapter.
        mRecyclerView.setAdapter(new RecyclerProgressBarAdapter());
        new RetrieveOrderHistoryProductAsynctask(mActivity.getApplicationContext(), mOrder, new ResponseListener<ArrayList<Products>>() {
            @Override
            public void onResponseReceive(ArrayList<Products> mProductsList) {
                // A null or empty result adds nothing, so the list shows no rows. The parameter
                // shadows the field, which is why the field is reached through
                // OrderHistoryDetailFragment.this.
                if (mProductsList != null && !mProductsList.isEmpty()) {
                    OrderHistoryDetailFragment.this.mProductsList.addAll(mProductsList);
                }
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // An error still attaches the product adapter, so the progress bar does not stay
                // on screen.
                mRecyclerView.setAdapter(mAdapter);
            }
        }).executeOnExecutor();
    }
}
