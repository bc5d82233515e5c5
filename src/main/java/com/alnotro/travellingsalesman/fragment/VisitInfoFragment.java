/*
 * Shows a paged list of visit history records with a total visit count, filtered by a spinner,
 * inside the dashboard activity. The view setup fetches the count and, unless a list already
 * survives from an earlier view, fetches the first page of visits. Spinner changes and scrolling
 * to the end of the list call getVisitData, which asks for 20 records per page and appends them to
 * the shared visitList that the adapter displays. A generation counter lets only the newest
 * request update the list, and isRequestRunning stops scrolling from starting a second request
 * while one is in flight.
 */
package com.alnotro.travellingsalesman.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.RecyclerProgressBarAdapter;
import com.alnotro.travellingsalesman.adapter.VisitInfoAdapter;
import com.alnotro.travellingsalesman.asynctask.visit.RetrieveVisitHistoryDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.visit.VisitCountAsynctask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.visits.DbVisitResponse;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;

import java.util.ArrayList;
import java.util.List;

public class VisitInfoFragment extends Fragment implements AdapterView.OnItemSelectedListener {


    private final String TAG = getClass().getSimpleName();

    private TextView countTextView;

    private DashboardActivity mActivity;

    private int spinnerLastSelectedPosition;

    private VisitInfoAdapter mAdapter;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    /**
     * dataType stays 0 if the arguments lack "user_activity"; currentPage is the next page to
     * request.
     */
    private int dataType, currentPage = 1;

    private final int DATACOUNT = 20;

    private boolean isViewCreated;

    private List<VisitHistoryData> visitList = new ArrayList<>();

    private boolean isSpinnerInitial = true;

    private int filterType = 1;

    private boolean isInitialDataLoading = true;

    /**
     * True while more pages remain to be fetched, so scrolling may load the next one.
     */
    private boolean isLoading = true;

    private boolean isRequestRunning;

    /**
     * Raised on each request so callbacks from older requests can tell they are stale and return
     * without touching the list.
     */
    private int requestGeneration;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (DashboardActivity) getActivity();

