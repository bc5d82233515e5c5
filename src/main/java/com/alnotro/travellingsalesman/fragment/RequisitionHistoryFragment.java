/*
 * Shows a paged history of requisitions in a RecyclerView, fetching 20 records per request from a
 * background task and appending them to one list that the adapter also holds. onCreateView either
 * resets and fetches from page 1 or reattaches the existing adapter and its loaded rows.
 * onViewCreated wires item clicks, which open a detail fragment for the chosen record, and a
 * scroll listener that fetches the next page. Three flags coordinate this: isInitialDataLoading
 * until the first page arrives, isLoading while more pages remain, and isRequestRunning while a
 * fetch is in flight. Each fetch also runs a count task that writes a total into a TextView owned
 * by the activity.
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
import com.alnotro.travellingsalesman.adapter.RecyclerProgressBarAdapter;
import com.alnotro.travellingsalesman.adapter.RequisitionHistoryAdapter;
import com.alnotro.travellingsalesman.asynctask.requisition.RequisitionCountAsynctask;
import com.alnotro.travellingsalesman.asynctask.requisition.RetrieveRequisitionHistoryDataAsynctask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.requisition.DbRequisitionResponse;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;

import java.util.ArrayList;
import java.util.List;

public class RequisitionHistoryFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();
    private DashboardActivity mActivity;
    private RecyclerView mRecyclerView;
    private RequisitionHistoryAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private boolean isInitialDataLoading = true;
    private boolean isLoading = true;
    private int currentPage = 1;
    private final int DATACOUNT = 20;
    private TextView countTextView;
    private List<Requisitions> requisitions = new ArrayList<>();
    private boolean isViewCreated;
    private boolean isRequestRunning;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a DashboardActivity, and
        // later code relies on it for switchFragments and the count view.
        mActivity = (DashboardActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_requisition_history, container, false);
        initView(mView);
        // isViewCreated turns true once the view has been destroyed or a detail page opened. When
        // this fragment's view is rebuilt, for example on returning from the back stack, the else
        // branch therefore keeps the loaded list instead of reloading it.
        if ((savedInstanceState == null || requisitions.isEmpty()) && !isViewCreated) {
            resetData();
            getRequisitions();
        } else {
            mAdapter.setLoading(isLoading);
            mRecyclerView.setAdapter(mAdapter);
        }

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mAdapter != null) {
            mAdapter.setmOnItemClickListener((view1, position) -> {
                // The position indexes the same list object the adapter was built with, so it
                // matches the row that was tapped.
                Requisitions mRequisitions = requisitions.get(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("requisition_result", mRequisitions);
                RequisitionHistoryDetailFragment mRequisitionHistoryDetailFragment = new RequisitionHistoryDetailFragment();
                mRequisitionHistoryDetailFragment.setArguments(bundle);
                mActivity.switchFragments(mRequisitionHistoryDetailFragment, R.id.fragmentContainer, true, true, "TAG_REQUISITION_HISTORY_DETAIL");
                // Marks the view so that coming back from the detail page reuses the loaded list
                // rather than refetching.
                isViewCreated = true;
            });
        }

        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Scroll events are ignored until the first page has been attached.
                    if (isInitialDataLoading) {
                        return;
                    }

                    int lastVisiblePosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    // This fires only when the last fully visible row index is at or past the
                    // number of loaded items, more pages remain, and no fetch is running.
                    if ((lastVisiblePosition >= requisitions.size()) && isLoading && !isRequestRunning) {
                        getRequisitions();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Makes the next onCreateView take the reuse branch.
        isViewCreated = true;
    }

    private void initView(View mView) {
        // The count view is looked up in the activity's layout, not in this fragment's layout.
        countTextView = mActivity.findViewById(R.id.orderCountTextView);

        mRecyclerView = mView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter wraps the fragment's own list, so addAll followed by a notify is enough to
        // show new rows.
        mAdapter = new RequisitionHistoryAdapter(mActivity, requisitions);
    }

    private void getRequisitions() {
        // A progress adapter replaces the list on the first load (empty list) or when isLoading is
        // false. Otherwise the current adapter stays attached, so loaded rows remain visible while
        // the next page is fetched.
        if (requisitions.size() == 0 || !isLoading) {
            mRecyclerView.setAdapter(new RecyclerProgressBarAdapter());
        }
        isRequestRunning = true;
        new RetrieveRequisitionHistoryDataAsynctask(mActivity.getApplicationContext(), currentPage, DATACOUNT,
                new ResponseListener<DbRequisitionResponse>() {
                    @Override
                    public void onResponseReceive(DbRequisitionResponse requisitionResult) {

                        isRequestRunning = false;
                        // For a count of 45: page 1 gives 20<45, so more remain; page 2 gives
                        // 40<45; page 3 gives 60<45, which is false, so loading stops.
                        RequisitionHistoryFragment.this.isLoading = currentPage * DATACOUNT < requisitionResult.getCount();
                        requisitions.addAll(requisitionResult.getRequisitions());

                        // Page resets to 1 after the last page, and grows by one while more
                        // remain.
                        if (!isLoading)
                            currentPage = 1;
                        else
                            currentPage++;

                        // The first response swaps the progress adapter for the real one; later
                        // pages only notify it.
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
                        // Restores the real adapter in place of the progress adapter. isLoading is
                        // left unchanged, so scrolling can trigger another attempt.
                        mRecyclerView.setAdapter(mAdapter);
                    }
                }).executeOnExecutor();

        // Runs alongside every page fetch, independent of the list request.
        new RequisitionCountAsynctask(mActivity.getApplicationContext(), new ResponseListener<Integer>() {
            @Override
            public void onResponseReceive(Integer result) {
                Log.i(TAG, "onResponseReceive count response: " + result);
                // A null count is shown as "0", the same as an error.
                if (result != null)
                    countTextView.setText(String.valueOf(result));
                else
                    countTextView.setText("0");
            }

            @Override
            public void onError(int errorCode, String message) {
                countTextView.setText("0");
            }
        }).executeOnExecutor();
    }

    /**
     * Returns paging to its starting state before a fresh load from page 1.
     */
    private void resetData() {
        isInitialDataLoading = true;
        isLoading = true;
        requisitions.clear();
        currentPage = 1;
    }
}
