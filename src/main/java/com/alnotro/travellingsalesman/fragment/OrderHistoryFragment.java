/*
 * Shows past orders as a paged list, 20 per request, and writes an order count into a text view
 * that belongs to the host activity, not to this fragment's layout. onCreateView builds the list.
 * It either starts a fresh load or, when the fragment returns with its orders still held,
 * reattaches the adapter to them. onViewCreated then wires item clicks and the scroll listener
 * that fetches later pages, and every page fetch also refreshes the order count. Tapping an order
 * opens OrderHistoryDetailFragment for it. Only resetData empties the list; responses always
 * append.
 */
package com.alnotro.travellingsalesman.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.alnotro.travellingsalesman.adapter.OrderHistoryAdapter;
import com.alnotro.travellingsalesman.adapter.RecyclerProgressBarAdapter;
import com.alnotro.travellingsalesman.asynctask.order.RetrieveOrderHistoryDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.order.VisitedStoreOrderCountAsynctask;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.order.DbOrderResponse;
import com.alnotro.travellingsalesman.model.order.Orders;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private TextView countTextView;
    private final String TAG = getClass().getSimpleName();
    private DashboardActivity mActivity;
    private OrderHistoryAdapter mAdapter;

    private int currentPage = 1;
    private final int DATACOUNT = 20;
    private List<Orders> orderList = new ArrayList<>();
    private boolean isInitialDataLoading = true;
    private boolean isLoading = true;
    /**
     * Set once the view has been torn down or an order was opened. While it is true, onCreateView
     * keeps the held orders instead of reloading.
     */
    private boolean isViewCreated;
    /**
     * Blocks a second page fetch while one is in flight.
     */
    private boolean isRequestRunning;

    public OrderHistoryFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (DashboardActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_history, container, false);
        initView(view);
        // Reloads from scratch on first creation, or when no orders are held, unless isViewCreated
        // is set. Coming back from the detail screen therefore shows the previous orders and
        // paging position without a new request.
        if ((savedInstanceState == null || orderList.isEmpty()) && !isViewCreated) {
            resetData();
            getOrderProduct();
        } else {
            // Restores the adapter's loading state before reattaching the list that is already
            // held.
            mAdapter.setLoading(isLoading);
            mRecyclerView.setAdapter(mAdapter);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mAdapter != null)
            mAdapter.setmOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClicked(View view, int position) {
                    // Looks the order up in orderList by the clicked position and passes it under
                    // the "result" key, which OrderHistoryDetailFragment reads.
                    Orders orders = orderList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("result", orders);
                    OrderHistoryDetailFragment orderHistoryDetailFragment = new OrderHistoryDetailFragment();
                    orderHistoryDetailFragment.setArguments(bundle);
                    mActivity.switchFragments(orderHistoryDetailFragment, R.id.fragmentContainer, true, true, "TAG_ORDER_HISTORY_DETAIL");
                    // Marks that the held list must be kept when this fragment's view is recreated
                    // on return.
                    isViewCreated = true;
                }
            });

        if (mRecyclerView != null)
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (isInitialDataLoading) {
                        return;
                    }
                    // Load the next page once the end of the list is reached
                    if (mLayoutManager.findLastCompletelyVisibleItemPosition() >= orderList.size()
                            && isLoading && !isRequestRunning) {
                        getOrderProduct();
                    }
                }
            });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = true;
    }


    private void initView(View view) {
        // Looked up in the activity, not in this fragment's view, so the activity's current layout
        // must contain it.
        countTextView = mActivity.findViewById(R.id.orderCountTextView);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new OrderHistoryAdapter(mActivity, orderList);
    }

    private void getOrderProduct() {
        isRequestRunning = true;
        // Shows the progress bar only when nothing is listed yet or no further page is expected.
        if (orderList.size() == 0 || !isLoading) {
            mRecyclerView.setAdapter(new RecyclerProgressBarAdapter());
        }
        new RetrieveOrderHistoryDataAsynctask(mActivity.getApplicationContext(), currentPage, DATACOUNT
                , new ResponseListener<DbOrderResponse>() {
            @Override
            public void onResponseReceive(DbOrderResponse orderResponse) {
                isRequestRunning = false;
                // More pages remain while pages fetched times 20 is below the server's total. With
                // 30 orders, page 1 gives 20 < 30; page 2 gives 40 < 30, which is false, so paging
                // stops and currentPage returns to 1.
                isLoading = DATACOUNT * currentPage < orderResponse.getCount();
                // Appends without clearing, so a fetch after paging has finished adds page 1 again
                // unless resetData ran first.
                orderList.addAll(orderResponse.getOrders());
                if (!isLoading) {
                    currentPage = 1;
                } else {
                    currentPage = currentPage + 1;
                }
                // The first response replaces the progress bar with the order adapter; later pages
                // only notify the adapter that is already attached.
                if (!isInitialDataLoading) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mRecyclerView.setAdapter(mAdapter);
                    isInitialDataLoading = false;
                }
                mAdapter.setLoading(isLoading);

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                isRequestRunning = false;
                // Attaches the order adapter even on failure, so the progress bar is removed.
                mRecyclerView.setAdapter(mAdapter);
            }
        }).executeOnExecutor();

        // Started together with the page fetch, so the count is refreshed on every page request,
        // scroll-triggered ones included.
        new VisitedStoreOrderCountAsynctask(mActivity.getApplicationContext(), new ResponseListener<Integer>() {
            @Override
            public void onResponseReceive(Integer orderCount) {
                Log.i(TAG, "onResponseReceive count response: " + orderCount);
                // A null count is shown as 0, as is a failed count request.
                if (orderCount != null) {
                    countTextView.setText(String.valueOf(orderCount));
                } else {
                    countTextView.setText(String.valueOf(0));
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                countTextView.setText(String.valueOf(0));
            }
        }).executeOnExecutor();
    }

    /**
     * Returns the paging state to its starting values, so the next response is handled as a first
     * load and replaces the progress bar.
     */
    private void resetData() {
        isInitialDataLoading = true;
        isLoading = true;
        orderList.clear();
        currentPage = 1;
    }
}
