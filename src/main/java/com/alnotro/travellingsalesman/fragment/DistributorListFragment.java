/*
 * Lists the distributor stores held in the local database in a paged RecyclerView, and drives the
 * salesperson's store visit workflow around it. Tapping a store, or a search suggestion, sets
 * mStore and opens a detail dialog. The dialog's buttons then run a chain of async tasks. The
 * chain checks pending reminders, then the visit status, then shows an in-time/out-time remarks
 * dialog. Finally it opens the requisition or inspection fragment, or only records the visit. The
 * Refresh menu item runs a different chain: handle unsynced data, download stores and products
 * page by page, reset local data, save stores, save products, reload the list. The callbacks share
 * fields: mStore, the detail dialog, the paging counters and the loading flags.
 */
package com.alnotro.travellingsalesman.fragment;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.DistributorAdapter;
import com.alnotro.travellingsalesman.adapter.RecyclerProgressBarAdapter;
import com.alnotro.travellingsalesman.apirequest.StaticMapRequestWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.StoreDownloadWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.StoreProductDownloadWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.SyncVisitHistoryData;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.asynctask.ResetConfigurationDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.asynctask.product.CheckStoreProductExistanceAsynctask;
import com.alnotro.travellingsalesman.asynctask.product.StoreProductSaveAsynctask;
import com.alnotro.travellingsalesman.asynctask.store.RetrieveDistributorInfoAsynctask;
import com.alnotro.travellingsalesman.asynctask.store.RetrieveSingleStoreAsynctask;
import com.alnotro.travellingsalesman.asynctask.store.SaveStoreAsynctask;
import com.alnotro.travellingsalesman.asynctask.store.SearchDistributorAsynctask;
import com.alnotro.travellingsalesman.asynctask.visit.RetrieveReminderDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.visit.RetrieveVisitStatusAsynctask;
import com.alnotro.travellingsalesman.asynctask.visit.SaveOrUpdateVisitRemarksAsynctask;
import com.alnotro.travellingsalesman.constant.ApplicationConstant;
import com.alnotro.travellingsalesman.dialogs.AddStoreDialog;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.interfaces.RetrieveLocation;
import com.alnotro.travellingsalesman.model.LocationServiceData;
import com.alnotro.travellingsalesman.model.UnsyncedData;
import com.alnotro.travellingsalesman.model.product.DistributorProductData;
import com.alnotro.travellingsalesman.model.product.DistributorProductResponse;
import com.alnotro.travellingsalesman.model.stores.DbDistributorResponse;
import com.alnotro.travellingsalesman.model.stores.SearchStoreResponse;
import com.alnotro.travellingsalesman.model.stores.StoreResponseData;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.util.JsonParser;
import com.alnotro.travellingsalesman.util.RecyclerItemColumnCalculation;
import com.alnotro.travellingsalesman.view.MaterialSearchView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class DistributorListFragment extends Fragment implements  View.OnClickListener , RetrieveLocation {

    /**
     * Log tag taken from the runtime class name, used by the Log.e/Log.i calls below.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Host activity, cast in onCreate; almost every method calls it for progress dialogs,
     * location, network checks and fragment switching.
     */
    private DashboardActivity mActivity;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private  DistributorAdapter mAdapter;
    /**
     * Backing list of loaded stores, handed to DistributorAdapter in initView. It is only cleared
     * and appended to, never reassigned. Because it is created in the constructor, its content
     * outlives the fragment's view, so a recreated view can show the already-loaded stores without
     * querying again.
     */
    private  final List<Stores> distributorsList;

    private TextView alertTextView;
    /**
     * Last location error passed to locationRetrieved, kept so onResume can show it again on the
     * alert text view.
     */
    private String alertMsg;
    private ImageButton menuImageButton;
    /**
     * Store detail dialog built in showStoreDetailDialog. The dismiss, requisition, inspection,
     * remarks and ignore cases in onClick dismiss this field, so those clicks need the detail
     * dialog to have been built first.
     */
    private AlertDialog dialog;
    /**
     * Store the user is acting on. A list click or a search suggestion click sets it; the detail
     * dialog, the distance checks, the visit records and the bundles for the next fragments all
     * read it.
     */
    private Stores mStore;
    /**
     * Checked in initView when the list already holds stores: value 1 forces getDistributorInfo
     * and is then reset to 0.
     */
    private int  updateType;
    private FloatingActionButton mFab;
    private SharedPreferenceController mPreference;
    private LinearLayout headerLayout;
    private AppController mAppController;

    /**
     * The first two constants pick a layout manager in togglelayoutManager. The last three are the
     * request codes carried through the reminder/visit chain. switchToView and updateVisitRemarks
     * use them to pick the screen opened once the visit is recorded.
     */
    private final int LAYOUT_GRID = 1, LAYOUT_LIST = 2,REQUISITION_REQUEST=3,INSPECTION_REQUEST=4,VISIT_REMARKS_REQUEST=5;
    /**
     * Chooses which half of the remarks dialog populateRemarksDialog enables: in-time, or out-time
     * with the remarks field.
     */
    private final int INTIME_ACCESS=1,OUTTIME_ACCESS=2;
    private int layoutManagerType;
    /**
     * Page size for the server downloads run by Refresh; 200 records per request.
     */
    private final int DATA_COUNT = 200;
    /**
     * Page size for the local database query in getDistributorInfo; 15 stores per page.
     */
    private final int DATACOUNT = 15;
    /**
     * 1-based page of the local store query. It is advanced after every page that still leaves
     * more to load, and reset to 1 when the last page arrives or a full reload starts.
     */
    private int currentPage = 1;
    /**
     * 1-based page counters for the two server downloads. Each is reset to 1 when its download
     * finishes or fails, so the next refresh starts from the first page.
     */
    private int STORE_PAGENO = 1;
    private int STORE_PRODUCT_PAGENO = 1;
    /**
     * elapsedRealtime of the last list click that was acted on; the item click handler uses it to
     * drop repeat taps.
     */
    private long mLastClickTime = 0;

    /**
     * Stores from the latest search, in the same order as the suggestion strings, so a
     * suggestion's position indexes this list in the search item click handler.
     */
    private List<Stores> searchedDistributorList;
    /**
     * Search query task still in flight; a new keystroke cancels it before starting another, and
     * the result callback sets it back to null.
     */
    private CoroutineAsyncTask<String, Integer, Integer> searchTask;
    private  MaterialSearchView searchView;
    /**
     * isInitialDataLoading stays true until the first page is attached: the adapter is set instead
     * of notified, and scroll paging is suppressed. isLoading tells whether more local pages
     * remain. isRequestRunning stops the scroll listener from starting a second query while one is
     * pending.
     */
    private boolean isInitialDataLoading = true, isLoading=true, isRequestRunning=false;
    /**
     * Whether another server page remains after the last store or product page; recomputed from
     * the response count on each page.
     */
    private boolean storeDataAvailable=false,storeProductDataAvailable=false;

    /**
     * Both lists are created here rather than in onCreateView, so they exist before any callback
     * runs and survive view recreation.
     */
    public DistributorListFragment() {
        searchedDistributorList = new ArrayList<>();
        distributorsList=new ArrayList<>();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onPrepareOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
        // The host must be a DashboardActivity; any other host makes this cast throw
        // ClassCastException.
        mActivity = (DashboardActivity) getActivity();
        mPreference = SharedPreferenceController.getInstance(mActivity);
        mAppController = (AppController) mActivity.getApplication();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Shows the search item and binds it to searchView, which initView assigns from the
        // activity; this method therefore needs initView to have run first.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(true);
        searchView.setMenuItem(item);
        // The menu is shared with the activity's other screens, so items not used on the
        // distributor list are hidden and the remarks item is shown.
        menu.findItem(R.id.action_allowance).setVisible(false);
        menu.findItem(R.id.action_history).setVisible(false);
        menu.findItem(R.id.action_cleardata).setVisible(false);
        menu.findItem(R.id.action_remarks).setVisible(true);
        menu.findItem(R.id.action_configuration).setVisible(false);
        menu.findItem(R.id.action_sync_permission).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh flow: a status of "ok" truncates the unsynced data and then downloads. "empty"
        // downloads directly. Any other status, a null result or an error only hides the progress
        // dialog. Once a download starts, the progress dialog stays up through the whole chain and
        // is hidden by whichever later step ends it.
        if (item.getItemId() == R.id.action_Refresh) {
            if (!mActivity.isFinishing()) {
                mActivity.showProgressDialog();
            }
            mActivity.trackUnSyncedData(1, new ResponseListener<UnsyncedData>() {
                @Override
                public void onResponseReceive(UnsyncedData data) {
                    if (data != null) {
                        if (data.getStatus().equalsIgnoreCase("ok")) {
                            mActivity.trancateUnsyncData(false, null, null, data, new ResponseListener<String>() {
                                @Override
                                public void onResponseReceive(String s) {
                                    // Fresh accumulator; downloadStoreData appends each downloaded
                                    // page into it before anything is saved.
                                    StoreResponseData storeResponseData=new StoreResponseData();
                                    downloadStoreData(storeResponseData);
                                }

                                @Override
                                public void onError(int errorCode, String message) {
                                    mActivity.hideProgressDialog();
                                }
                            });
                        } else if (data.getStatus().equalsIgnoreCase("empty")) {
                            StoreResponseData storeResponseData=new StoreResponseData();
                            downloadStoreData(storeResponseData);
                        } else {
                            mActivity.hideProgressDialog();
                        }
                    } else {
                        mActivity.hideProgressDialog();
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    mActivity.hideProgressDialog();
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_distributors, container,
                false);
        initView(v);
        return v;
    }

    private void initView(View v) {
        // The search view, app bar header and FAB belong to the activity layout, not to this
        // fragment's layout. They are looked up on mActivity and set up for this screen: header
        // shown with target and allowance parts hidden, FAB with the add icon.
        searchView = mActivity.findViewById(R.id.search_view);
        headerLayout = mActivity.findViewById(R.id.appbarDashboardHeaderLayout);
        mFab = mActivity.findViewById(R.id.fab);
        TextView userNameTextView = headerLayout.findViewById(R.id.salesmanNameTextView);
        TextView userEmailTextView = headerLayout.findViewById(R.id.salesmanEmailTextView);
        alertTextView = v.findViewById(R.id.distributorLocationAlertTextView);
        mRecyclerView = v.findViewById(R.id.recyclerView);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout on item changes.
        mRecyclerView.setHasFixedSize(true);
        LinearLayout dashboardHeaderLayout = mActivity.findViewById(R.id.appbarDashboardHeaderLayout);
        dashboardHeaderLayout.setVisibility(View.VISIBLE);
        View targetAmountHolderLayout = dashboardHeaderLayout.findViewById(R.id.targetAmountHolderLayout);
        targetAmountHolderLayout.setVisibility(View.GONE);
        View allowanceHolderLayout = dashboardHeaderLayout.findViewById(R.id.allowanceHolderLayout);
        allowanceHolderLayout.setVisibility(View.GONE);
        mFab.setImageResource(R.drawable.ic_add);
        mFab.show();
        initiateSearchListener();
        mFab.setOnClickListener(this);
        // A missing or empty "user_name" or "USERID" preference leaves the header fields blank
        // instead of showing stale text.
        if (mPreference.getString("user_name") != null && !mPreference.getString("user_name").isEmpty()) {
            userNameTextView.setText(mPreference.getString("user_name"));
        } else {
            userNameTextView.setText("");
        }
        if (mPreference.getString("USERID") != null && !mPreference.getString("USERID").isEmpty()) {
            userEmailTextView.setText(mPreference.getString("USERID"));
        } else {
            userEmailTextView.setText("");
        }


        // A new adapter is made on every view creation, but over the same distributorsList, so
        // stores loaded earlier appear at once.
        mAdapter = new DistributorAdapter(distributorsList);
        // Three cases. An empty list starts a fresh load; getDistributorInfo shows a progress
        // placeholder. updateType 1 queries again for currentPage. Otherwise the grid is rebuilt
        // over the existing stores, with the adapter told whether more pages remain.
        if (distributorsList.isEmpty()) {
            isInitialDataLoading = true;
            getDistributorInfo();
        } else {
            if (updateType == 1) {
                getDistributorInfo();
                updateType = 0;
            } else {
                layoutManagerType = LAYOUT_GRID;
                togglelayoutManager(layoutManagerType);
                mAdapter.setLoading(isLoading);
                mRecyclerView.setAdapter(mAdapter);
            }
        }

        if (mActivity != null) {
            // Reports screen code 2 to the activity; switchToInspection passes the same value as
            // "user_activity".
            mActivity.setCurrentUserActivity(2);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The item click listener is attached here, after initView has created mAdapter; the null
        // check covers a view created without it.
        if (mAdapter != null) {
            mAdapter.setmOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClicked(View v, int position) {
                    if (v.getId() == R.id.distributorDataHolderLayout) {
                        // Debounce: a click within 2000 ms of the last accepted click is ignored,
                        // and the timestamp moves only on accepted clicks. Example: accepted at
                        // 5000 ms, a tap at 6500 ms is dropped, a tap at 7100 ms is accepted.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // The position indexes distributorsList directly. The dialog opens only
                        // when the network is available and the activity reports a tracked
                        // location; without location nothing happens and no message is shown.
                        if (mActivity.checkNetworkConfig()) {
                            mStore = distributorsList.get(position);
                            if (mActivity.isLocationTracked()) {
                                double latitude = mActivity.getLocationData().getmLatitude();
                                double longitude = mActivity.getLocationData().getmLongitude();
                                showStoreDetailDialog(latitude, longitude);
                            }
                        } else {
                            Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // No scroll paging until the first page has been attached, so the progress
                    // placeholder phase cannot start extra queries.
                    if (isInitialDataLoading) {
                        return;
                    }
                    if (mLayoutManager instanceof GridLayoutManager) {
                        // An index at or beyond distributorsList.size() can only belong to a row
                        // after the stores, such as the full-width footer set up in
                        // togglelayoutManager. Example: 15 stores at indexes 0..14. Once index 15
                        // is fully visible, the next page loads, provided more pages remain and no
                        // query is pending.
                        int lastVisible = ((GridLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPosition();
                        if (lastVisible >= distributorsList.size() && isLoading && !isRequestRunning) {
                            getDistributorInfo();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reinstalls a layout manager of the saved type; each call creates a new manager instance.
        // Then replays the stored location alert against the current location data.
        togglelayoutManager(layoutManagerType);
        locationRetrieved(mActivity.getLocationData(), alertMsg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reverses what initView did to the shared activity views, so the header and FAB do not
        // stay on the next fragment.
        if (headerLayout != null) {
            headerLayout.setVisibility(View.GONE);
        }
        if(mFab!=null){
            mFab.hide();
        }
    }

    /*initiating search functionality*/
    private void initiateSearchListener(){
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Every non-empty change cancels the previous search task, if it is not already
                // cancelled, and starts a new one, so only the latest query normally delivers
                // suggestions. Clearing the text just hides the suggestions.
                if (newText != null && !newText.isEmpty()) {
                    if (searchTask != null) {
                        if (!searchTask.isCancelled()) {
                            searchTask.cancel(true);
                        }
                    }
                    searchTask = new SearchDistributorAsynctask(mActivity, newText, new ResponseListener<SearchStoreResponse>() {
                        @Override
                        public void onResponseReceive(SearchStoreResponse arrayResponse) {
                            if (arrayResponse != null) {
                                // The stored list and the suggestion strings come from the same
                                // response in the same order, keeping suggestion positions aligned
                                // with searchedDistributorList.
                                if (!arrayResponse.getStoreList().isEmpty()) {
                                    if (searchedDistributorList != null) {
                                        searchedDistributorList.clear();
                                        searchedDistributorList.addAll(arrayResponse.getStoreList());
                                    } else {
                                        searchedDistributorList = new ArrayList<>(arrayResponse.getStoreList());
                                    }
                                    // Lists.transform returns a lazy view calling toString on each
                                    // store; toArray below produces the actual suggestion strings.
                                    List<String> storeStrings = Lists.transform(arrayResponse.getStoreList(), new Function<Object, String>() {
                                        @Nullable
                                        @Override
                                        public String apply(@Nullable Object input) {
                                            return input.toString();
                                        }
                                    });
                                    searchView.setSuggestions(storeStrings.toArray(new String[storeStrings.size()]));
                                } else {
                                    // A search with no matches clears the stored results, so a
                                    // stale suggestion position cannot pick a store; the item
                                    // click handler checks for emptiness.
                                    searchedDistributorList.clear();
                                    searchView.dismissSuggestions();
                                }
                            }
                            // Cleared once a result arrives, so the next keystroke has no finished
                            // task to cancel.
                            searchTask = null;
                        }

                        @Override
                        public void onError(int errorCode, String message) {

                        }
                    });
                    searchTask.executeOnExecutor();
                } else {
                    searchView.dismissSuggestions();
                }
                return true;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                // Search mode takes the whole screen: the fragment container, header and FAB are
                // hidden, and the search view's minimum height is set to the full display height
                // in pixels.
                searchView.setHint("Search distributor name");
                searchView.setVisibility(View.VISIBLE);
                View fragmentContainer=mActivity.findViewById(R.id.fragmentContainer);
                fragmentContainer.setVisibility(View.GONE);
                LinearLayout dashboardHeader = mActivity.findViewById(R.id.appbarDashboardHeaderLayout);
                dashboardHeader.setVisibility(View.GONE);
                FloatingActionButton floatingActionButton = mActivity.findViewById(R.id.fab);
                floatingActionButton.setVisibility(View.GONE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                int minHeight = (int) (height);
                searchView.setMinimumHeight(minHeight);
                // Opens the soft keyboard only when the search view is not focusable.
                if(!searchView.isFocusable()){
                    mActivity.showSoftKeyboard(mActivity);
                }

                /*making toolbar scroll up*/
                final AppBarLayout appBarLayout =  mActivity.findViewById(R.id.appbarLayout);
                final CoordinatorLayout coordinatorLayout =  mActivity.findViewById(R.id.rootCoordinatorLayout);
                // Get the appBarLayout params
                CoordinatorLayout.LayoutParams params =
                        (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                // Get current behavior
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
                // Resets the app bar offset, then flings it up with a large negative velocity so
                // it collapses. The drag callback returning false stops the user dragging it back
                // down while searching.
                if (behavior != null) {
                    // Reset the top and bottom offset
                    behavior.setTopAndBottomOffset(0);
                    // Scroll up and hide the appBarLayout
                    behavior.onNestedFling(coordinatorLayout, appBarLayout, null, 0, -10000, false);
                    // Prevent dragging the app bar
                    behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                        @Override
                        public boolean canDrag(AppBarLayout appBarLayout) {
                            return false;
                        }
                    });
                }
            }

            @Override
            public void onSearchViewClosed() {
                // Restores the three views hidden in onSearchViewShown and hides the search view
                // again.
                View fragmentContainer=mActivity.findViewById(R.id.fragmentContainer);
                fragmentContainer.setVisibility(View.VISIBLE);
                mActivity.findViewById(R.id.appbarDashboardHeaderLayout).setVisibility(View.VISIBLE);
                mActivity.findViewById(R.id.fab).setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
            }
        });

        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Acts only when the suggestion list exists with an adapter and location is
                // tracked. closeSearch runs first, which goes through onSearchViewClosed. Then the
                // store at the clicked position of searchedDistributorList is opened with the
                // salesperson's current coordinates.
                if (searchView.findViewById(R.id.suggestion_list) != null) {
                    ListView listView = searchView.findViewById(R.id.suggestion_list);
                    if (listView != null && listView.getAdapter() != null) {
                        if (mActivity.isLocationTracked()) {
                            searchView.closeSearch();
                            double latitude = mActivity.getLocationData().getmLatitude();
                            double longitude = mActivity.getLocationData().getmLongitude();
                            if (searchedDistributorList != null && !searchedDistributorList.isEmpty()) {
                                mStore = searchedDistributorList.get(position);
                                showStoreDetailDialog(latitude,longitude);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // One listener serves the FAB, the detail dialog's buttons, its contact text and the popup
        // menu items; the view id picks the action.
        switch (view.getId()) {
            case R.id.exploreDistributorMenuImageButton:
                // The popup is anchored below the detail dialog's menu button, shifted 100 px left
                // and 60 px up.
                storeDetailPopupWindowDisplay().showAsDropDown(menuImageButton, -100, -60);
                break;
            case R.id.fab:
                // The FAB is disabled while a store creation is being prepared to stop repeat
                // taps. Every branch that does not reach openCreateDistributorDialog re-enables it
                // here; that method re-enables it itself. With location not tracked it is
                // re-enabled silently.
                mFab.setClickable(false);
                if (!mActivity.isFinishing()) {
                    mActivity.showProgressDialog();
                }
                //checking for location tracking
                if (mActivity.isLocationTracked()) {
                    LocationServiceData locationServiceData = mActivity.getLocationData();
                    //retreiving locaiton data
                    if (locationServiceData != null) {
                        mActivity.hideProgressDialog();
                        if (mActivity.checkNetworkConfig()) {
                            openCreateDistributorDialog(locationServiceData);
                        } else {
                            mFab.setClickable(true);
                            Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mFab.setClickable(true);
                        mActivity.hideProgressDialog();
                        Toast.makeText(mActivity, "unable to get location!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mFab.setClickable(true);
                    mActivity.hideProgressDialog();

                }
                break;
            case R.id.dismissDistributorDialogButton:
                dialog.dismiss();
                break;
            case R.id.distributorContactTextView:
                if (mStore != null) {
                    if (mStore.getStoreContactNumber()!= null && !mStore.getStoreContactNumber().isEmpty()) {
                        // Opens the store's number as a tel: URI with ACTION_VIEW; an empty or
                        // missing number only shows a toast.
                        Uri uri = Uri.parse("tel:" + mStore.getStoreContactNumber());
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } else {
                        Toast.makeText(mActivity, "Customer contact no not available!!", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.distributorNavigationImageButton:
                if(!isStoreLocationMissing()){
                    // Builds a maps directions URL to the store. Locale.ENGLISH keeps a dot as the
                    // decimal separator; %f gives six decimals. Example: latitude 12.5 becomes
                    // "12.500000" in every device locale.
                    String geoUri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f (%s)",
                            Double.parseDouble(mStore.getStoreLatitude()), Double.parseDouble(mStore.getStoreLongitude()), mStore.getStoreName());
                    AppController.getInstance().showLog("map url " + geoUri);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri)));
                }else {
                    Toast.makeText(mActivity, "Store latitude and longitude not available!!", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.makeRequisitionButton:
                if(mStore!=null){
                    LocationServiceData locationServiceData=mActivity.getLocationData();
                    // A requisition is offered only when products for mStore exist locally. The
                    // detail dialog is dismissed either way. The visit chain then starts with
                    // REQUISITION_REQUEST if the network is available.
                    new CheckStoreProductExistanceAsynctask(mActivity.getApplicationContext(), mStore, new ResponseListener<Boolean>() {
                        @Override
                        public void onResponseReceive(Boolean isStoreProductAvailable) {
                            dialog.dismiss();
                            if(isStoreProductAvailable){
                                if(mActivity.checkNetworkConfig()){
                                    retrieveReminderData(locationServiceData,REQUISITION_REQUEST);
                                }else {
                                    Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(mActivity, "distributor products not available", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            dialog.dismiss();
                            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                        }
                    }).executeOnExecutor();
                }

                break;
            case R.id.inspectDistributorButton:
                // Inspection needs the camera permission and a current location; the detail dialog
                // is dismissed only when both are present.
                if(mActivity.checkUsesPermission(mActivity, ApplicationConstant.PERMISSION.CAMERAPERMISSION.ordinal())) {
                    LocationServiceData locationServiceData1 = mActivity.getLocationData();
                    if (locationServiceData1 != null) {
                        dialog.dismiss();
                        if (mActivity.checkNetworkConfig()) {
                            retrieveReminderData(locationServiceData1, INSPECTION_REQUEST);
                        } else {
                            Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mActivity, "unable to get location!!", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(mActivity, "please grant camera permission", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.visitRemarksTextView:
                // The remarks entry runs the same visit chain with VISIT_REMARKS_REQUEST, but only
                // when location is tracked.
                if (mActivity.isLocationTracked()) {
                    dialog.dismiss();
                    LocationServiceData locationData = mActivity.getLocationData();
                    retrieveReminderData(locationData, VISIT_REMARKS_REQUEST);
                }
                break;
            case R.id.ignoreTargetStoreTextView:
                dialog.dismiss();
                break;
        }
    }

    private void openCreateDistributorDialog(LocationServiceData locationServiceData) {
        // Store creation needs a horizontal accuracy of 50 m or better. Example: 35 m opens
        // AddStoreDialog, 60 m shows a toast. On success the list is reloaded from page 1, so the
        // new store appears.
        if (locationServiceData.getmHorizontalAccuracyMeters() <= 50) {
            new AddStoreDialog(mActivity, locationServiceData, new ResponseListener<String>() {
                @Override
                public void onResponseReceive(String response) {
                    mFab.setClickable(true);
                    isInitialDataLoading = true;
                    currentPage = 1;
                    distributorsList.clear();
                    getDistributorInfo();
                }

                @Override
                public void onError(int errorCode, String message) {
                    mFab.setClickable(true);
                }
            }).openStoreCreationDialog();
        } else {
            mFab.setClickable(true);
            Toast.makeText(mActivity, "your location accuracy is more than 50 m", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * displays store location description dialog
     * @param latitude:sale person latitude
     * @param longitude ; sale person longitude
     */
    private void showStoreDetailDialog(Double latitude, Double longitude) {
        // Builds and shows the store detail dialog and stores it in the dialog field for onClick.
        // latitude and longitude are the salesperson's position, used for the distance text and
        // the static map image. If filling the data throws, for example on an unparsable store
        // coordinate, the error is reported and logged, and the dialog still opens with whatever
        // was set.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle);
        LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mInflater != null) {
            @SuppressLint("InflateParams") View mView = mInflater.inflate(R.layout.dialog_distributor_detail, null);
            final Button dismissDialogButton = mView.findViewById(R.id.dismissDistributorDialogButton);
            final Button inspectDistributroButton = mView.findViewById(R.id.inspectDistributorButton);
            final Button makeRequisitionButton = mView.findViewById(R.id.makeRequisitionButton);
            menuImageButton = mView.findViewById(R.id.exploreDistributorMenuImageButton);
            ImageButton navigationButton=mView.findViewById(R.id.distributorNavigationImageButton);
            ImageView mapHolderImageView = mView.findViewById(R.id.distributorLocationMapImageView);
            try {
                setStoreDetailDialogData(mView, latitude, longitude);
            } catch (Exception e) {
                mActivity.buildAndPostException(mPreference, e);
                Log.e(TAG, "showStoreDetailDialog set data exception: ", e);
            }

            menuImageButton.setOnClickListener(this);
            dismissDialogButton.setOnClickListener(this);
            makeRequisitionButton.setOnClickListener(this);
            inspectDistributroButton.setOnClickListener(this);
            navigationButton.setOnClickListener(this);

            builder.setView(mView);
            builder.setTitle("");
            dialog = builder.create();
            // The static map request draws into the dialog's image view, using the salesperson's
            // coordinates.
            StaticMapRequestWebServiceHandler staticMapRequestWebServiceHandler = new StaticMapRequestWebServiceHandler(mActivity, mapHolderImageView, latitude, longitude);
            staticMapRequestWebServiceHandler.getMapBitmap();
            if (mActivity != null && !mActivity.isFinishing()) {
                dialog.show();
            }
        }
    }


    /**
     * sets store detail dialog data
     * @param mView        : root layout view
     * @param latitude     : latitude of salesperson position
     * @param longitude: longitude of salesperson  position
     */
    private  void setStoreDetailDialogData(final View mView, Double latitude, Double longitude) throws Exception {
        // Fills the detail dialog from mStore. The contact text is wired to onClick so tapping it
        // opens the dialer. Nothing is filled when mStore is null.
        TextView distributorNameTextView = mView.findViewById(R.id.distributorNameTextView);
        TextView distributorDistanceTextView = mView.findViewById(R.id.distributorStoreDistanceTextView);
        TextView distributorAddressTextView = mView.findViewById(R.id.distributorAddressTextView);
        TextView salesPersonAddressTextView = mView.findViewById(R.id.salesPersonAddressTextView);
        TextView distributorContactTextView = mView.findViewById(R.id.distributorContactTextView);

        distributorContactTextView.setOnClickListener(this);
        if (mStore != null) {
            if (mStore.getStoreName() != null && !mStore.getStoreName().isEmpty()) {
                distributorNameTextView.setText(mStore.getStoreName());
            } else {
                distributorNameTextView.setText("");
            }

            // A missing store coordinate becomes 0. A present but non-numeric one makes
            // parseDouble throw, and showStoreDetailDialog catches it.
            double storeLatitude, storeLongitude;
            if (mStore.getStoreLatitude() != null && !mStore.getStoreLatitude().isEmpty()) {
                storeLatitude = Double.parseDouble(mStore.getStoreLatitude());
            } else {
                storeLatitude = 0;
            }

            if (mStore.getStoreLongitude() != null && !mStore.getStoreLongitude().isEmpty()) {
                storeLongitude = Double.parseDouble(mStore.getStoreLongitude());
            } else {
                storeLongitude = 0;
            }

            // calculateDistance's result is divided by 1000 and labelled KM, so it is treated as
            // metres. Example: 2345 becomes "2.345 KM (APPROX)". The view is then made INVISIBLE,
            // so the text is set but not seen.
            float storeDistanceInkm = mActivity.calculateDistance(storeLatitude, storeLongitude, latitude, longitude) / 1000;
            if (storeDistanceInkm != 0) {
                distributorDistanceTextView.setText(String.format(Locale.ENGLISH, "%.3f KM (APPROX)", storeDistanceInkm));
            } else {
                distributorDistanceTextView.setText("");
            }
            distributorDistanceTextView.setVisibility(View.INVISIBLE);

            if (mStore.getStoreAddress() != null && !mStore.getStoreAddress().isEmpty()) {
                distributorAddressTextView.setText(mStore.getStoreAddress());

            } else {
                distributorAddressTextView.setText("distributor address not available");
            }

            // The salesperson's raw coordinates are concatenated with Double's default string
            // form, with no rounding.
            salesPersonAddressTextView.setText("Your Location(" + latitude + "," + longitude + ")");

            if (mStore.getStoreContactNumber() != null && !mStore.getStoreContactNumber().isEmpty()) {
                distributorContactTextView.setText(mStore.getStoreContactNumber());
            } else {
                distributorContactTextView.setText("not available");
            }

        }

    }


    /**
     * track store sale person in time,out time
     */
    private  void retrieveReminderData(final LocationServiceData locationServiceData,final int request){
        // Visit chain step one: fetch reminder history. If the first record refers to another
        // entity than mStore, the out-time dialog for that visit opens first, with the reminder
        // alert. Otherwise, or with no history, the visit status of mStore is checked. An error
        // only shows a toast.
        RetrieveReminderDataAsynctask retrieveReminderDataAsynctask = new RetrieveReminderDataAsynctask(mActivity.getApplicationContext(), 1, new ResponseListener<List<VisitHistoryData>>() {
            @Override
            public void onResponseReceive(List<VisitHistoryData> history) {
                Log.i(TAG, "onResponseReceive response: " + history);
                if (history != null && !history.isEmpty()) {
                    VisitHistoryData visitHistoryData=history.get(0);
                    if(visitHistoryData.getVisitedEntityId()!=mStore.getStoreId()){
                        populateRemarksDialog(locationServiceData.getmLatitude(), locationServiceData.getmLongitude(), locationServiceData, visitHistoryData, OUTTIME_ACCESS,request,true);
                    }else{
                        trackVisitInfo(locationServiceData,request);
                    }

                } else {
                    trackVisitInfo(locationServiceData,request);
                }

            }

            @Override
            public void onError(int errorCode, String message) {
                Toast.makeText(mActivity, "oops!something went wrong!please try after sometime", Toast.LENGTH_SHORT).show();
            }
        });
        retrieveReminderDataAsynctask.executeOnExecutor();
    }

    /**
     * gets status of sales person current store info
     * @param locationServiceData : salespersons location data
     */
    private void trackVisitInfo(final LocationServiceData locationServiceData,final int request) {
        // Visit status of mStore. No record, or a record already closed with an out time, opens
        // the in-time dialog. An in time without an out time means the visit is open, so the chain
        // goes straight to the destination with accessTime -1. An error ends the chain silently.
        RetrieveVisitStatusAsynctask retrieveVisitStatusAsynctask = new RetrieveVisitStatusAsynctask(mActivity.getApplicationContext(), 2, null, mStore, new ResponseListener<VisitHistoryData>() {
            @Override
            public void onResponseReceive(VisitHistoryData visitHistoryData) {
                Log.i(TAG, "onResponseReceive RetrieveVisitStatusAsynctask: " + visitHistoryData);
                if (visitHistoryData == null) {
                    populateRemarksDialog(locationServiceData.getmLatitude(), locationServiceData.getmLongitude(), locationServiceData, null, INTIME_ACCESS, request,false);
                } else if (visitHistoryData.getInTime() != null && visitHistoryData.getOutTime() == null) {
                    switchToView(locationServiceData,-1,request);
                } else {
                    populateRemarksDialog(locationServiceData.getmLatitude(), locationServiceData.getmLongitude(), locationServiceData, null, INTIME_ACCESS, request,false);
                }
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
        retrieveVisitStatusAsynctask.executeOnExecutor();
    }

    /* display visit remarks if available*/
    private  void retrieveRemarksData(final Double latitude,final Double longitude){
        // Reopens the remarks dialog from the result screens with request 0 and no location data.
        // An open visit gets the out-time dialog; no visit or a closed one gets the in-time
        // dialog. Request 0 matches no case in switchToView or updateVisitRemarks, so saving from
        // this dialog opens no further screen.
        if (!mActivity.isFinishing()) {
            mActivity.showProgressDialog();
        }
        RetrieveVisitStatusAsynctask retrieveVisitStatusAsynctask = new RetrieveVisitStatusAsynctask(mActivity.getApplicationContext(), 2, null, mStore, new ResponseListener<VisitHistoryData>() {
            @Override
            public void onResponseReceive(VisitHistoryData visitHistoryData) {
                mActivity.hideProgressDialog();
                if (visitHistoryData == null) {
                    populateRemarksDialog(latitude,longitude,null, null, INTIME_ACCESS, 0,false);
                } else {
                    if(visitHistoryData.getOutTime()!=null){
                        populateRemarksDialog(latitude,longitude,null, null, INTIME_ACCESS, 0,false);
                    }else{
                        populateRemarksDialog(latitude,longitude,null, visitHistoryData, OUTTIME_ACCESS, 0,false);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, "something went wrong!please try after sometime", Toast.LENGTH_SHORT).show();
            }
        });
        retrieveVisitStatusAsynctask.executeOnExecutor();
    }


    /**
     * Builds the in/out-time remarks dialog. The local dialog here shadows the field, so the
     * detail dialog reference is left unchanged. The dialog is shown before its controls are
     * configured. alertVisibility true means this is a reminder for another store's open visit,
     * and that store's name is shown in the alert text.
     */
    private void populateRemarksDialog(final Double latitude,final Double longitude, final LocationServiceData locationServiceData, final VisitHistoryData visitHistoryData, final int acessTime, final int request, final boolean alertVisibility){
        AlertDialog.Builder build = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle);
        LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mInflater != null) {
            @SuppressLint("InflateParams") final View mView = mInflater.inflate(R.layout.dialog_visit_remarks, null);
            final ImageButton dismissRemarksDialogButton = mView.findViewById(R.id.dismissRemarksDialogButton);
            final LinearLayout inTimeLayoutHolder = mView.findViewById(R.id.inTimeLayoutHolder);
            final LinearLayout outTimeLayoutHolder = mView.findViewById(R.id.outTimeLayoutHolder);
            final LinearLayout shopStatusLayout = mView.findViewById(R.id.shopStatusLayout);
            final Button inTimeButton = mView.findViewById(R.id.inTimeButton);
            final Button outTimeButton = mView.findViewById(R.id.outTimeButton);
            final TextInputLayout remarksInputLayout = mView.findViewById(R.id.visitRemarksInputLayout);
            final EditText remarksEditText = mView.findViewById(R.id.visitRemarksEditText);
            final TextView reminderAlertTextView=mView.findViewById(R.id.reminderAlertTextView);
            shopStatusLayout.setVisibility(View.GONE);

            if(alertVisibility){
                if(visitHistoryData!=null){
                    reminderAlertTextView.setVisibility(View.VISIBLE);
                    reminderAlertTextView.setText("Prodive out time for "+visitHistoryData.getVisitedEntityName());
                }else {
                    reminderAlertTextView.setVisibility(View.GONE);
                    reminderAlertTextView.setText("");
                }
            }

            build.setView(mView);
            build.setTitle("");
            final AlertDialog dialog = build.create();
            if (mActivity != null && !mActivity.isFinishing()) {
                dialog.show();
            }

            // OUTTIME_ACCESS enables only the out-time half and the remarks input. Clearing
            // FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the EditText inside the
            // AlertDialog receive the soft keyboard, which is then forced visible.
            switch (acessTime){
                case OUTTIME_ACCESS:
                    mActivity.disableEnableControls(false, inTimeLayoutHolder);
                    mActivity.disableEnableControls(true, outTimeLayoutHolder);
                    inTimeButton.setTextColor(ContextCompat.getColor(mActivity, R.color.textColorsecondary));
                    remarksInputLayout.setVisibility(View.VISIBLE);
                    final Window window = dialog.getWindow();
                    if (window != null) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                    break;
                // INTIME_ACCESS enables the in-time half only after the checks pass: current
                // location, network, then either location validation turned off or a store within
                // 100 m. Example: 80 m enables it; 120 m shows a toast and leaves the halves as
                // inflated. The "is_location_validation" preference defaults to true.
                case INTIME_ACCESS:
                    LocationServiceData locationData = mActivity.getLocationData();
                    if (locationData != null) {
                        if(mActivity.checkNetworkConfig()){
                            //validates the user's distance from the store
                            if(!mPreference.getBoolean("is_location_validation",true)){
                                mActivity.disableEnableControls(true, inTimeLayoutHolder);
                                mActivity.disableEnableControls(false, outTimeLayoutHolder);
                                outTimeButton.setTextColor(ContextCompat.getColor(mActivity, R.color.textColorsecondary));
                                remarksInputLayout.setVisibility(View.GONE);
                                shopStatusLayout.setVisibility(View.GONE);
                            }else if(isStoreLocationMissing()){
                                Toast.makeText(mActivity, "Store latitude and longitude not available!!", Toast.LENGTH_SHORT).show();
                            }else{
                                double distance = mActivity.calculateDistance(Double.parseDouble(mStore.getStoreLatitude()),
                                        Double.parseDouble(mStore.getStoreLongitude()), locationData.getmLatitude(), locationData.getmLongitude());
                                AppController.getInstance().showLog("distance " + distance);
                                if (distance <= 100.0) {
                                    mActivity.disableEnableControls(true, inTimeLayoutHolder);
                                    mActivity.disableEnableControls(false, outTimeLayoutHolder);
                                    outTimeButton.setTextColor(ContextCompat.getColor(mActivity, R.color.textColorsecondary));
                                    remarksInputLayout.setVisibility(View.GONE);
                                    shopStatusLayout.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(mActivity, "Your not in the store", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else{
                            Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(mActivity, "unable to get location!!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    mActivity.disableEnableControls(true, inTimeLayoutHolder);
                    mActivity.disableEnableControls(false, outTimeLayoutHolder);
                    outTimeButton.setTextColor(ContextCompat.getColor(mActivity, R.color.textColorsecondary));
                    remarksInputLayout.setVisibility(View.GONE);
                    shopStatusLayout.setVisibility(View.GONE);
                    break;
            }

           dismissRemarksDialogButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   dialog.dismiss();
               }
           });

            // The dialog closes before updateInTime runs, so a failed check there shows a toast
            // with no dialog left open.
            inTimeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    updateInTime(latitude,longitude,locationServiceData,acessTime,request);

                }
            });

            /**
             * if user exited store with a time less than 10mins
             */
            outTimeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   String sellersFeedBack = remarksEditText.getText().toString();
                   updateOutTime(sellersFeedBack,latitude, longitude,visitHistoryData,alertVisibility,acessTime,request,locationServiceData,dialog);
                }
            });
        }

    }

    /**
     * Needs mStore to be set. Returns true when either coordinate string is null or empty; a parse
     * is only attempted after this returns false.
     */
    private boolean isStoreLocationMissing() {
        return mStore.getStoreLatitude() == null || mStore.getStoreLatitude().isEmpty()
                || mStore.getStoreLongitude() == null || mStore.getStoreLongitude().isEmpty();
    }

    /**
     * Records the in time. The fresh location is only null-checked; the distance test uses the
     * latitude and longitude passed into the dialog. With validation on, a store without
     * coordinates or more than 100 m away is refused. The new visit record is saved, and
     * notification id 2 is cancelled.
     */
    private void updateInTime(Double latitude,Double longitude,LocationServiceData locationServiceData,int acessTime,int requestFor){
        LocationServiceData locationData = mActivity.getLocationData();
        if (locationData != null) {
            if(mActivity.checkNetworkConfig()){
                //validates the user's distance from the store
                if(mPreference.getBoolean("is_location_validation",true)){
                    if(isStoreLocationMissing()){
                        Toast.makeText(mActivity, "Store latitude and longitude not available!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    double distance = mActivity.calculateDistance(Double.parseDouble(mStore.getStoreLatitude()),
                            Double.parseDouble(mStore.getStoreLongitude()), latitude, longitude);
                    if (distance > 100) {
                        Toast.makeText(mActivity, "Your not in the store", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                int userId = mPreference.getInt("user_id");
                VisitHistoryData visitHistoryData = new VisitHistoryData().buildStoreVisitData(latitude,longitude,mStore,userId);
                saveVisitRemarks(locationServiceData,visitHistoryData,acessTime,requestFor);
                dismissNotification();
            }else{
                Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(mActivity, "unable to get location!!", Toast.LENGTH_SHORT).show();
        }

    }


    private void updateOutTime(String sellersFeedBack,Double latitude,Double longitude,final VisitHistoryData visitHistoryData,boolean isReminderAvailable,int acessTime,int requestCode,LocationServiceData locationServiceData,AlertDialog remarksDialog){
        // Remarks that are empty or only whitespace are rejected before any network or distance
        // check.
        if (sellersFeedBack == null || sellersFeedBack.trim().isEmpty()) {
            Toast.makeText(mActivity, "please provide visit remarks", Toast.LENGTH_SHORT).show();
            return;
        }
        if(mActivity.checkNetworkConfig()){
            //validates the user's distance from the visit location or the store
            if(mPreference.getBoolean("is_location_validation",true)){
                double distance;
                // Distance is measured from the coordinates recorded on the visit when both are
                // non-zero, else from the store's coordinates; more than 100 m is refused.
                if(visitHistoryData.getLatitude() !=0 && visitHistoryData.getLongitude() !=0){
                    distance = mActivity.calculateDistance(visitHistoryData.getLatitude(), visitHistoryData.getLongitude(), latitude, longitude);
                }else{
                    distance = mActivity.calculateDistance(Double.parseDouble(mStore.getStoreLatitude()),
                            Double.parseDouble(mStore.getStoreLongitude()), latitude, longitude);
                }

                if (distance > 100.0) {
                    Toast.makeText(mActivity, "Your not in the store", Toast.LENGTH_SHORT).show();
                    return;
                }
                AppController.getInstance().showLog("visit history data"+visitHistoryData.toString());
                Date cureentDate=new Date();
                // Minimum stay is 10 * 60 * 1000 = 600000 ms from the visit's recorded date.
                // Example: recorded 9 minutes ago gives 540000 ms, which is refused. Both this and
                // the distance check are skipped when location validation is off.
                long timeDifference=cureentDate.getTime()-visitHistoryData.getRecordedDate().getTime();
                AppController.getInstance().showLog("time diff"+timeDifference);
                if (timeDifference < 10 * 60 * 1000) {
                    Toast.makeText(mActivity, "Store visit time less than 10 mins", Toast.LENGTH_SHORT).show();
                    return;
                }

            }
            remarksDialog.dismiss();
            final VisitHistoryData mVisitHistoryData=new VisitHistoryData().updateStoreVisitData(visitHistoryData,sellersFeedBack);
            if (!mActivity.isFinishing()) {
                mActivity.showProgressDialog();
            }
            //check for store data
            new RetrieveSingleStoreAsynctask(mActivity.getApplicationContext(), visitHistoryData.getVisitedEntityId(), new ResponseListener<Stores>() {
                @Override
                public void onResponseReceive(Stores store) {
                    mActivity.hideProgressDialog();
                    if(store!=null){
                        if(store.getSyncStatus()==1){
                            initiateVisitHistoryServerRequest(mVisitHistoryData,isReminderAvailable,locationServiceData,acessTime,requestCode);
                        }else {
                            //store is not synced yet, so only update the visit locally
                            updateVisitRemarks(mVisitHistoryData,isReminderAvailable,locationServiceData,acessTime,requestCode);
                        }
                    }else {
                        //update visit status as store data does not exits in local data base
                        updateVisitRemarks(mVisitHistoryData,isReminderAvailable,locationServiceData,acessTime,requestCode);
                    }
                    dismissNotification();

                }

                @Override
                public void onError(int errorCode, String message) {
                    mActivity.hideProgressDialog();
                    dismissNotification();
                }
            }).executeOnExecutor();
        }else {
            Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * store sale persons visit history data in server
     * @param visitHistoryData : entity obj having visit data
     */
    private  void initiateVisitHistoryServerRequest(final VisitHistoryData visitHistoryData, final boolean isRemainderEnabled,final LocationServiceData locationServiceData,final int acessTime,final int request){
        // Sends the closed visit as JSON built with the "device_id" and "unit_id" preferences. On
        // success the record is marked sync status 1 before the local update. On failure it is
        // still updated locally, keeping its earlier sync status, so the out time is not lost.
        if (!mActivity.isFinishing()) {
            mActivity.showProgressDialog();
        }
        int unitId=mPreference.getInt("unit_id");
        String deviceId=mPreference.getString("device_id");
        JSONObject mVisitHistoryJson = new JsonParser<>().genarateStoreVisitHistoryJson(visitHistoryData,deviceId,unitId);
        SyncVisitHistoryData syncVisitHistoryData = new SyncVisitHistoryData(mActivity.getApplicationContext(), mVisitHistoryJson, mAppController, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                mActivity.hideProgressDialog();
                visitHistoryData.setSyncStatus(1);
                //update visit status
                updateVisitRemarks(visitHistoryData,isRemainderEnabled,locationServiceData,acessTime,request);
            }

            @Override
            public void onError(int errorCode, String message) {
                mActivity.hideProgressDialog();
                //update visit status as store visit data sync failed
                updateVisitRemarks(visitHistoryData,isRemainderEnabled,locationServiceData,acessTime,request);
            }
        });
        //initiate market visit data sync to server.
        syncVisitHistoryData.syncVisitData();
    }


    /**
     * Saves a new in-time record through SaveOrUpdateVisitRemarksAsynctask with fourth argument 1,
     * then routes through switchToView with the dialog's access type. For VISIT_REMARKS_REQUEST
     * with INTIME_ACCESS that routing does nothing further.
     */
    private void saveVisitRemarks(final LocationServiceData locationServiceData,final VisitHistoryData visitHistoryData, final int accesTime,final int request){
        if (!mActivity.isFinishing()) {
            mActivity.showProgressDialog();
        }
        SaveOrUpdateVisitRemarksAsynctask saveVisitRemarksAsynctask=new SaveOrUpdateVisitRemarksAsynctask(mActivity.getApplicationContext(), 1, visitHistoryData, 1, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String s) {
                mActivity.hideProgressDialog();
                switchToView(locationServiceData,accesTime,request);
                Toast.makeText(mActivity, "successfully submit intime", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errorCode, String message) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, "something went wrong!please try after sometime", Toast.LENGTH_SHORT).show();
            }
        });
        saveVisitRemarksAsynctask.executeOnExecutor();
    }

    /**
     * Same task with fourth argument 2 for a closed visit. After a reminder visit for another
     * store, trackVisitInfo restarts the chain for mStore so its own in-time step follows.
     * Otherwise the request code picks the destination; any other code, such as 0, stops here.
     */
    private void updateVisitRemarks(final VisitHistoryData visitHistoryData, final boolean isReminderEnabled, final LocationServiceData locationServiceData, final int accessTime, final int request){
        if (!mActivity.isFinishing()) {
            mActivity.showProgressDialog();
        }
        SaveOrUpdateVisitRemarksAsynctask saveVisitRemarksAsynctask=new SaveOrUpdateVisitRemarksAsynctask(mActivity.getApplicationContext(), 1, visitHistoryData, 2, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String s) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, "visit status updated successfully", Toast.LENGTH_SHORT).show();
                switch (request){
                    case REQUISITION_REQUEST:
                        if(isReminderEnabled){
                            trackVisitInfo(locationServiceData,request);
                        }else{
                            switchToRequisition();
                        }
                        break;
                    case INSPECTION_REQUEST:
                        if(isReminderEnabled){
                            trackVisitInfo(locationServiceData,request);
                        }else {
                            switchToInspection(locationServiceData);
                        }
                        break;
                    case VISIT_REMARKS_REQUEST:
                        if(isReminderEnabled){
                            trackVisitInfo(locationServiceData,request);
                        }else {
                            switchToView(locationServiceData,accessTime,request);
                        }
                        break;
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, "something went wrong!please try after sometime", Toast.LENGTH_SHORT).show();
            }
        });
        saveVisitRemarksAsynctask.executeOnExecutor();
    }

    /**
     * builds the popup menu shown from the store detail dialog's menu button
     */
    private PopupWindow storeDetailPopupWindowDisplay() {
        // Popup menu for the detail dialog. Width and height -2 are WRAP_CONTENT. The transparent
        // background and setFocusable let it take focus above the dialog. Two entries of the
        // shared layout are hidden; the other two go to onClick.
        PopupWindow popupWindow = new PopupWindow(mActivity);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_menu_targetstore, null);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.alertdialogAnimation);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.color.transparent));
        popupWindow.setWidth(-2);
        popupWindow.setHeight(-2);
        popupWindow.setContentView(popupView);
        popupView.findViewById(R.id.benificieryInfoTextView).setVisibility(View.GONE);
        popupView.findViewById(R.id.storeProductInfoLayout).setVisibility(View.GONE);
        popupView.findViewById(R.id.ignoreTargetStoreTextView).setOnClickListener(this);
        popupView.findViewById(R.id.visitRemarksTextView).setOnClickListener(this);
        return popupWindow;
    }


    /**
     * Downloads stores page by page into mStoreResponse, recursing until the count is reached.
     * Example with count 450: page 1 loads 200 < 450, page 2 loads 400 < 450, page 3 loads 600 ≥
     * 450 and stops, so there are 3 requests. An error resets the page and ends the chain before
     * anything is saved.
     */
    private  void  downloadStoreData(final StoreResponseData mStoreResponse){
        StoreDownloadWebServiceHandler storeDownloadWebServiceHandler=new StoreDownloadWebServiceHandler(mActivity, STORE_PAGENO, DATA_COUNT, new ResponseListener<StoreResponseData>() {
            @Override
            public void onResponseReceive(StoreResponseData mStoreResponse1) {
                mStoreResponse.getStores().addAll(mStoreResponse1.getStores());
                int dataLoaded=STORE_PAGENO*DATA_COUNT;
                storeDataAvailable= dataLoaded<mStoreResponse1.getCount();
                STORE_PAGENO++;
                if(storeDataAvailable){
                    downloadStoreData(mStoreResponse);
                }else {
                    STORE_PAGENO=1;
                    storeDataAvailable=false;
                    DistributorProductData productData = new DistributorProductData();
                    downLoadStoreProduct(mStoreResponse,productData);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                STORE_PAGENO=1;
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
        /*initiates store download request*/
        storeDownloadWebServiceHandler.getAllStores();
    }

    /**
     * downloads market products
     */
    private  void  downLoadStoreProduct(final StoreResponseData mStoreResponse,final DistributorProductData productData){
        // Same paging scheme for products, collecting categories and products into productData
        // across pages before resetData runs.
        StoreProductDownloadWebServiceHandler storeProductRequestWebServiceHandler = new StoreProductDownloadWebServiceHandler(mActivity, STORE_PRODUCT_PAGENO, DATA_COUNT, new ResponseListener<DistributorProductResponse>() {
            @Override
            public void onResponseReceive(DistributorProductResponse mDistributorProductResponse) {
                productData.getCategoryList().addAll(mDistributorProductResponse.getData().getCategoryList());
                productData.getProductsList().addAll(mDistributorProductResponse.getData().getProductsList());
                int dataLoaded=STORE_PRODUCT_PAGENO*DATA_COUNT;
                storeProductDataAvailable= dataLoaded<mDistributorProductResponse.getData().getCount();
                STORE_PRODUCT_PAGENO++;
                if(storeProductDataAvailable){
                    downLoadStoreProduct(mStoreResponse,productData);
                }else {
                    STORE_PRODUCT_PAGENO=1;
                    storeProductDataAvailable=false;
                    resetData(mStoreResponse,productData);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                STORE_PRODUCT_PAGENO=1;
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
        //initiating company/store product  request
        storeProductRequestWebServiceHandler.getStoreProduct();
    }

    /**
     * we reset the data before the company data is being updated
     */
    private void resetData(final StoreResponseData data,final DistributorProductData productData) {
        // Local reset runs only after both downloads have fully completed; saving starts only
        // after it succeeds, and exceptions thrown while starting the save are caught and
        // reported.
        ResetConfigurationDataAsynctask resetConfigurationDataAsynctask = new ResetConfigurationDataAsynctask(mActivity.getApplicationContext(), 3, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String s) {
                try {
                    saveData(data,productData);
                } catch (Exception e) {
                    mActivity.hideProgressDialog();
                    mActivity.buildAndPostException(mPreference, e);
                    Toast.makeText(mActivity, "something went wrong please try later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
        resetConfigurationDataAsynctask.executeOnExecutor();
    }

    /**
     *  Saves data locally ie stores data to local db
     */
    private  void  saveData(final StoreResponseData data,final DistributorProductData productData){
        // Stores are saved before products, and products before the list reload; any failure hides
        // the progress dialog and stops the chain.
        SaveStoreAsynctask mSaveStoreAsynctask = new SaveStoreAsynctask(mActivity.getApplicationContext(), data.getStores(), new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                saveStoreProducts(productData);

            }

            @Override
            public void onError(int errorCode, String message) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
        mSaveStoreAsynctask.executeOnExecutor();
    }

    /**
     * save market product to local db
     */
    private  void saveStoreProducts(final DistributorProductData data){
        StoreProductSaveAsynctask asynctask=new StoreProductSaveAsynctask(mActivity.getApplicationContext(), data, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String s) {
                initiatePostRefreshAction();
            }

            @Override
            public void onError(int errorCode, String message) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
        asynctask.executeOnExecutor();
    }

    /** initiates post refresh action
     *
     */
    private  void  initiatePostRefreshAction(){
        //resets and updates
        mActivity.hideProgressDialog();
        // Same reset as after store creation: page 1, empty list, initial-load mode so the first
        // page replaces the progress placeholder.
        isInitialDataLoading = true;
        currentPage = 1;
        distributorsList.clear();
        getDistributorInfo();
    }

    /**
     * fetches the next page of distributors
     */
    private  void getDistributorInfo(){
        // A progress placeholder with a linear layout is installed while the list is empty or no
        // further pages are expected; isLoading starts as true. The query asks for type
        // "secondary_store", page currentPage, 15 stores.
        if (distributorsList.size() == 0 || !isLoading) {
            layoutManagerType=LAYOUT_LIST;
            togglelayoutManager(layoutManagerType);
            RecyclerProgressBarAdapter progressBarAdapter = new RecyclerProgressBarAdapter();
            mRecyclerView.setAdapter(progressBarAdapter);
        }
        RetrieveDistributorInfoAsynctask retrieveDistributorInfoAsynctask = new RetrieveDistributorInfoAsynctask(mActivity.getApplicationContext(), "secondary_store", currentPage, DATACOUNT, new ResponseListener<DbDistributorResponse>() {
            @Override
            public void onResponseReceive(DbDistributorResponse mStoreResponseData) {
                isRequestRunning = false;
                // More pages remain while loaded < count. Example with count 40: page 1 gives 15 <
                // 40, page 2 gives 30 < 40, page 3 gives 45 ≥ 40. The last page resets currentPage
                // to 1.
                isLoading = currentPage * DATACOUNT < mStoreResponseData.getCount();
                distributorsList.addAll(mStoreResponseData.getStores());
                if(mStoreResponseData.getStores().isEmpty()){
                    layoutManagerType=LAYOUT_LIST;
                    togglelayoutManager(layoutManagerType);
                } else {
                    layoutManagerType=LAYOUT_GRID;
                    //toggling layout manager for first time data load
                    if(isInitialDataLoading){
                        togglelayoutManager(layoutManagerType);
                    }
                }

                if (!isLoading) {
                    currentPage=1;
                    if(!isInitialDataLoading){
                        mAdapter.notifyDataSetChanged();
                    }else{
                        mRecyclerView.setAdapter(mAdapter);
                        isInitialDataLoading = false;
                    }
                } else {
                    currentPage++;
                    if(mStoreResponseData.getStores().isEmpty()){
                        // A page that came back empty while more are expected triggers the next
                        // page right away, since scrolling cannot request it.
                        getDistributorInfo();
                    } else {
                        if (!isInitialDataLoading) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // The first page swaps the progress placeholder for the real adapter;
                            // later pages only notify it of the appended stores.
                            mRecyclerView.setAdapter(mAdapter);
                            isInitialDataLoading = false;
                        }
                    }
                }
                mAdapter.setLoading(isLoading);
            }

            @Override
            public void onError(int errorCode, String message) {
                isRequestRunning = false;
                if (isInitialDataLoading) {
                    layoutManagerType=LAYOUT_LIST;
                    togglelayoutManager(layoutManagerType);
                }
                // On error the real adapter is reattached over whatever is loaded, replacing the
                // placeholder; the list layout is used if no data had been shown yet.
                mRecyclerView.setAdapter(mAdapter);
            }
        });

        // Set before execution so the scroll listener cannot start an overlapping query; both
        // callbacks clear it.
        isRequestRunning = true;
        retrieveDistributorInfoAsynctask.executeOnExecutor();
    }


    /**
     * Opens the screen chosen by the request code. VISIT_REMARKS_REQUEST opens nothing after an
     * in-time save; for other access types it reopens the remarks dialog. Unknown codes do
     * nothing.
     */
    private void switchToView(LocationServiceData locationServiceData,int accessTime, int request){
        switch (request){
            case REQUISITION_REQUEST:
                switchToRequisition();
                break;
            case INSPECTION_REQUEST:
                switchToInspection(locationServiceData);
                break;
            case VISIT_REMARKS_REQUEST:
                Log.i("remark","switchToView remark: ");
                if(accessTime!=INTIME_ACCESS){
                    retrieveRemarksData(locationServiceData.getmLatitude(),locationServiceData.getmLongitude());
                }
                break;
        }
    }

    private  void  switchToRequisition(){
        Bundle bundle = new Bundle();
        // The next fragment receives mStore under the key "mDistributor".
        bundle.putParcelable("mDistributor", mStore);
        DistributorProductContainerFragment storeProductContainer=new DistributorProductContainerFragment();
        storeProductContainer.setArguments(bundle);
        mActivity.switchFragmentsWithoutState(storeProductContainer, R.id.fragmentContainer,
                true, true, "STORE_PRODUCT_CONTAINER_FRAGMENT");
    }

    private void switchToInspection(LocationServiceData locationServiceData) {
        Bundle bundle1 = new Bundle();
        bundle1.putInt("user_activity", 2);
        bundle1.putParcelable("mDistributor",mStore);
        // Inspection also receives the location data at the moment of the request.
        bundle1.putParcelable("location_result", locationServiceData);
        InspectionFragment inspectionFragment = new InspectionFragment();
        inspectionFragment.setArguments(bundle1);
        mActivity.switchFragmentsWithoutState(inspectionFragment, R.id.fragmentContainer,
                true, true, "INSPECTION_FRAGMENT");
    }

    /**
     * Installs a new layout manager of the given type; any other value leaves the current one. The
     * span lookup lets the adapter's footer fill a full row. Example with 3 columns: each store
     * takes 1 span, the footer takes 3.
     */
    private   void togglelayoutManager(int layoutViewTypr) {
        switch (layoutViewTypr) {
            case LAYOUT_GRID:
                int columns = new RecyclerItemColumnCalculation(mActivity.getApplicationContext()).calculateNoOfColumns();
                mLayoutManager = new GridLayoutManager(mActivity, columns, RecyclerView.VERTICAL, false);
                mRecyclerView.setLayoutManager(mLayoutManager);
                if (mLayoutManager instanceof GridLayoutManager) {
                    ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return mAdapter.isPositionFooter(position) ? ((GridLayoutManager) mLayoutManager).getSpanCount() : 1;
                        }
                    });
                }
                break;
            case LAYOUT_LIST:
                mLayoutManager = new LinearLayoutManager(mActivity);
                mRecyclerView.setLayoutManager(mLayoutManager);
                break;
        }
    }

    /**
     * Cancels the notification with id 2, the one updateInTime and updateOutTime clear. Errors are
     * reported and logged rather than thrown.
     */
    private  void  dismissNotification(){
        try {
            NotificationManager manager = (NotificationManager) mActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(2);
            }
        }catch (Exception e){
            mActivity.buildAndPostException(mPreference, e);
            Log.e(TAG, "onClick notification cancel exception: ", e);
        }
    }

    @Override
    public void locationRetrieved(LocationServiceData locationData, String error) {
        // Location callback. The error is stored first so onResume can replay it. When the view
        // exists, a non-null location clears the message and hides the alert; a null location
        // shows the stored error.
        alertMsg = error;
        if(alertTextView!=null){
            if (locationData != null) {
                alertMsg = "";
                alertTextView.setVisibility(View.GONE);
            } else {
                alertTextView.setVisibility(View.VISIBLE);
                alertTextView.setText(alertMsg);
            }
        }
    }
}
