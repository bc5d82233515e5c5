/*
 * Shows the orders of one resource, taken from the fragment arguments under "mResource" and bound
 * to the layout with data binding. Orders are fetched through a web service handler 20 at a time
 * and appended to a list that the adapter shares. The paging flags work as in the requisition
 * history screen, but downloadOrders itself returns early while a request is running. Failures are
 * written into an ApiMessage that the adapter also holds; error code 1 additionally sets status
 * 401. Retry buttons in the list either re-download or open a login dialog whose response triggers
 * a download. The detail button toggles whether an order's items are shown.
 */
package com.alnotro.travellingsalesman.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.RecyclerProgressBarAdapter;
import com.alnotro.travellingsalesman.adapter.ResourceOrderAdapter;
import com.alnotro.travellingsalesman.apirequest.ResourceOrderWebServiceHandler;
import com.alnotro.travellingsalesman.databinding.FragmentResourceOrderBinding;
import com.alnotro.travellingsalesman.dialogs.LoginDialog;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.ApiMessage;
import com.alnotro.travellingsalesman.model.order.OrderApiResponseData;
import com.alnotro.travellingsalesman.model.order.OrderData;
import com.alnotro.travellingsalesman.model.resources.Resource;

import java.util.ArrayList;
import java.util.List;

public class ResourceOrdersFragment extends Fragment {

    private DashboardActivity mActivity;
    private RecyclerView mRecyclerView;
    private ResourceOrderAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    private boolean isInitialDataLoading = true;
    private boolean isLoading = true;
    private boolean isRequestRunning = false;
    private int currentPage = 1;
    private final int DATACOUNT = 20;
    private Resource mResource;
    private ApiMessage errorMessage = new ApiMessage();

    private List<OrderData> orderList = new ArrayList<>();

    public ResourceOrdersFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        mActivity = (DashboardActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("mResource")) {
            mResource = bundle.getParcelable("mResource");
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Each of these IDs must exist in the activity's menu, because findItem returns null for a
        // missing item and setVisible would then throw.
        menu.findItem(R.id.action_allowance).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_Refresh).setVisible(false);
        menu.findItem(R.id.action_configuration).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_location_tracking).setVisible(false);
        menu.findItem(R.id.action_sync_permission).setVisible(false);
        menu.findItem(R.id.action_visithistory).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentResourceOrderBinding fragmentResourceOrderBinding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_resource_order, container, false);

        View mView = fragmentResourceOrderBinding.getRoot();

        // Without a resource in the arguments nothing is bound, and downloadOrders would fail when
        // it reads the resource id.
        if (mResource != null) {
            fragmentResourceOrderBinding.setData(mResource);
        }
        initView(mView);
        return mView;
    }

    private void initView(View mView) {

        mRecyclerView = mView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // A new adapter is built on every view creation, but over the same orderList and
        // errorMessage objects, so loaded data and error state carry over.
        mAdapter = new ResourceOrderAdapter(mActivity, errorMessage, orderList);

        // isInitialDataLoading stays true until the first successful response, so a view rebuilt
        // before any success fetches again instead of reattaching.
        if (isInitialDataLoading) {
            downloadOrders();
        } else {
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setLoading(isLoading);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mAdapter != null) {
            mAdapter.setmOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClicked(View mView, int position) {
                    switch (mView.getId()) {
                        case R.id.retryButton:
                        case R.id.paginationDataRetryButton:
                            Button yesButton = (Button) mView;
                            // A button labelled "Login" opens the login dialog; any other label
                            // retries the download directly.
                            if (yesButton.getText().equals("Login")){
                                initiateLogin();
                            }else {
                                downloadOrders();
                            }
                            break;

                        case R.id.orderDetailButton:
                            OrderData orderData = orderList.get(position);
                            // Flips the order's expanded state and redraws only that row.
                            if (orderData.isShowOrderItem()) {
                                orderData.setShowOrderItem(false);
                            } else {
                                orderData.setShowOrderItem(true);
                            }
                            mAdapter.notifyItemChanged(position);
                            break;
                    }
                }
            });
        }

        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (isInitialDataLoading) {
                        return;
                    }

                    int lastVisiblePosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    // There is no running-request check here because downloadOrders returns early
                    // while a request is in flight.
                    if ((lastVisiblePosition >= orderList.size()) && isLoading) {
                        downloadOrders();
                    }
                }
            });
        }
    }

    private void initiateLogin() {
        LoginDialog loginDialog = new LoginDialog(mActivity, 10, new ResponseListener<Boolean>() {
            @Override
            public void onResponseReceive(Boolean result) {
                // Any response, whatever its Boolean value, starts a download.
                downloadOrders();
            }

            @Override
            public void onError(int errorCode, String message) {
                // Errors with code 1 produce no toast; all others show their message.
                if (errorCode != 1)
                    Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();

            }
        });
        loginDialog.showLogindialog();
    }

    private void downloadOrders() {
        // Repeated scroll events and retry taps cannot start overlapping requests.
        if (isRequestRunning) {
            return;
        }
        isRequestRunning = true;
        // The progress adapter is shown when nothing is loaded yet or when isLoading is false;
        // otherwise the list stays visible during the fetch.
        if (orderList.size() == 0 || !isLoading) {
            mRecyclerView.setAdapter(new RecyclerProgressBarAdapter());
        }
        // mResource must be non-null here, since its resource id selects whose orders are fetched.
        ResourceOrderWebServiceHandler resourceOrderWebServiceHandler = new ResourceOrderWebServiceHandler(mActivity, mResource.getResourceId(),
                currentPage, DATACOUNT, new ResponseListener<OrderApiResponseData>() {
            @Override
            public void onResponseReceive(OrderApiResponseData result) {

                isRequestRunning = false;
                // With a count of 30: page 1 gives 20<30, so isLoading stays true and the page
                // becomes 2; page 2 gives 40<30, which is false, so loading stops and the page
                // returns to 1.
                isLoading = currentPage * DATACOUNT < result.getCount();
                orderList.addAll(result.getOrders());

                if (!isLoading)
                    currentPage = 1;
                else
                    currentPage++;

                // Clears the message of any earlier failure from the shared ApiMessage.
                errorMessage.setSimple_message(null);

                // The first success replaces the progress adapter; later successes only notify the
                // attached adapter.
                if (!isInitialDataLoading) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mRecyclerView.setAdapter(mAdapter);
                    isInitialDataLoading = false;
                }

                mAdapter.setLoading(isLoading);
            }

            @Override
            public void onError(int errorCode, String message) {
                isRequestRunning = false;
                errorMessage.setSimple_message(message);
                // Code 1 also sets status 401 on the shared message the adapter reads.
                if (errorCode == 1){
                    errorMessage.setStatus_code(401);
                }
                // Before any success the progress adapter may still be attached, so the real
                // adapter is attached again to show the error. After the first success the
                // existing adapter is notified, or a new one is built if none exists.
                if (!isInitialDataLoading) {
                    if (mAdapter == null) {
                        mAdapter = new ResourceOrderAdapter(mActivity, errorMessage, orderList);
                        mRecyclerView.setAdapter(mAdapter);
                    } else
                        mAdapter.notifyDataSetChanged();
                } else {
                    mRecyclerView.setAdapter(mAdapter);
                }
            }
        });
        resourceOrderWebServiceHandler.getOrders();
    }

}
