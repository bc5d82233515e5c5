/*
 * Shows the user's notifications in a paged list, 20 per request, with a button that deletes them
 * all. initView starts the first fetch, the scroll listener fetches later pages, and
 * updateNotification asks for another fetch from outside. These paths share currentPage, isLoading
 * and isRequestRunning. The scroll listener fetches only when no request is in flight and more
 * pages remain, and each response either advances the page or resets it. While a fetch runs with
 * an empty list, or as a reload, the list shows a progress-bar adapter; results, or an
 * initial-load error, swap in the notification adapter. The clear button stays enabled only while
 * the list holds items.
 */
package com.alnotro.travellingsalesman.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.NotificationAdapter;
import com.alnotro.travellingsalesman.adapter.RecyclerProgressBarAdapter;
import com.alnotro.travellingsalesman.asynctask.notification.ClearNotificationAsynctask;
import com.alnotro.travellingsalesman.asynctask.notification.GetAllNotificationAsynctask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.interfaces.UpdateData;
import com.alnotro.travellingsalesman.model.notifications.DbNotificationResponse;
import com.alnotro.travellingsalesman.model.notifications.Notification;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends Fragment implements View.OnClickListener, UpdateData {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private Button clearButton;
    private DashboardActivity mActivity;
    private NotificationAdapter mAdapter;
    /**
     * Request type of the latest fetch, INITIAL_LOADING or UPDATE_DATA. Scroll-triggered pages
     * reuse it, so it decides whether a failing page empties the list.
     */
    private int notificationDataLoadingType;
    private final int INITIAL_LOADING = 1;
    private final int UPDATE_DATA = 2;
    /**
     * Page size sent with every request, also used to work out whether more pages remain.
     */
    private final int DATACOUNT = 20;
    /**
     * 1-based page to request next. It is reset to 1 after the last page, so the next fetch starts
     * again from the first page.
     */
    private int currentPage = 1;
    private List<Notification> notificationList = new ArrayList<>();
    private boolean isInitialDataLoading = true;
    /**
     * True while the server reports more notifications than the pages fetched so far cover.
     */
    private boolean isLoading = true;
    /**
     * Stops repeated scroll events from starting overlapping fetches.
     */
    private boolean isRequestRunning = false;

    public NotificationFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        // The fragment must be hosted by DashboardActivity, or this cast fails.
        mActivity = (DashboardActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mRecyclerView != null)
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Scrolling is ignored until the first response has attached the notification
                    // adapter.
                    if (isInitialDataLoading) {
                        return;
                    }
                    // Load the next page once the end of the list is reached
                    if (mLayoutManager.findLastCompletelyVisibleItemPosition() >= notificationList.size()
                            && isLoading && !isRequestRunning) {
                        getNotification(notificationDataLoadingType);
                    }
                }
            });
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_allowance).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_Refresh).setVisible(false);
        menu.findItem(R.id.action_notification).setVisible(false);
        menu.findItem(R.id.action_visithistory).setVisible(false);
        menu.findItem(R.id.action_configuration).setVisible(false);
        menu.findItem(R.id.action_sync_permission).setVisible(false);
        menu.findItem(R.id.action_location_tracking).setVisible(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clearNotificationButton) {
            // Disabled until the clear request answers, so repeated taps can't start several
            // deletions. toggleClearButton sets it again in both callbacks.
            clearButton.setEnabled(false);
            clearNotificationData();
        }
    }

    private void initView(View view) {
        clearButton = view.findViewById(R.id.clearNotificationButton);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new NotificationAdapter(mActivity, notificationList);
        clearButton.setOnClickListener(this);
        notificationDataLoadingType = INITIAL_LOADING;
        getNotification(INITIAL_LOADING);
    }

    private void getNotification(final int reqType) {
        isRequestRunning = true;
        // Shows the progress bar when nothing is listed yet, or when all pages were loaded. In the
        // second case currentPage is back at 1 and the list is about to be rebuilt.
        if (notificationList.size() == 0 || !isLoading) {
            mRecyclerView.setAdapter(new RecyclerProgressBarAdapter());
        }
        new GetAllNotificationAsynctask(mActivity, currentPage, DATACOUNT, new ResponseListener<DbNotificationResponse>() {
            @Override
            public void onResponseReceive(DbNotificationResponse notificationResponse) {
                isRequestRunning = false;
                // Page 1 means a fresh load, so earlier items are dropped before the new ones are
                // added.
                if (currentPage == 1) {
                    notificationList.clear();
                }
                // More pages remain while the items covered so far are fewer than the server's
                // total. With a total of 45: page 1 gives 20 < 45, page 2 gives 40 < 45, and page
                // 3 gives 60 < 45, which is false. Loading then stops and currentPage returns to
                // 1.
                isLoading = DATACOUNT * currentPage < notificationResponse.getCount();
                notificationList.addAll(notificationResponse.getNotifications());
                if (!isLoading) {
                    currentPage = 1;
                } else {
                    currentPage = currentPage + 1;
                }
                // Notifies only when the notification adapter is already attached. On the first
                // load, or while the progress bar is shown, it attaches the adapter instead.
                if (!isInitialDataLoading && mRecyclerView.getAdapter() == mAdapter) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mRecyclerView.setAdapter(mAdapter);
                    isInitialDataLoading = false;
                }
                toggleClearButton();
                mAdapter.setLoading(isLoading);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                isRequestRunning = false;
                // Only a failed initial load swaps the progress bar for the emptied list; other
                // failures leave the list and adapter as they were.
                if (reqType == INITIAL_LOADING) {
                    notificationList.clear();
                    mRecyclerView.setAdapter(mAdapter);
                }
                toggleClearButton();
            }
        }).executeOnExecutor();
    }

    private void clearNotificationData() {
        // The dialog is skipped while the activity is closing, but both callbacks still call
        // hideProgressDialog.
        if (!mActivity.isFinishing()) {
            mActivity.showProgressDialog();
        }
        new ClearNotificationAsynctask(mActivity.getApplicationContext(), new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String deleteSuccess) {
                mActivity.hideProgressDialog();
                // Empties the local list and refreshes the adapter; toggleClearButton then keeps
                // the button disabled.
                notificationList.clear();
                mAdapter.notifyDataSetChanged();
                toggleClearButton();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mActivity.hideProgressDialog();
                toggleClearButton();
                Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor();
    }

    private void toggleClearButton() {
        if (!notificationList.isEmpty()) {
            clearButton.setEnabled(true);
        } else {
            clearButton.setEnabled(false);
        }
    }

    @Override
    public void updateNotification() {
        Log.i("TAG", "onReceiveResult:::::::::::: ");
        // The fetch asks for the current page, which is 1 once all pages were loaded, so the list
        // is rebuilt from the start. The type is stored for later scroll fetches.
        notificationDataLoadingType = UPDATE_DATA;
        getNotification(UPDATE_DATA);
    }
}