        Bundle bundle = getArguments();
        // An argument of 2 gives dataType 1; 1 or any other value gives dataType 2.
        if (bundle != null && bundle.containsKey("user_activity")) {    //maps the user activity argument to the visit data type
            switch (bundle.getInt("user_activity")) {
                case 2:
                    dataType = 1;
                    break;

                case 1:
                default:
                    dataType = 2;
                    break;

            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_visit_info, container, false);

        initView(rootView);

        // isViewCreated is only set in onDestroyView, so a view rebuilt after being destroyed
        // reuses the kept visitList and paging state instead of fetching again.
        if ((savedInstanceState == null || visitList.isEmpty()) && !isViewCreated) {
            getVisitData(filterType);
        } else {
            mAdapter.setLoading(isLoading);
            mRecyclerView.setAdapter(mAdapter);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Scroll events during the first load of a filter are ignored, since the
                    // progress adapter is showing rather than the list.
                    if (isInitialDataLoading) {
                        return;
                    }

                    // Fetches the next page once the last fully visible position reaches
                    // visitList.size(), that is, at or past the last item index, provided more
                    // pages remain and no request is running.
                    if (mLayoutManager.findLastCompletelyVisibleItemPosition() >= visitList.size() && isLoading && !isRequestRunning) {
                        getVisitData(filterType);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Lets onItemSelected ignore the first selection callback from the new view's spinner, so
        // restoring the saved position does not reload the data.
        isSpinnerInitial = true;

        isViewCreated = true;
    }

    private void initView(View view) {
        // The count view is looked up in the activity's layout, not in this fragment's view.
        countTextView = mActivity.findViewById(R.id.salesVisitCountTextView);

        Spinner spinner = view.findViewById(R.id.visitHistorySpinner);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mLayoutManager = new LinearLayoutManager(mActivity);

        // The saved position is applied before the listener is attached.
        spinner.setSelection(spinnerLastSelectedPosition);

        spinner.setOnItemSelectedListener(this);


        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new VisitInfoAdapter(mActivity, visitList);

        // The count is fetched again every time the view is built.
        getVisitDataCount();
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.visitHistorySpinner) {
            // The first callback after the view is built is skipped and consumes the flag.
            if (isSpinnerInitial) {
                isSpinnerInitial = false;
                return;
            }
            // Positions 0, 1 and 2 give filterType 1, 2 and 3. Each one resets paging to page 1
            // and clears the list before fetching, so the new filter starts from an empty list.
            switch (position) {
                case 0:
                    filterType = 1;
                    isLoading = true;
                    isInitialDataLoading = true;
                    currentPage = 1;
                    spinnerLastSelectedPosition = 0;
                    visitList.clear();
                    getVisitData(filterType);
                    break;

                case 1:
                    filterType = 2;
                    isLoading = true;
                    isInitialDataLoading = true;
                    currentPage = 1;
                    spinnerLastSelectedPosition = 1;
                    visitList.clear();
                    getVisitData(filterType);
                    break;

                case 2:
                    filterType = 3;
                    isLoading = true;
                    isInitialDataLoading = true;
                    currentPage = 1;
                    spinnerLastSelectedPosition = 2;
                    visitList.clear();
                    getVisitData(filterType);
                    break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void getVisitData(int filterType) {
        // The progress adapter replaces the list when nothing is loaded yet or no more pages
        // remain; while paging further, the current list stays visible.
        if (visitList.size() == 0 || !isLoading) {
            mRecyclerView.setAdapter(new RecyclerProgressBarAdapter());
        }
        final int generation = ++requestGeneration;
        isRequestRunning = true;
        new RetrieveVisitHistoryDataAsynctask(mActivity.getApplicationContext(), filterType, dataType, currentPage, DATACOUNT, new ResponseListener<DbVisitResponse>() {
            @Override
            public void onResponseReceive(DbVisitResponse dbVisitResponse) {
                if (generation != requestGeneration) {
                    return;
                }
                isRequestRunning = false;
                //isLoading is set to true if currentPage's value multiplied by 20(size of data that you need from the database each time) and this total value is less than total size in the database
                isLoading = (currentPage * DATACOUNT < dbVisitResponse.getCount());
                visitList.addAll(dbVisitResponse.getVisitHistoryDataList());
                if (!isLoading) {
                    currentPage = 1;
                } else {
                    //more data remains in the database, so move to the next page
                    currentPage++;
                }

                // The first response for a filter swaps the progress adapter for the list adapter;
                // later pages only refresh the adapter that is already set.
                if (!isInitialDataLoading) {
                    mAdapter.notifyDataSetChanged();    //adapter already set, so only refresh the data
                } else {
                    mRecyclerView.setAdapter(mAdapter);
                    isInitialDataLoading = false;
                }
                // Tells the adapter whether more pages remain.
                mAdapter.setLoading(isLoading);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (generation != requestGeneration) {
                    return;
                }
                isRequestRunning = false;
                // Restores the list adapter in place of the progress adapter; isLoading and
                // currentPage are left unchanged, so a later scroll can request the same page
                // again.
                mRecyclerView.setAdapter(mAdapter);
            }
        }).executeOnExecutor();
    }


    private void getVisitDataCount() {
        new VisitCountAsynctask(mActivity.getApplicationContext(), dataType, new ResponseListener<Integer>() {
            @Override
            public void onResponseReceive(Integer count) {
                Log.i(TAG, "onResponseReceive count response: " + count);
                // A null count is shown as "0", the same as an error.
                if (count != null) {
                    countTextView.setText(String.valueOf(count));
                } else {
                    countTextView.setText("0");
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                countTextView.setText("0");
            }
        }).executeOnExecutor();

    }
}
