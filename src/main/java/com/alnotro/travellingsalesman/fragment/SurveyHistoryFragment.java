/*
 * Lists the user's past surveys of one type page by page and opens a detail screen for a tapped
 * entry. getSurveyData starts a paged fetch of ten records and a separate total-count fetch.
 * Results are appended to surveyDataList, which the adapter shares, and the scroll listener asks
 * for the next page when the row after the last item is fully visible. The flags
 * isInitialDataLoading, isLoading and isRequestRunning control the progress display, whether more
 * pages remain and the one-request-at-a-time rule, while isViewCreated lets a recreated view reuse
 * the loaded list instead of fetching again.
 */
package com.alnotro.travellingsalesman.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.RecyclerProgressBarAdapter;
import com.alnotro.travellingsalesman.adapter.SurveyHistoryAdapter;
import com.alnotro.travellingsalesman.asynctask.survey.RetrieveSurveyHistoryDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.survey.SurveyCountAsynctask;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.survey.DbSurveyResponse;
import com.alnotro.travellingsalesman.model.survey.SurveyData;

import java.util.ArrayList;
import java.util.List;

public class SurveyHistoryFragment extends Fragment
{
    private final String TAG = this.getClass().getSimpleName();
    private DashboardActivity mActivity;
    private RecyclerView mRecyclerView;
    private SurveyHistoryAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Holds the 1-based index of the next page to request.
     */
    private int currentPage = 1;
    /**
     * This page size is passed to the fetch and is used to decide whether more pages remain.
     */
    private final int DATACOUNT = 10;
    private TextView countTextView;
    /**
     * Set once the view has been destroyed or a detail screen opened, so a later onCreateView
     * keeps the existing data.
     */
    private boolean isViewCreated;
    private boolean isRequestRunning;
    private List<SurveyData> surveyDataList = new ArrayList<>();
    private int dataType;
    private boolean isInitialDataLoading = true;
    /**
     * True while the response count says more records remain beyond those fetched.
     */
    private boolean isLoading = true;

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mActivity = (DashboardActivity) getActivity();
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("user_activity"))
        {
            int inspectionType = arguments.getInt("user_activity");
            // Maps the argument to the type code sent to both async tasks: 1 gives 2, 2 gives 1,
            // and any other value gives 2. Without the argument, dataType stays 0.
            switch (inspectionType)
            {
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

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_inspectionhistory, container, false);
        initView(rootView);
        // On first creation this clears the state and loads page 1. On a later creation, the new
        // adapter wraps the already-loaded surveyDataList and gets the last loading state, with no
        // new request.
        if (!isViewCreated)
        {
            resetData();
            getSurveyData();
        }
        else
        {
            mAdapter.setLoading(isLoading);
            mRecyclerView.setAdapter(mAdapter);
        }
        return rootView;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (mAdapter != null)
        {
            // Registered here because onCreateView has just built a fresh adapter. The position is
            // used directly as an index into surveyDataList.
            mAdapter.setmOnItemClickListener(new OnItemClickListener()
            {
                @Override
                public void onItemClicked (View view, int position)
                {
                    SurveyData surveyItem = surveyDataList.get(position);
                    Bundle arg = new Bundle();
                    arg.putParcelable("survey_result", surveyItem);
                    SurveyHistoryDetailFragment surveyHistoryDetailFragment = new SurveyHistoryDetailFragment();
                    surveyHistoryDetailFragment.setArguments(arg);
                    mActivity.switchFragments(surveyHistoryDetailFragment, R.id.fragmentContainer, true, true, "SURVEY_HISTORY_DETAIL");
                    // Keeps the loaded list when this fragment's view is recreated after going
                    // back.
                    isViewCreated = true;

                }
            });
        }
        if (mRecyclerView != null)
        {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrolled (RecyclerView recyclerView, int dx, int dy)
                {
                    super.onScrolled(recyclerView, dx, dy);
                    // Ignores scrolls while the progress placeholder adapter is attached.
                    if (isInitialDataLoading)
                        return;
                    // A position equal to surveyDataList.size() is the row after the last survey,
                    // e.g. position 10 with 10 items. isRequestRunning blocks a second request
                    // while one is pending.
                    if (mLayoutManager.findLastCompletelyVisibleItemPosition() >= surveyDataList.size())
                    {
                        if (isLoading && !isRequestRunning)
                        {
                            getSurveyData();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView ()
    {
        super.onDestroyView();
        isViewCreated = true;
    }

    private void initView (View rootView)
    {
        // The count view is looked up in the activity's layout, not in this fragment's root view.
        countTextView = mActivity.findViewById(R.id.surveyCountTextView);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new SurveyHistoryAdapter(mActivity, surveyDataList);
    }

    private void getSurveyData ()
    {
        // Only the first load shows a progress adapter, so later pages keep the existing rows
        // visible.
        if (isInitialDataLoading)
            mRecyclerView.setAdapter(new RecyclerProgressBarAdapter());
        isRequestRunning = true;
        RetrieveSurveyHistoryDataAsynctask retrieveSurveyHistoryDataAsyncTask =
                new RetrieveSurveyHistoryDataAsynctask(mActivity.getApplicationContext(), dataType, currentPage, DATACOUNT, new ResponseListener<DbSurveyResponse>()
                {
                    @Override
                    public void onResponseReceive (DbSurveyResponse response)
                    {
                        isRequestRunning = false;
                        // The check uses the page just fetched. With 25 records, page 2 gives 20 <
                        // 25, so more remain and the page becomes 3. Page 3 gives 30 ≥ 25, so
                        // loading stops and the page resets to 1.
                        isLoading = (currentPage * DATACOUNT) < response.getCount();
                        surveyDataList.addAll(response.getSurveyDataList());
                        if (!isLoading)
                        {
                            currentPage = 1;
                        }
                        else
                        {
                            currentPage++;
                        }
                        if (!isInitialDataLoading)
                        {
                            mAdapter.notifyDataSetChanged();
                        }
                        else
                        {
                            // The first successful response swaps in the real adapter, and later
                            // responses only notify it.
                            mRecyclerView.setAdapter(mAdapter);
                            isInitialDataLoading = false;
                        }
                        mAdapter.setLoading(isLoading);

                    }

                    @Override
                    public void onError (int responseCode, String errorMessage)
                    {
                        isRequestRunning = false;
                        // Puts the list adapter back so the progress placeholder does not stay on
                        // screen. currentPage is unchanged, so the next call asks for the same
                        // page.
                        mRecyclerView.setAdapter(mAdapter);
                    }
                });
        retrieveSurveyHistoryDataAsyncTask.executeOnExecutor(new String[0]);

        // The total count is fetched again with every page request, and a null or failed result
        // shows "0".
        SurveyCountAsynctask getSurveyCountAsynctask =
                new SurveyCountAsynctask(mActivity.getApplicationContext(), dataType, new ResponseListener<Integer>()
                {
                    @Override
                    public void onResponseReceive (Integer response)
                    {
                        Log.i(TAG, "onResponseReceive count response: " + response);
                        if (response != null)
                        {
                            countTextView.setText(String.valueOf(response));
                        }
                        else
                        {
                            countTextView.setText("0");
                        }
                    }

                    @Override
                    public void onError (int responseCode, String errorMessage)
                    {
                        countTextView.setText("0");
                    }
                });
        getSurveyCountAsynctask.executeOnExecutor(new String[0]);
    }

    private void resetData ()
    {
        isInitialDataLoading = true;
        isLoading = true;
        surveyDataList.clear();
        currentPage = 1;
    }
}
