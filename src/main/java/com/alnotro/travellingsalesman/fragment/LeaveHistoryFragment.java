/*
 * Shows the user's leave entries as a paged list and lets a tapped entry be cancelled.
 * getLeaveHistoryData fetches one page of DATACOUNT entries at a time into leaveHistoryList, which
 * outlives the view. currentPage, isLoading, isInitialDataLoading and isRequestRunning track
 * paging and block overlapping fetches. A scroll listener requests the next page when the end of
 * the list is reached, and onCreateView decides whether a recreated view refetches from page one
 * or reattaches the kept adapter. Tapping a row asks for confirmation, then cancelLeave sends a
 * PUT and updates that row in place.
 */
package com.alnotro.travellingsalesman.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.LeaveHistoryAdapter;
import com.alnotro.travellingsalesman.adapter.RecyclerProgressBarAdapter;
import com.alnotro.travellingsalesman.apirequestcontroller.VolleyErrorHelper;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.model.leave.LeaveHistory;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveHistoryFragment extends Fragment {
    private DashboardActivity mActivity;
    private SharedPreferenceController mPreference;
    private RecyclerView mRecyclerView;
    private LeaveHistoryAdapter mAdapter;
    private final String TAG = this.getClass().getSimpleName();
    private AppController mAppController;
    private String authToken;
    /**
     * Next page to request, starting at 1. It advances after each page that leaves more to fetch
     * and goes back to 1 once the last page is in.
     */
    private int currentPage = 1;
    private final int DATACOUNT = 20;
    private List<LeaveHistory> leaveHistoryList = new ArrayList<>();
    /**
     * Stays true until the first page arrives and the real adapter replaces the progress one.
     * While it is true, scrolling never fetches and onCreateView always reloads.
     */
    private boolean isInitialDataLoading = true;
    private LinearLayoutManager mLayoutManager;
    /**
     * True while the server's count exceeds the pages loaded so far; also handed to the adapter
     * through setLoading.
     */
    private boolean isLoading = true;
    /**
     * Set when the view is destroyed or a row is tapped, so that a later onCreateView keeps the
     * loaded list instead of resetting it.
     */
    private boolean isViewCreated;
    /**
     * Blocks a second fetch while one is in flight; it is cleared in both callbacks.
     */
    private boolean isRequestRunning;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Host, preferences and token are read in onCreate, before any view exists, because
        // getLeaveHistoryData already runs from onCreateView. The host must be DashboardActivity.
        mActivity = (DashboardActivity) getActivity();
        mAppController = (AppController) mActivity.getApplication();
        mPreference = SharedPreferenceController.getInstance(getContext());
        authToken = mPreference.getString("auth_token");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_leave_history, container, false);
        initView(rootView);
        // Starts over from page one on first creation, or whenever the first page never arrived
        // (e.g. after a failed fetch). Otherwise, such as on return from the back stack after a
        // successful load, the kept list and adapter are reattached with the saved loading flag.
        if ((savedInstanceState == null && !isViewCreated) || isInitialDataLoading) {
            resetData();
            getLeaveHistoryData();
        } else {
            mAdapter.setLoading(isLoading);
            mRecyclerView.setAdapter(mAdapter);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mAdapter != null) {
            // Row positions index leaveHistoryList directly. The position is kept in
            // updatePosition so the cancel response can redraw that row.
            mAdapter.setmOnItemClickListener((view1, position) -> {
                LeaveHistory leaveHistory = leaveHistoryList.get(position);
                isViewCreated = true;
                updatePosition = position;
                itemClicked(leaveHistory);
            });
        }
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // No paging happens until the first page is shown.
                    if (isInitialDataLoading) return;
                    // Fetches the next page once the last fully visible position reaches the list
                    // size (with 20 entries loaded, that is position 20), and only while isLoading
                    // says more remain. Repeated calls during the same scroll are dropped by the
                    // isRequestRunning check.
                    if (mLayoutManager.findLastCompletelyVisibleItemPosition() >= leaveHistoryList.size() && isLoading)
                        getLeaveHistoryData();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Records that a view existed, so onCreateView on return can keep the data.
        isViewCreated = true;
    }


    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // A new adapter is built with each view over the same leaveHistoryList, which the fragment
        // keeps across views.
        mAdapter = new LeaveHistoryAdapter(mActivity, leaveHistoryList);
    }

    private void getLeaveHistoryData() {
        // While nothing is loaded, a progress adapter fills the list; this happens even when a
        // request is already in flight.
        if (leaveHistoryList.isEmpty())
            mRecyclerView.setAdapter(new RecyclerProgressBarAdapter());
        if (isRequestRunning) return;
        isRequestRunning = true;
        String deviceId = mPreference.getString("device_id");
        String userId = mPreference.getString("USERID");
        int userid = mPreference.getInt("user_id");

        Uri.Builder builder =
                Uri.parse(mPreference.getString("url") + "api/v2/leave_managements")
                        .buildUpon();
        builder.appendQueryParameter("device_id", deviceId);
        builder.appendQueryParameter("email", userId);
        // The query carries user id, page size and page number, e.g. per_page=20 with page=3 asks
        // for entries 41 to 60.
        builder.appendQueryParameter("user_id", "" + userid);
        builder.appendQueryParameter("per_page", "" + DATACOUNT);
        builder.appendQueryParameter("page", "" + currentPage);

        String url = builder.build().toString();
        Log.i(TAG, "REQUEST url: " + url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    isRequestRunning = false;
                    List<LeaveHistory> list = new ArrayList<>();
                    try {
                        int count = response.getInt("count");
                        // Decides whether more pages remain. With count 45, page 1 (20) and page 2
                        // (40) leave more, but page 3 (60) does not. If count cannot be read,
                        // isLoading keeps its previous value.
                        if ((currentPage * DATACOUNT) < count) {
                            isLoading = true;
                        } else {
                            isLoading = false;
                        }
                        JSONArray data = response.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject obj = data.getJSONObject(i);
                            LeaveHistory leaveHistory = new LeaveHistory(obj.getString("id"), obj.getString("from_date"),
                                    obj.getString("to_date"), obj.getString("reason"), obj.getString("status"), obj.getString("leave_type"));
                            list.add(leaveHistory);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    leaveHistoryList.addAll(list);
                    // After the last page currentPage goes back to 1. isLoading is false by then,
                    // so the scroll listener does not request it again.
                    if (!isLoading) {
                        currentPage = 1;
                    } else {
                        currentPage++;
                    }
                    // The first page swaps the progress adapter for the real one; later pages only
                    // notify the adapter already attached.
                    if (!isInitialDataLoading) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mRecyclerView.setAdapter(mAdapter);
                        isInitialDataLoading = false;
                    }
                    mAdapter.setLoading(isLoading);
                }, error -> {
            isRequestRunning = false;
            // On failure the real adapter replaces the progress one. isInitialDataLoading keeps
            // its value, so a failed first load leaves scroll paging off and is retried by the
            // next onCreateView.
            mRecyclerView.setAdapter(mAdapter);
            VolleyErrorHelper.getMessage(error);
            Log.i(TAG, "onErrorResponse error: " + error);
        }) {
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", authToken);
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        jsonObjectRequest.setShouldCache(false);
        RetryPolicy policy = new DefaultRetryPolicy(0, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(policy);
        mAppController.addToRequestQueue(jsonObjectRequest, "travel_allowances");
    }

    /**
     * Returns paging to its start state and empties the kept list; it runs just before a fresh
     * page-one fetch.
     */
    private void resetData() {
        isInitialDataLoading = true;
        isLoading = true;
        leaveHistoryList.clear();
        currentPage = 1;
    }

    /**
     * Position of the most recently tapped row. It is read when a cancel response arrives, so it
     * refers to the last tap if several taps happen first.
     */
    int updatePosition;

    /**
     * Only the positive button cancels the entry; dismissing the dialog does nothing.
     */
    private void itemClicked(LeaveHistory leaveHistory) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());
        alertBuilder.setTitle("Cancel Leave?");
        alertBuilder.setPositiveButton("Confirm", (dialog, which) -> {
            cancelLeave(leaveHistory);
        });
        AlertDialog dialog = alertBuilder.create();
        dialog.show();
    }

    /**
     * PUTs {"leave":{"status":"cancelled"}} to the entry's own URL, built from its id. On success
     * the same LeaveHistory object in the list is marked cancelled, and the row at updatePosition
     * is redrawn with it as the payload.
     */
    private void cancelLeave(LeaveHistory leaveHistory) {
        String deviceId = mPreference.getString("device_id");
        String userId = mPreference.getString("USERID");

        Uri.Builder builder =
                Uri.parse(mPreference.getString("url") + "api/v2/leave_managements/" + leaveHistory.getId())
                        .buildUpon();
        builder.appendQueryParameter("device_id", deviceId);
        builder.appendQueryParameter("email", userId);
        String url = builder.build().toString();
        Log.i(TAG, "REQUEST url: " + url);
        JSONObject jsonObject = new JSONObject();
        JSONObject leave = new JSONObject();
        try {
            leave.put("status", "cancelled");
            jsonObject.put("leave", leave);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, url, jsonObject,
                response -> {
                    leaveHistory.setStatus("cancelled");
                    mAdapter.notifyItemChanged(updatePosition, leaveHistory);
                    // The fragment may be detached by the time the reply arrives; getContext is
                    // then null and no toast is shown.
                    if (getContext() != null)
                        Toast.makeText(getContext(), "Updated Successfully", Toast.LENGTH_SHORT).show();

                }, error -> {
        }) {
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", authToken);
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        jsonObjectRequest.setShouldCache(false);
        RetryPolicy policy = new DefaultRetryPolicy(0, 1, 1.0f);
        jsonObjectRequest.setRetryPolicy(policy);
        mAppController.addToRequestQueue(jsonObjectRequest, "travel_allowances");
    }
}
