/*
 * Shows a paged list of inspection records in a RecyclerView, fetched by a background task, plus a
 * total count written into a TextView that belongs to the hosting activity. onCreate picks the
 * data type from the arguments. onCreateView builds the views and starts the first fetch unless
 * data from an earlier view is kept. onViewCreated wires item clicks to a detail fragment and adds
 * a scroll listener that requests further pages. The response callback and the listeners share
 * inspectionsList, currentPage and the loading flags, and the callback appends each page and
 * advances currentPage.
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
import com.alnotro.travellingsalesman.adapter.InspectionHistoryAdapter;
import com.alnotro.travellingsalesman.adapter.RecyclerProgressBarAdapter;
import com.alnotro.travellingsalesman.asynctask.inspection.InspectionCountAsynctask;
import com.alnotro.travellingsalesman.asynctask.inspection.RetrieveInspectionHistoryDataAsynctask;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.inspections.DbInspectionResponse;
import com.alnotro.travellingsalesman.model.inspections.InspectionData;

import java.util.ArrayList;
import java.util.List;

public class InspectionHistoryFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();

    private DashboardActivity mActivity;
    private RecyclerView mRecyclerView;
    private TextView countTextView;
    private InspectionHistoryAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Stays 0 when there are no arguments or no "user_activity" key, and is then passed as 0 to
     * both tasks.
     */
    private int dataType;
    /**
     * Page size used in the has-more-pages check; the retrieve call passes the same value 20 as a
     * literal.
     */
    private final int DATACOUNT = 20;
    private int currentPage = 1;

    private List<InspectionData> inspectionsList = new ArrayList<>();

    /**
     * True until the first page arrives; while true the list shows a progress adapter and scroll
     * paging is skipped.
     */
    private boolean isInitialDataLoading = true;
    /**
     * True while more pages may remain; it is also passed to the adapter through setLoading.
     */
    private boolean isLoading = true;
    /**
     * Set when the view is destroyed or a detail screen is opened, so a recreated view reuses the
     * list instead of fetching again.
     */
    private boolean isViewCreated;
    /**
     * Stops the scroll listener from starting a second fetch while one is still in flight.
     */
    private boolean isRequestRunning;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (DashboardActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Maps 1 to 2, 2 to 1, and any other value to 2.
            if (bundle.containsKey("user_activity")) {
                int userActivity = bundle.getInt("user_activity");
                switch (userActivity) {
                    case 1:
                        dataType = 2;
                        break;
                    case 2:
                        dataType = 1;
                        break;
                    default:
                        dataType = 2;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inspectionhistory, container, false);
        initView(view);
        // The else branch reattaches the adapter built in initView, which wraps the list already
        // loaded, so nothing is fetched again.
        if ((savedInstanceState == null || inspectionsList.isEmpty()) && !isViewCreated) {
            resetData();
            getInspectionData();
        } else {
            mAdapter.setLoading(isLoading);
            mRecyclerView.setAdapter(mAdapter);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mAdapter != null) {
            mAdapter.setmOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClicked(View view, int position) {
                    // The position indexes inspectionsList directly, because the adapter was built
                    // on this same list.
                    InspectionData inspectionItem = inspectionsList.get(position);
                    Bundle args = new Bundle();
                    args.putParcelable("inspection_result", inspectionItem);
                    InspectionHistoryDetailFragment nextFrag = new InspectionHistoryDetailFragment();
                    nextFrag.setArguments(args);
                    mActivity.switchFragments(nextFrag, R.id.fragmentContainer, true, true, "INSPECTION_HISTORY_DETAIL");
                    isViewCreated = true;
                }
            });
        }

        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    /* Skip paging until the first page has loaded */
                    if (isInitialDataLoading) {
                        return;
                    }
                    /* Load the next page when scrolled past the last item */
                    int lastVisiblePosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastVisiblePosition >= inspectionsList.size()) {
                        if (isLoading && !isRequestRunning) {
                            getInspectionData();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Keeps the loaded data when the view is recreated
        isViewCreated = true;
    }

    private void initView(@NonNull View view) {
        // Looked up on the activity rather than on this fragment's view.
        countTextView = mActivity.findViewById(R.id.inspectionCountTextView);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the same list instance, so rows appended in the response callback show
        // after notifyDataSetChanged.
        mAdapter = new InspectionHistoryAdapter(mActivity, inspectionsList);
    }

    private void getInspectionData() {
        if (isInitialDataLoading) {
            // Placeholder adapter until the first page is delivered.
            mRecyclerView.setAdapter(new RecyclerProgressBarAdapter());
        }
        isRequestRunning = true;
        new RetrieveInspectionHistoryDataAsynctask(mActivity.getApplicationContext(), dataType, currentPage, 20, new ResponseListener<DbInspectionResponse>() {
            @Override
            public void onResponseReceive(DbInspectionResponse response) {
                isRequestRunning = false;
                // With a count of 45: page 1 gives 20 < 45, so currentPage becomes 2; page 2 gives
                // 40 < 45, so it becomes 3; page 3 gives 60 < 45, false, so paging stops and
                // currentPage goes back to 1.
                isLoading = currentPage * DATACOUNT < response.getCount();
                inspectionsList.addAll(response.getInspections());
                if (!isLoading) {
                    currentPage = 1;
                } else {
                    currentPage++;
                }
                // The first response swaps the progress adapter for the real one, and later
                // responses only refresh it.
                if (!isInitialDataLoading) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mRecyclerView.setAdapter(mAdapter);
                    isInitialDataLoading = false;
                }
                mAdapter.setLoading(isLoading);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                isRequestRunning = false;
                // isInitialDataLoading is left unchanged here, so after a failed first fetch the
                // scroll listener keeps returning early.
                mRecyclerView.setAdapter(mAdapter);
            }
        }).executeOnExecutor();

        // The count is requested again on every page fetch, separately from the list; a null
        // result or an error shows "0".
        new InspectionCountAsynctask(mActivity.getApplicationContext(), dataType, new ResponseListener<Integer>() {
            @Override
            public void onResponseReceive(Integer countResponse) {
                Log.i(TAG, "onResponseReceive count response: " + countResponse);
                if (countResponse != null) {
                    countTextView.setText(String.valueOf(countResponse));
                } else {
                    countTextView.setText("0");
                }
            }

            @Override
            public void onError(int responseCode, String responseMsg) {
                countTextView.setText("0");
            }
        }).executeOnExecutor();
    }

    private void resetData() {
        // Returns the paging state to its first-page values; it runs before getInspectionData so
        // page 1 is requested and the progress adapter is shown.
        isInitialDataLoading = true;
        isLoading = true;
        inspectionsList.clear();
        currentPage = 1;
    }
}
