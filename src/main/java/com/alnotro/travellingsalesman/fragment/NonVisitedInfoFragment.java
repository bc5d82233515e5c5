/*
 * Shows a horizontal week selector and, below it, the paged list of pending visits for the
 * selected week. getWeekData loads the weeks and picks the one containing today (or the first
 * week). selectWeek then resets paging and calls getNonVisitedData, which fetches pages of 20 and
 * appends them; scrolling to the footer loads the next page. A generation counter drops responses
 * from requests started before a newer week selection. The first page's pending total is also
 * written to a count view in the activity's layout.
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
import com.alnotro.travellingsalesman.adapter.NonVisitedInfoAdapter;
import com.alnotro.travellingsalesman.adapter.NonVisitedWeekAdapter;
import com.alnotro.travellingsalesman.adapter.RecyclerProgressBarAdapter;
import com.alnotro.travellingsalesman.asynctask.visit.PopulateWeekData;
import com.alnotro.travellingsalesman.asynctask.visit.RetrieveNonVisitHistoryDataAsynctask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.visits.NonVisitedWeekData;
import com.alnotro.travellingsalesman.model.visits.PendingVisitModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The retailers of this month's plan that were not visited, week by week.
 */
public class NonVisitedInfoFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();

    private DashboardActivity mActivity;
    private TextView pendingCountTextView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private NonVisitedWeekAdapter mWeekAdapter;
    private NonVisitedInfoAdapter mAdapter;

    /**
     * Page size. It is also used to decide whether more pages remain for the selected week.
     */
    private final int DATACOUNT = 20;
    private int currentPage = 1;

    private List<NonVisitedWeekData> weekDataList = new ArrayList<>();
    private List<Resource> nonVisitList = new ArrayList<>();
    private NonVisitedWeekData selectedWeek;

    private boolean isInitialDataLoading = true;
    private boolean isLoading = true;
    /**
     * Set in onDestroyView, so a view recreated from the back stack reuses the loaded data instead
     * of reloading the weeks.
     */
    private boolean isViewCreated;
    private boolean isRequestRunning;
    private int requestGeneration;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (DashboardActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nonvisited_info, container, false);
        initView(view);
        // Weeks are loaded on a first creation, or whenever none are loaded. Otherwise the
        // retained list adapter is re-attached with its footer state.
        if ((savedInstanceState == null && !isViewCreated) || weekDataList.isEmpty()) {
            getWeekData();
        } else {
            mAdapter.setLoading(isLoading);
            mRecyclerView.setAdapter(mAdapter);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWeekAdapter.setmOnItemClickListener((v, position) -> {
            // Taps outside the list, or on the week already selected, are ignored, so the loaded
            // pages are not reset.
            if (position < 0 || position >= weekDataList.size() || weekDataList.get(position) == selectedWeek)
                return;
            selectWeek(weekDataList.get(position));
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isInitialDataLoading) {
                    return;
                }
                // The next page is requested when the footer row (position equal to the list size)
                // is fully visible, more rows remain and no request is in flight.
                if (mLayoutManager.findLastCompletelyVisibleItemPosition() >= nonVisitList.size() && isLoading && !isRequestRunning) {
                    getNonVisitedData();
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
        // The count view is looked up in the activity, not in this fragment's view, so it may be
        // null. The response handler checks for that before writing.
        pendingCountTextView = mActivity.findViewById(R.id.pendingVisitCountTextView);

        RecyclerView weekRecyclerView = view.findViewById(R.id.weekRecyclerView);
        weekRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mWeekAdapter = new NonVisitedWeekAdapter(mActivity, weekDataList);
        weekRecyclerView.setAdapter(mWeekAdapter);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The list adapter is created but not attached. It replaces the progress adapter once data
        // or an error arrives.
        mAdapter = new NonVisitedInfoAdapter(nonVisitList);
    }

    private void getWeekData() {
        new PopulateWeekData(mActivity.getApplicationContext(), new ResponseListener<List<NonVisitedWeekData>>() {
            @Override
            public void onResponseReceive(List<NonVisitedWeekData> weeks) {
                weekDataList.clear();
                weekDataList.addAll(weeks);
                // The first week is the default. It is overridden by any week whose start-to-end
                // range includes now, both ends inclusive; if several weeks match, the last one
                // wins.
                NonVisitedWeekData currentWeek = weekDataList.isEmpty() ? null : weekDataList.get(0);
                Date today = new Date();
                for (NonVisitedWeekData week : weekDataList) {
                    if (!today.before(week.getWeekStartDate()) && !today.after(week.getWeekEndDate()))
                        currentWeek = week;
                }
                if (currentWeek != null)
                    selectWeek(currentWeek);
                else
                    mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mRecyclerView.setAdapter(mAdapter);
            }
        }).getWeekData();
    }

    /**
     * Moves the selected flag to the new week, then clears the list and restarts paging at page 1.
     */
    private void selectWeek(NonVisitedWeekData week) {
        if (selectedWeek != null)
            selectedWeek.setSelected(false);
        selectedWeek = week;
        selectedWeek.setSelected(true);
        mWeekAdapter.notifyDataSetChanged();

        currentPage = 1;
        isLoading = true;
        isInitialDataLoading = true;
        nonVisitList.clear();
        getNonVisitedData();
    }

    private void getNonVisitedData() {
        // An empty list shows the progress adapter, which covers the first page after each week
        // change.
        if (nonVisitList.size() == 0) {
            mRecyclerView.setAdapter(new RecyclerProgressBarAdapter());
        }
        // The page is captured so the callback works from the page it asked for, even if
        // currentPage changes in the meantime.
        final int page = currentPage;
        final int generation = ++requestGeneration;
        isRequestRunning = true;
        new RetrieveNonVisitHistoryDataAsynctask(mActivity.getApplicationContext(), page, DATACOUNT, selectedWeek, weekDataList,
                new ResponseListener<PendingVisitModel>() {
                    @Override
                    public void onResponseReceive(PendingVisitModel pendingVisitModel) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        Log.i(TAG, "onResponseReceive pending count: " + pendingVisitModel.getPendingCount());
                        isRequestRunning = false;
                        // Only the first page updates the overall pending count.
                        if (page == 1 && pendingCountTextView != null)
                            pendingCountTextView.setText(String.valueOf(pendingVisitModel.getPendingCount()));
                        // More pages remain while page × 20 is below the week's pending count.
                        // With 45 pending, page 1 gives 20 < 45 (true); page 3 gives 60 < 45
                        // (false).
                        isLoading = page * DATACOUNT < pendingVisitModel.getCurrentWeekPendingCount();
                        nonVisitList.addAll(pendingVisitModel.getPendingVisitList());
                        // After the last page, currentPage goes back to 1.
                        currentPage = isLoading ? page + 1 : 1;

                        if (!isInitialDataLoading) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mRecyclerView.setAdapter(mAdapter);
                            isInitialDataLoading = false;
                        }
                        // Footer visibility follows isLoading. It is set after the adapter has
                        // been attached or refreshed.
                        mAdapter.setLoading(isLoading);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        isRequestRunning = false;
                        // On failure the list adapter is attached and isLoading and currentPage
                        // are left as they were. After the first page, reaching the footer again
                        // retries the same page.
                        mRecyclerView.setAdapter(mAdapter);
                    }
                }).executeOnExecutor();
    }
}
