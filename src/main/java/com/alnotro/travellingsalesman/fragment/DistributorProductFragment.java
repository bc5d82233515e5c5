/*
 * Shows one store's products in one category as a paged grid, fetching DATACOUNT items per request
 * through RetrieveStoreProductAsynctask and appending each page to storeProductsList. onCreate
 * reads the category and store from the arguments, and onCreateView starts the first fetch when
 * the list is empty. onViewCreated then wires item clicks and a scroll listener that asks for the
 * next page. Three flags control the flow: isInitialDataLoading blocks scroll paging until the
 * first page arrives, isLoading says whether the server reports more items, and isRequestRunning
 * stops overlapping requests. While data is pending, a linear layout with a progress adapter can
 * stand in for the grid.
 */
package com.alnotro.travellingsalesman.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.RecyclerProgressBarAdapter;
import com.alnotro.travellingsalesman.adapter.StoreProductAdapter;
import com.alnotro.travellingsalesman.asynctask.product.RetrieveStoreProductAsynctask;
import com.alnotro.travellingsalesman.dialogs.StoreProductDetailDialog;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.category.DbStoreProductCategory;
import com.alnotro.travellingsalesman.model.product.DbStoreProductResponse;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.util.RecyclerItemColumnCalculation;

import java.util.ArrayList;
import java.util.List;

public class DistributorProductFragment extends Fragment {

    private final int LAYOUT_GRID = 1;
    private final int LAYOUT_LIST = 2;
    /**
     * Page size sent with every request; with currentPage it also decides whether more pages
     * remain.
     */
    private final int DATACOUNT = 15;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private int layoutManagerType;
    private StoreProductAdapter adapter;
    private DistributorProductContainerFragment fragment;
    private DbStoreProductCategory mCategory;
    private DashboardActivity mActivity;
    private Stores mStore;

    /**
     * One-based page number, advanced after each response that leaves more items and reset to 1
     * once none remain.
     */
    private int currentPage = 1;


    /**
     * Gathers every page received; click positions and the scroll check both index into this list.
     */
    private List<DistributorProducts> storeProductsList = new ArrayList<>();
    private boolean isInitialDataLoading = true;
    /**
     * True while the reported total exceeds what the pages fetched so far cover.
     */
    private boolean isLoading = true;
    private boolean isRequestRunning = false;


    /**
     * Time of the last accepted add-to-cart tap, used for a one-second debounce.
     */
    private long mLastClickTime = 0;

    public DistributorProductFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is any other activity type.
        mActivity = (DashboardActivity) getActivity();

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("CATEGORYLISTTRANSITION_KEY"))
            mCategory = bundle.getParcelable("CATEGORYLISTTRANSITION_KEY");
        if (bundle != null && bundle.containsKey("mDistributor"))
            mStore = bundle.getParcelable("mDistributor");
        // The parent must be a DistributorProductSubCategoryFragment; the fragment it supplies
        // shows the required-quantity dialog.
        if (getParentFragment() != null)
            fragment = ((DistributorProductSubCategoryFragment) getParentFragment()).getFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_distributor_product, container, false);
        intialize(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // adapter stays null when intialize skipped setup because no category was passed, so no
        // click handling is attached.
        if (adapter != null) {
            adapter.setmOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClicked(View view, int position) {
                    switch (view.getId()) {
                        case R.id.addToReqCartImageButton:
                            // For example, if the last accepted tap was at 5000 ms and the next
                            // comes at 5600 ms, 600 < 1000 and that tap is ignored.
                            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
                                return;
                            mLastClickTime = SystemClock.elapsedRealtime();
                            DistributorProducts product = storeProductsList.get(position);
                            if (fragment != null)
                                fragment.showRequiredQtyDialog(product, true);
                            break;
                        case R.id.storeProductImageView:
                            DistributorProducts dProduct = storeProductsList.get(position);
                            StoreProductDetailDialog dialog = new StoreProductDetailDialog(mActivity, dProduct);
                            dialog.showProductDetails();
                            break;
                    }
                }
            });
        }

        if (null != mRecyclerView) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // No paging until the first page has replaced the progress placeholder.
                    if (isInitialDataLoading) return;

                    if (mLayoutManager instanceof GridLayoutManager) {
                        int lastVisiblePosition = ((GridLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPosition();
                        // A position at or past the list size lies beyond the last product. So the
                        // next page is requested only when that extra row is fully visible, more
                        // items remain and no request is in flight.
                        if (lastVisiblePosition >= storeProductsList.size() && isLoading && !isRequestRunning) {
                            getStoreProducts();
                        }
                    }
                }
            });
        }
    }

    private void intialize(View view) {
        mRecyclerView = view.findViewById(R.id.distributorProductRecyclerView);
        // If the view is rebuilt while products are already held, the existing adapter and data
        // are reused instead of fetching again.
        if (mCategory != null && storeProductsList != null) {
            if (storeProductsList.isEmpty())
                setUpRecycler();
            else {
                layoutManagerType = LAYOUT_GRID;
                togglelayoutManager(LAYOUT_GRID);
                adapter.setLoading(isLoading);
                mRecyclerView.setAdapter(adapter);
            }
        }
    }

    private void setUpRecycler() {

        layoutManagerType = LAYOUT_GRID;
        togglelayoutManager(LAYOUT_GRID);
        adapter = new StoreProductAdapter(mActivity, storeProductsList);
        // Needs adapter to exist first, because the response handler and the grid span lookup both
        // use it.
        getStoreProducts();

    }

    private void getStoreProducts() {
        isRequestRunning = true;
        // The placeholder replaces the grid only when nothing is loaded yet or isLoading is false;
        // during normal paging the grid stays in place.
        if (storeProductsList.size() == 0 || !isLoading) {
            layoutManagerType = LAYOUT_LIST;
            togglelayoutManager(LAYOUT_LIST);
            mRecyclerView.setAdapter(new RecyclerProgressBarAdapter());
        }
        // Requests page currentPage of DATACOUNT items for the chosen category and store.
        new RetrieveStoreProductAsynctask(mActivity, mCategory.getCategoryId(), mStore.getStoreId(), currentPage, DATACOUNT, new ResponseListener<DbStoreProductResponse>() {
            @Override
            public void onResponseReceive(DbStoreProductResponse response) {
                isRequestRunning = false;
                // With a reported count of 40: page 1 gives 15 < 40, page 2 gives 30 < 40, and
                // page 3 gives 45 < 40, which is false, so paging stops.
                isLoading = currentPage * DATACOUNT < response.getCount();
                storeProductsList.addAll(response.getProducts());
                // An empty page switches to the linear layout; only the first non-empty page
                // switches to the grid.
                if (response.getProducts().isEmpty()) {
                    layoutManagerType = LAYOUT_LIST;
                    togglelayoutManager(layoutManagerType);
                } else if (isInitialDataLoading) {
                    layoutManagerType = LAYOUT_GRID;
                    togglelayoutManager(layoutManagerType);
                }
                if (!isLoading)
                    currentPage = 1;
                else
                    currentPage++;
                if (!isInitialDataLoading) {
                    // For example, 30 items after adding a page of 15 gives a start index of 15.
                    int startIndex = storeProductsList.size() - response.getProducts().size();
                    adapter.notifyItemRangeChanged(startIndex, storeProductsList.size());
                } else {
                    // The first response swaps the progress placeholder for the product adapter.
                    mRecyclerView.setAdapter(adapter);
                    isInitialDataLoading = false;
                }
                // Tells the adapter whether to keep its loading row after the items.
                adapter.setLoading(isLoading);
            }

            @Override
            public void onError(int status, String message) {
                // Clearing the flag lets a later scroll retry; the product adapter is reattached
                // in place of any placeholder.
                isRequestRunning = false;
                if (isInitialDataLoading)
                    togglelayoutManager(LAYOUT_LIST);
                mRecyclerView.setAdapter(adapter);
            }
        }).executeOnExecutor();
    }

    /**
     * Builds a new layout manager on every call and stores it in mLayoutManager for the scroll
     * listener.
     */
    private void togglelayoutManager(int type) {
        switch (type) {
            case LAYOUT_GRID:
                // The column count comes from RecyclerItemColumnCalculation, so the grid width
                // depends on the device.
                int columnCount = new RecyclerItemColumnCalculation(mActivity.getApplicationContext()).calculateNoOfColumns();
                mLayoutManager = new GridLayoutManager(mActivity, columnCount, GridLayoutManager.VERTICAL, false);
                mRecyclerView.setLayoutManager(mLayoutManager);
                if (mLayoutManager instanceof GridLayoutManager)
                    // The footer row spans all columns
                    ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Every other row takes one cell; with 3 columns, for example,
                            // products sit three to a row.
                            return adapter.isPositionFooter(position) ? ((GridLayoutManager) mLayoutManager).getSpanCount() : 1;
                        }
                    });
                break;
            case LAYOUT_LIST:
                // A single-column layout, used for the progress placeholder and for empty or
                // failed results.
                mLayoutManager = new LinearLayoutManager(mActivity);
                mRecyclerView.setLayoutManager(mLayoutManager);
                break;
        }
    }
}
