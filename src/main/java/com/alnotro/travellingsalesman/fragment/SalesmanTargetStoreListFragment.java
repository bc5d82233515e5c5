package com.alnotro.travellingsalesman.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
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
import com.alnotro.travellingsalesman.adapter.CustomerStatesAdapter;
import com.alnotro.travellingsalesman.adapter.RecyclerProgressBarAdapter;
import com.alnotro.travellingsalesman.adapter.SalesmanTargetStoreAdapter;
import com.alnotro.travellingsalesman.apirequest.AchievedTargetWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.CSVFileDownloadWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.OutletDataWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.QuestionDownloadWebserviceHandler;
import com.alnotro.travellingsalesman.apirequest.ResourcePjpDownloadWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.StaticMapRequestWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.StoreDownloadWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.SurveyQuestionDownloadWebserviceHandler;
import com.alnotro.travellingsalesman.apirequest.SyncVisitHistoryData;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.asynctask.ResetConfigurationDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.RetrieveAllBeatsAsynctask;
import com.alnotro.travellingsalesman.asynctask.SaveOutletDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.asynctask.inspection.SaveQuestionDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.resource.AssignedResourceSatusAsynctask;
import com.alnotro.travellingsalesman.asynctask.resource.RetrieveResourceInfoAsynctask;
import com.alnotro.travellingsalesman.asynctask.resource.RetrieveSingleResourceAsynctask;
import com.alnotro.travellingsalesman.asynctask.resource.SaveResourcePjpAsynctask;
import com.alnotro.travellingsalesman.asynctask.resource.SearchResourceAsynctask;
import com.alnotro.travellingsalesman.asynctask.store.SaveStoreAsynctask;
import com.alnotro.travellingsalesman.asynctask.survey.CheckSurveyQuestionAsynctask;
import com.alnotro.travellingsalesman.asynctask.survey.SaveSurveyQuestionDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.visit.RetrieveAllocatedDayAsynctask;
import com.alnotro.travellingsalesman.asynctask.visit.RetrieveReminderDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.visit.RetrieveVisitStatusAsynctask;
import com.alnotro.travellingsalesman.asynctask.visit.SaveOrUpdateVisitRemarksAsynctask;
import com.alnotro.travellingsalesman.asynctask.workstatus.RetrieveFulfilledTargetByDateAsynctask;
import com.alnotro.travellingsalesman.constant.ApplicationConstant;
import com.alnotro.travellingsalesman.dialogs.AddCustomerDialog;
import com.alnotro.travellingsalesman.dialogs.AllocatedResourceUserDialog;
import com.alnotro.travellingsalesman.dialogs.BeatDialog;
import com.alnotro.travellingsalesman.dialogs.UpdateCustomerAddressDialog;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.interfaces.RetrieveLocation;
import com.alnotro.travellingsalesman.interfaces.UpdateTarget;
import com.alnotro.travellingsalesman.model.Beats;
import com.alnotro.travellingsalesman.model.LocationServiceData;
import com.alnotro.travellingsalesman.model.UnsyncedData;
import com.alnotro.travellingsalesman.model.customers.CustomerStates;
import com.alnotro.travellingsalesman.model.outletdetails.OutletDetail;
import com.alnotro.travellingsalesman.model.outletdetails.OutletDetailsResponse;
import com.alnotro.travellingsalesman.model.questions.InspectionQuestions;
import com.alnotro.travellingsalesman.model.resources.DbResourceResponse;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.resources.ResourcePjpCSVData;
import com.alnotro.travellingsalesman.model.resources.ResourcePjpData;
import com.alnotro.travellingsalesman.model.resources.SearchResourceResponse;
import com.alnotro.travellingsalesman.model.stores.StoreResponseData;
import com.alnotro.travellingsalesman.model.survey.SurveyResponseData;
import com.alnotro.travellingsalesman.model.visits.VisitHistoryData;
import com.alnotro.travellingsalesman.model.workstatus.AchievedTargets;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.util.JsonParser;
import com.alnotro.travellingsalesman.util.RecyclerItemColumnCalculation;
import com.alnotro.travellingsalesman.view.MaterialSearchView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as the single click listener for the header, the FABs and the detail dialog buttons, as the
 * filter spinner's selection listener, and as the receiver of target and location updates pushed
 * by the host activity.
 */
public class SalesmanTargetStoreListFragment extends Fragment implements UpdateTarget, View.OnClickListener, AdapterView.OnItemSelectedListener, RetrieveLocation {
    private final String TAG = getClass().getSimpleName();
    /**
     * Values for layoutManagerType, read by toggleLayoutManager; any other value, including the
     * field default 0, leaves the current layout manager untouched.
     */
    private final int LAYOUT_GRID = 1;
    private final int LAYOUT_LIST = 2;
    /**
     * Request codes carried from the detail dialog through retrieveReminderData,
     * populateRemarksDialog and updateVisitRemarks to switchToView, which uses them to pick the
     * screen that opens once the visit is recorded.
     */
    private final int MENU_REQUEST = 3;
    private final int INSPECTION_REQUEST = 4;
    private final int STORE_QUANTITY_REQUEST = 5;
    private final int VISIT_REMARKS_REQUEST = 6;
    private final int SURVEY_REQUEST = 7;
    /**
     * accessTime values for the remarks dialog: 0 enables the in-time controls and 1 enables the
     * out-time controls; trackVisitInfo also passes -1 to switchToView for a visit that is already
     * open.
     */
    private final int INTIME_ACCESS = 0;
    private final int OUTTIME_ACCESS = 1;
    /**
     * DATACOUNT is the page size for the local store list, DATA_COUNT the page size for the store
     * download during Refresh.
     */
    private final int DATACOUNT = 15;
    private final int DATA_COUNT = 200;
    /**
     * Final and only ever cleared or appended to, so the adapter built on it in initView keeps
     * seeing the same list; the scroll listener and item clicks index it directly by adapter
     * position.
     */
    private final List<Resource> targetStoreList;
    private DashboardActivity mActivity;
    /**
     * Kept in the same order as the search suggestions so that a suggestion's position is also its
     * index here.
     */
    private List<Resource> searchedStoreList;
    /**
     * One-based page for the next getResourceInfo call; set back to 1 on every filter change and
     * when the last page arrives.
     */
    private int currentPage = 1;
    /**
     * Page number for downloadStores, reset to 1 when the download completes or fails so the next
     * Refresh starts from the first page.
     */
    private int STORE_PAGENO = 1;
    private long mLastClickTime = 0;
    /**
     * Filter passed to RetrieveResourceInfoAsynctask; the spinner maps positions 0, 1 and 2 to
     * values 1, 2 and 3.
     */
    private int filterType = 1;
    /**
     * updateType 3 makes updateTarget reload the header figures; in initView a value of 1 makes
     * the list load again before it is reset to 0.
     */
    private int updateType, layoutManagerType;
    private SharedPreferenceController mPreference;
    /**
     * User filter chosen in AllocatedResourceUserDialog and sent with every page request; starts
     * as the ALL constant.
     */
    private String pjpUserType = ApplicationConstant.PJPUSER.ALL.toString();
    private RecyclerView mRecyclerView;
    private SalesmanTargetStoreAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private LinearLayout headerLayout;
    private TextView userTargetTextView, userAllowanceTextView, alertTextView;
    private FloatingActionButton mFab, createCustomarFab, beatSelectionFab, allocatedResourceFilterFab;
    private MaterialSearchView searchView;
    /**
     * isLoading is true while more pages remain on the server side count, and also drives the
     * adapter's footer; isInitialDataLoading stays true until the first page attaches the real
     * adapter and blocks scroll paging until then.
     */
    private boolean storeDataAvailable = false, isInitialDataLoading = true, isLoading = true;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    private boolean isFabOpen;
    private String alertMsg;
    /**
     * Store the detail dialog, popup and remarks flow act on; set by a list tap, a search
     * suggestion or the allocated-day lookup.
     */
    private Resource mResource;
    private ImageButton menuImageButton;
    private Beats mBeat;
    /**
     * Search that is still running; a new query cancels it so an older result cannot overwrite
     * newer suggestions.
     */
    private CoroutineAsyncTask<String, Integer, Integer> searchTask;
    private int spinnerLastSelectedPosition;
    /**
     * Store detail dialog created in showStoreDetailDialog; onClick and the popup handlers dismiss
     * it, so they must only run after it has been built.
     */
    private AlertDialog dialog;
    /**
     * 1 when the store is handled as on today's plan, 2 when it must first be checked for another
     * assignment; it toggles the alert text in the detail dialog and goes into buildVisitData.
     */
    private int assignmentStatus;
    /**
     * The Spinner fires onItemSelected once after the listener is attached; this flag swallows
     * that first call so rebuilding the view does not clear and reload the list, and every exit to
     * another screen sets it again.
     */
    private boolean isSpinnerInitial = true;
    /**
     * isRequestRunning keeps the scroll listener from stacking page requests; requestGeneration is
     * bumped per request so only the newest reply is applied.
     */
    private boolean isRequestRunning = false;
    private int requestGeneration;
    /**
     * Shop status picked in the remarks dialog, passed into updateVisitData on check-out and
     * cleared after a successful update.
     */
    private CustomerStates mCustomerStates;
    private AppController mAppController;

    /**
     * The lists are created once per fragment instance, so they survive onDestroyView and initView
     * can reuse rows already loaded when the view is rebuilt from the back stack.
     */
    public SalesmanTargetStoreListFragment() {
        this.searchedStoreList = new ArrayList<>();
        this.targetStoreList = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
        // The host must be DashboardActivity; the cast throws ClassCastException under any other
        // activity, and many helpers used below live on that activity.
        mActivity = (DashboardActivity) getActivity();
        mPreference = SharedPreferenceController.getInstance(mActivity);
        mAppController = (AppController) mActivity.getApplication();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_salesman_target_store, container, false);
        initView(view);
        return view;
    }

    /**
     * Shows the search item and hands it to the shared MaterialSearchView; when distribution_mode
     * is set the configuration, clear-data and sync-permission items are hidden, otherwise they
     * are shown.
     */
    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(true);
        searchView.setMenuItem(item);
        menu.findItem(R.id.action_remarks).setVisible(true);
        if (mPreference.getBoolean("distribution_mode")) {
            menu.findItem(R.id.action_configuration).setVisible(false);
            menu.findItem(R.id.action_cleardata).setVisible(false);
            menu.findItem(R.id.action_sync_permission).setVisible(false);
        } else {
            menu.findItem(R.id.action_configuration).setVisible(true);
            menu.findItem(R.id.action_cleardata).setVisible(true);
            menu.findItem(R.id.action_sync_permission).setVisible(true);
        }
    }

    /**
     * Refresh needs storage permission; it first asks the activity for unsynced data, and status
     * "ok" pushes that data through trancateUnsyncData before downloading, "empty" downloads at
     * once, and any other status, null or error only hides the progress dialog.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_Refresh) {
            if (mActivity.checkUsesPermission(mActivity, ApplicationConstant.PERMISSION.STORAGE_PERMISSION.ordinal())) {
                if (!mActivity.isFinishing()) {
                    // The progress dialog stays up for the whole Refresh chain and is hidden by
                    // initiatePostRefreshAction or by the error callback of whichever step fails.
                    mActivity.showProgressDialog();
                }
                mActivity.trackUnSyncedData(2, new ResponseListener<UnsyncedData>() {
                    @Override
                    public void onResponseReceive(UnsyncedData response) {
                        if (response != null) {
                            if (response.getStatus().equalsIgnoreCase("ok")) {
                                mActivity.trancateUnsyncData(false, null, null, response, new ResponseListener<String>() {
                                    @Override
                                    public void onResponseReceive(String response) {
                                        downloadOutletData();
                                    }

                                    @Override
                                    public void onError(int errorCode, String response) {
                                        mActivity.hideProgressDialog();
                                    }
                                });

                            } else if (response.getStatus().equalsIgnoreCase("empty")) {
                                downloadOutletData();
                            } else {
                                mActivity.hideProgressDialog();
                            }
                        } else {
                            mActivity.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String response) {
                        mActivity.hideProgressDialog();
                    }
                });

            } else {
                Toast.makeText(mActivity, "please allow storage permission", Toast.LENGTH_SHORT).show();
            }
        }
        // Returns the superclass result even for Refresh, so the item is not reported as consumed
        // here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Most views come from the activity, not the fragment layout, so they outlive this fragment's
     * view; that is why onDestroyView hides the header and FABs again.
     */
    private void initView(View view) {
        searchView = mActivity.findViewById(R.id.search_view);
        headerLayout = mActivity.findViewById(R.id.appbarDashboardHeaderLayout);
        mFab = mActivity.findViewById(R.id.fab);
        createCustomarFab = mActivity.findViewById(R.id.createCustomerFab);
        beatSelectionFab = mActivity.findViewById(R.id.beatFilterFab);
        allocatedResourceFilterFab = mActivity.findViewById(R.id.allocatedResourceFilterFab);
        TextView nameTextView = headerLayout.findViewById(R.id.salesmanNameTextView);
        TextView emailTextView = headerLayout.findViewById(R.id.salesmanEmailTextView);
        this.userTargetTextView = headerLayout.findViewById(R.id.salesmanTargetTextView);
        this.userAllowanceTextView = headerLayout.findViewById(R.id.salesmanAllowanceTextView);
        this.alertTextView = view.findViewById(R.id.locationAlertTextView);
        Spinner spinner = view.findViewById(R.id.targetFilterSpinner);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        // The saved position is restored before the listener is set; the selection callback that
        // follows is swallowed by isSpinnerInitial.
        spinner.setSelection(spinnerLastSelectedPosition);
        spinner.setOnItemSelectedListener(this);
        headerLayout.findViewById(R.id.targetAmountHolderLayout).setOnClickListener(this);
        headerLayout.setVisibility(View.VISIBLE);
        headerLayout.findViewById(R.id.targetAmountHolderLayout).setVisibility(View.VISIBLE);
        headerLayout.findViewById(R.id.allowanceHolderLayout).setVisibility(View.VISIBLE);
        mFab.setImageResource(R.drawable.ic_modify);
        fab_open = AnimationUtils.loadAnimation(mActivity, R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(mActivity, R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_backward);
        // The main FAB, which opens the create-customer, beat and user filter FABs, is shown only
        // when the assign_customer preference is true.
        if (mPreference.getBoolean("assign_customer")) {
            mFab.show();
        } else {
            mFab.hide();
        }
        initiateSearchListener();
        mFab.setOnClickListener(this);
        createCustomarFab.setOnClickListener(this);
        beatSelectionFab.setOnClickListener(this);
        allocatedResourceFilterFab.setOnClickListener(this);
        // A missing or empty stored name or user id leaves the header text blank rather than stale
        // from a previous view.
        if (mPreference.getString("user_name") != null && !mPreference.getString("user_name").isEmpty()) {
            nameTextView.setText(mPreference.getString("user_name"));
        } else {
            nameTextView.setText("");
        }
        if (mPreference.getString("USERID") != null && !mPreference.getString("USERID").isEmpty()) {
            emailTextView.setText(mPreference.getString("USERID"));
        } else {
            emailTextView.setText("");
        }
        // A new adapter is made for each view but wraps the same targetStoreList, so rows loaded
        // earlier reappear without a request.
        mAdapter = new SalesmanTargetStoreAdapter(mActivity, targetStoreList);
        // Empty list: load the first page and set updateType 3 so onResume refreshes the header.
        // Non-empty with updateType 1: request again from the current page and reset updateType to
        // 0. Otherwise reuse the rows in a grid with the footer state as it was.
        if (targetStoreList.isEmpty()) {
            isInitialDataLoading = true;
            getResourceInfo(filterType, pjpUserType);
            updateType = 3;
        } else {
            if (updateType == 1) {
                getResourceInfo(filterType, pjpUserType);
                updateType = 0;
            } else {
                layoutManagerType = LAYOUT_GRID;
                toggleLayoutManager(layoutManagerType);
                mAdapter.setLoading(isLoading);
                mRecyclerView.setAdapter(mAdapter);
            }
        }
        if (mActivity != null) {
            mActivity.setCurrentUserActivity(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume is calling: ");
        toggleLayoutManager(layoutManagerType);
        locationRetrieved(mActivity.getLocationData(), alertMsg);
        updateTarget(updateType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isSpinnerInitial = true;
        isFabOpen = false;
        if (headerLayout != null) {
            headerLayout.setVisibility(View.GONE);
        }
        if (mFab != null) {
            mFab.hide();
            mFab.clearAnimation();
        }
        if (beatSelectionFab != null) {
            beatSelectionFab.hide();
            beatSelectionFab.clearAnimation();
        }
        if (createCustomarFab != null) {
            createCustomarFab.hide();
            createCustomarFab.clearAnimation();
        }
        if (allocatedResourceFilterFab != null) {
            allocatedResourceFilterFab.hide();
            allocatedResourceFilterFab.clearAnimation();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mAdapter != null) {
            mAdapter.setmOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClicked(View view, int position) {
                    if (view.getId() == R.id.targetStoreHolderLayout) {
                        // Debounce of 2000 ms on elapsed realtime: a tap at 5000 followed by one
                        // at 6500 gives 1500, which is below 2000, so the second tap is dropped;
                        // mLastClickTime moves only on an accepted tap.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        if (!mActivity.checkNetworkConfig()) {
                            Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mResource = targetStoreList.get(position);
                        // The item view carries its tag label under tag_textView; when that label
                        // is visible the store is handled as status 2 and checked for another
                        // assignment, otherwise as status 1 and sent straight to the survey check.
                        TextView tag = (TextView) view.getTag(R.id.tag_textView);
                        // Without a tracked location nothing happens; the coordinates read here
                        // are the salesman's position shown and used for distance in the detail
                        // dialog.
                        if (mActivity.isLocationTracked()) {
                            double mLatitude = mActivity.getLocationData().getmLatitude();
                            double mLongitude = mActivity.getLocationData().getmLongitude();
                            if (mResource.getCustomerId() != null) {
                                if (tag.getVisibility() == View.VISIBLE) {
                                    assignmentStatus = 2;
                                    checkAssignedResourceStatus(mResource, mLatitude, mLongitude);
                                } else {
                                    assignmentStatus = 1;
                                    getSurveyData(mLatitude, mLongitude);
                                }
                            } else {
                                Toast.makeText(mActivity, "Customer not assigned!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        }
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // No paging while the first page is loading, because the progress adapter is
                    // shown then and its positions do not match targetStoreList.
                    if (isInitialDataLoading) {
                        return;
                    }
                    if (mLayoutManager instanceof GridLayoutManager) {
                        // The footer sits at index size, so a completely visible position equal to
                        // size means the footer is on screen; with 15 rows the footer at 15
                        // becomes visible and page two is requested, but only in grid layout,
                        // while more pages remain and no request is running.
                        int lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastCompletelyVisibleItemPosition();
                        if (lastVisibleItemPosition >= targetStoreList.size() && isLoading && !isRequestRunning) {
                            getResourceInfo(filterType, pjpUserType);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                animateFAB();
                break;
            case R.id.allocatedResourceFilterFab:
                animateFAB();
                // Kept unclickable until the user dialog returns a choice, which then re-enables
                // it.
                allocatedResourceFilterFab.setClickable(false);
                new AllocatedResourceUserDialog(mActivity, new ResponseListener<String>() {
                    @Override
                    public void onResponseReceive(String pjpUserName) {
                        allocatedResourceFilterFab.setClickable(true);
                        // A new user filter discards loaded rows and restarts paging from page one
                        // so rows of different filters never mix.
                        pjpUserType = pjpUserName;
                        isInitialDataLoading = true;
                        currentPage = 1;
                        targetStoreList.clear();
                        getResourceInfo(filterType, pjpUserType);
                    }

                    @Override
                    public void onError(int errorCode, String response) {

                    }
                }).showBitsDialog();
                break;
            case R.id.createCustomerFab:
                // Creating a customer needs a location fix and network; beats are loaded first and
                // the dialog opens even when that load fails, with an empty beat list.
                createCustomarFab.setClickable(false);
                animateFAB();
                if (!mActivity.isFinishing()) {
                    mActivity.showProgressDialog();
                }
                if (mActivity.isLocationTracked()) {
                    LocationServiceData locationData = mActivity.getLocationData();
                    if (locationData != null) {
                        // The progress dialog is hidden as soon as a location is available, before
                        // the beat lookup runs.
                        mActivity.hideProgressDialog();
                        if (mActivity.checkNetworkConfig()) {
                            new RetrieveAllBeatsAsynctask(mActivity, false, new ResponseListener<ArrayList<Beats>>() {
                                @Override
                                public void onResponseReceive(ArrayList<Beats> response) {
                                    openCustomerDialog(locationData, response);
                                }

                                @Override
                                public void onError(int errorCode, String response) {
                                    openCustomerDialog(locationData, new ArrayList<Beats>());
                                }
                            }).executeOnExecutor();
                        } else {
                            Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        createCustomarFab.setClickable(true);
                        mActivity.hideProgressDialog();
                        Toast.makeText(mActivity, "unable to get location!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    createCustomarFab.setClickable(true);
                    mActivity.hideProgressDialog();
                }
                break;
            case R.id.beatFilterFab:
                animateFAB();
                // Beat list is fetched with the true flag; picking a beat stores it in mBeat,
                // which every later page request sends, and reloads the list from page one.
                beatSelectionFab.setClickable(false);
                if (!mActivity.isFinishing())
                    mActivity.showProgressDialog();
                new RetrieveAllBeatsAsynctask(mActivity, true, new ResponseListener<ArrayList<Beats>>() {
                    @Override
                    public void onResponseReceive(ArrayList<Beats> response) {
                        beatSelectionFab.setClickable(true);
                        mActivity.hideProgressDialog();
                        // An empty beat list shows a toast instead of the dialog.
                        if (!response.isEmpty()) {
                            new BeatDialog(mActivity, response, new ResponseListener<Beats>() {
                                @Override
                                public void onResponseReceive(Beats response) {
                                    mBeat = response;
                                    isInitialDataLoading = true;
                                    currentPage = 1;
                                    targetStoreList.clear();
                                    getResourceInfo(filterType, pjpUserType);
                                }

                                @Override
                                public void onError(int errorCode, String response) {

                                }
                            }).showBitsDialog();
                        } else {
                            Toast.makeText(mActivity, "Beats are not available !!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String response) {
                        mActivity.hideProgressDialog();
                        Toast.makeText(mActivity, "Something went wrong!! please try after sometime.", Toast.LENGTH_SHORT).show();
                    }
                }).executeOnExecutor();
                break;
            case R.id.exploreResourceMenuImageButton:
                // The popup is anchored to the menu button inside the detail dialog, shifted 100
                // pixels left and 60 up from the drop-down position.
                PopupWindow popupWindow = storeDetailPopupWindowDisplay();
                popupWindow.showAsDropDown(menuImageButton, -100, -60);
                break;
            case R.id.surveyButton:
                // Survey needs camera permission and a location; it goes through
                // retrieveReminderData with SURVEY_REQUEST so an open visit elsewhere is closed
                // first.
                if (mActivity.checkUsesPermission(mActivity, ApplicationConstant.PERMISSION.CAMERAPERMISSION.ordinal())) {
                    LocationServiceData locationResult = mActivity.getLocationData();
                    if (locationResult != null) {
                        dialog.dismiss();
                        if (mActivity.checkNetworkConfig()) {
                            retrieveReminderData(locationResult, SURVEY_REQUEST);
                        } else {
                            Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mActivity, "unable to get location!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity, "please grant camera permission", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.targetAmountHolderLayout:
                // Tapping the target figures in the header opens the target summary screen.
                mActivity.switchFragments(new TargetSummeryFragment(), R.id.fragmentContainer, true, true, "TARGET_FRAGMENT");
                break;
            case R.id.storeNavigationImageButton:
                // Navigation needs both store coordinates present; Double.parseDouble throws
                // NumberFormatException if either text is not numeric.
                if (mResource.getCustomerLatitude() != null && !mResource.getCustomerLatitude().isEmpty()
                        && mResource.getCustomerLongitude() != null && !mResource.getCustomerLongitude().isEmpty()) {
                    AppController.getInstance().showLog("latitude " + mResource.getCustomerLatitude() + " and longitude " + mResource.getCustomerLongitude());
                    // Locale.ENGLISH keeps the decimal point a dot; %f prints six decimals, so
                    // "12.5" and "77.25" become 12.500000,77.250000 followed by the store name in
                    // brackets as the directions destination.
                    String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f (%s)", Double.parseDouble(mResource.getCustomerLatitude()), Double.parseDouble(mResource.getCustomerLongitude()), mResource.getResourceName());
                    AppController.getInstance().showLog("map url " + uri);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                } else {
                    Toast.makeText(mActivity, "Resource latitude and longitude not available!!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.storeContactTextView:
                if (mResource != null) {
                    if (mResource.getCustomerContactNo() != null && !mResource.getCustomerContactNo().isEmpty()) {
                        // Set before handing off to the dialer, like the screen switches below, so
                        // the next spinner callback is swallowed instead of reloading the list.
                        isSpinnerInitial = true;
                        Uri number = Uri.parse("tel:" + mResource.getCustomerContactNo());
                        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in
                        // rather than placing the call.
                        Intent callIntent = new Intent(Intent.ACTION_VIEW, number);
                        startActivity(callIntent);
                    } else {
                        Toast.makeText(mActivity, "Customer contact no not available!!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.visitRemarksTextView:
                // Visit remarks run only with a tracked location and go through the same reminder
                // check, with VISIT_REMARKS_REQUEST as destination.
                if (mActivity.isLocationTracked()) {
                    dialog.dismiss();
                    if (mActivity.getLocationData() != null) {
                        dialog.dismiss();
                        if (mActivity.checkNetworkConfig()) {
                            retrieveReminderData(mActivity.getLocationData(), VISIT_REMARKS_REQUEST);
                        } else {
                            Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mActivity, "unable to get location!!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.addressUpdateInfoLayout:
                // Closes the detail dialog before the address update dialog opens for mResource.
                dialog.dismiss();
                updateCustomerAddressDialog();
                break;
            case R.id.takeOrderButton:
                // Take order needs a selected store and a location; after the visit checks it
                // opens the menu container screen.
                if (mResource != null) {
                    LocationServiceData locationResult = mActivity.getLocationData();
                    if (locationResult != null) {
                        dialog.dismiss();
                        if (mActivity.checkNetworkConfig()) {
                            retrieveReminderData(locationResult, MENU_REQUEST);
                        } else {
                            Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mActivity, "unable to get location!!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.inspectButton:
                // Inspection needs camera permission and a location, then follows the reminder
                // check with INSPECTION_REQUEST.
                if (mActivity.checkUsesPermission(mActivity, ApplicationConstant.PERMISSION.CAMERAPERMISSION.ordinal())) {
                    LocationServiceData locationResult = mActivity.getLocationData();
                    if (locationResult != null) {
                        dialog.dismiss();
                        if (mActivity.checkNetworkConfig()) {
                            retrieveReminderData(locationResult, INSPECTION_REQUEST);
                        } else {
                            Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mActivity, "unable to get location!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mActivity, "please grant camera permission", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ignoreTargetStoreTextView:
                dialog.dismiss();
                break;
            case R.id.dismissDialogButton:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.targetFilterSpinner) {
            if (isSpinnerInitial) {
                isSpinnerInitial = false;
            } else {
                switch (position) {
                    case 0:
                        isInitialDataLoading = true;
                        currentPage = 1;
                        filterType = 1;
                        spinnerLastSelectedPosition = 0;
                        targetStoreList.clear();
                        getResourceInfo(filterType, pjpUserType);
                        break;
                    case 1:
                        isInitialDataLoading = true;
                        currentPage = 1;
                        filterType = 2;
                        spinnerLastSelectedPosition = 1;
                        targetStoreList.clear();
                        getResourceInfo(filterType, pjpUserType);
                        break;
                    case 2:
                        isInitialDataLoading = true;
                        currentPage = 1;
                        filterType = 3;
                        spinnerLastSelectedPosition = 2;
                        targetStoreList.clear();
                        getResourceInfo(filterType, pjpUserType);
                        break;
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Wires the shared search view: text changes run a local search, showing it hides the main
     * content, and picking a suggestion opens that store's detail flow.
     */
    private void initiateSearchListener() {
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty or null text only hides suggestions; no search task is started.
                if (newText != null && !newText.isEmpty()) {
                    if (searchTask != null && !searchTask.isCancelled()) {
                        searchTask.cancel(true);
                    }
                    // Each non-empty change starts a fresh SearchResourceAsynctask with the full
                    // text typed so far.
                    searchTask = new SearchResourceAsynctask(mActivity, newText, new ResponseListener<SearchResourceResponse>() {
                        @Override
                        public void onResponseReceive(SearchResourceResponse response) {
                            if (response != null) {
                                if (!response.getResourceList().isEmpty()) {
                                    // Suggestions and searchedStoreList are built from the same
                                    // response list in the same order, which is what lets a
                                    // suggestion position index the stored resources.
                                    if (searchedStoreList != null) {
                                        searchedStoreList.clear();
                                        searchedStoreList.addAll(response.getResourceList());
                                    } else {
                                        searchedStoreList = new ArrayList<>(response.getResourceList());
                                    }
                                    // Lists.transform returns a lazy view; toArray below evaluates
                                    // it once. Each suggestion is the resource's toString, a line
                                    // break and its contact number, or an empty number when none
                                    // is stored.
                                    List<String> searchResult = Lists.transform(response.getResourceList(), new Function<Resource, String>() {
                                        @Override
                                        public String apply(Resource input) {
                                            String customerContactInfo;
                                            if (input.getCustomerContactNo() != null) {
                                                customerContactInfo = input.getCustomerContactNo();
                                            } else {
                                                customerContactInfo = "";
                                            }
                                            return input + "\nContact No : " + customerContactInfo;
                                        }

                                    });
                                    searchView.setSuggestions(searchResult.toArray(new String[searchResult.size()]));
                                } else {
                                    searchedStoreList.clear();
                                    searchView.dismissSuggestions();
                                }
                            }
                            // Cleared once a result arrives so the next change has nothing to
                            // cancel; a result with no resources clears the stored list and hides
                            // suggestions.
                            searchTask = null;
                        }

                        @Override
                        public void onError(int errorCode, String response) {

                        }
                    });
                    searchTask.executeOnExecutor();
                } else {
                    searchView.dismissSuggestions();
                }
                // Returning true marks the text change as handled by this listener.
                return true;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                // While searching, the fragment container, the header and the main FAB are hidden
                // and the search view is stretched to the full screen height taken from the
                // display metrics.
                searchView.setHint("Search shop name");
                searchView.setVisibility(View.VISIBLE);
                mActivity.findViewById(R.id.fragmentContainer).setVisibility(View.GONE);
                mActivity.findViewById(R.id.appbarDashboardHeaderLayout).setVisibility(View.GONE);
                mActivity.findViewById(R.id.fab).setVisibility(View.GONE);
                DisplayMetrics metrics = new DisplayMetrics();
                mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                searchView.setMinimumHeight(height);
                // The soft keyboard is requested through the activity when the search view is not
                // focusable.
                if (!searchView.isFocusable()) {
                    mActivity.showSoftKeyboard(mActivity);
                }
                AppBarLayout mAppBarLayout = mActivity.findViewById(R.id.appbarLayout);
                CoordinatorLayout mCoordinatorLayout = mActivity.findViewById(R.id.rootCoordinatorLayout);
                // The app bar behaviour is reset to offset 0, flung with a large negative vertical
                // velocity and given a drag callback that refuses dragging, so the app bar cannot
                // be dragged while the search view is open.
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
                if (behavior != null) {
                    behavior.setTopAndBottomOffset(0);
                    behavior.onNestedFling(mCoordinatorLayout, mAppBarLayout, null, 0, -10000, false);
                    behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                        @Override
                        public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                            return false;
                        }
                    });
                }
            }

            @Override
            public void onSearchViewClosed() {
                // Closing the search restores the views hidden in onSearchViewShown and hides the
                // search view.
                mActivity.findViewById(R.id.fragmentContainer).setVisibility(View.VISIBLE);
                mActivity.findViewById(R.id.appbarDashboardHeaderLayout).setVisibility(View.VISIBLE);
                mActivity.findViewById(R.id.fab).setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
            }
        });
        // Acts only when the suggestion list has an adapter and location is tracked; the
        // suggestion position indexes searchedStoreList and the salesman's current fix goes to the
        // detail lookup.
        searchView.setOnItemClickListener((parent, view, position, id) -> {
            if (searchView.findViewById(R.id.suggestion_list) != null) {
                if (((ListView) searchView.findViewById(R.id.suggestion_list)).getAdapter() != null) {
                    if (mActivity.isLocationTracked()) {
                        searchView.closeSearch();
                        double salesmanLatitude = mActivity.getLocationData().getmLatitude();
                        double salesmanLongitude = mActivity.getLocationData().getmLongitude();
                        if (searchedStoreList != null && !searchedStoreList.isEmpty()) {
                            getSearchedResourceDetail(searchedStoreList.get(position), salesmanLatitude, salesmanLongitude);
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the store's allocated day first; if its name matches the activity's current day,
     * ignoring case, the store is status 1 and goes to the survey check, otherwise status 2 and
     * goes to the assignment check.
     */
    private void getSearchedResourceDetail(Resource mResource, double salesmanLatitude, double salesmanLongitude) {
        this.mResource = mResource;
        if (!mActivity.isFinishing()) {
            mActivity.showProgressDialog();
        }
        // A store with no customer id cannot be visited, so the progress dialog is hidden and a
        // toast shown.
        if (this.mResource.getCustomerId() != null) {
            new RetrieveAllocatedDayAsynctask(mActivity.getApplicationContext(), this.mResource, new ResponseListener<Resource>() {
                @Override
                public void onResponseReceive(Resource response) {
                    mActivity.hideProgressDialog();
                    if (response != null) {
                        // The looked-up resource replaces the selected one, so later dialogs see
                        // the allocated day and any other fields it carries.
                        SalesmanTargetStoreListFragment.this.mResource = response;
                        if (SalesmanTargetStoreListFragment.this.mResource.getmAvailableDay() != null) {
                            if (SalesmanTargetStoreListFragment.this.mResource.getmAvailableDay().getName().equalsIgnoreCase(mActivity.getCurrentDay())) {
                                assignmentStatus = 1;
                                getSurveyData(salesmanLatitude, salesmanLongitude);
                            } else {
                                assignmentStatus = 2;
                                checkAssignedResourceStatus(SalesmanTargetStoreListFragment.this.mResource, salesmanLatitude, salesmanLongitude);
                            }

                        } else {
                            Toast.makeText(mActivity, "oops!something went wrong.please try after sometime", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mActivity, "oops!something went wrong.please try after sometime", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onError(int errorCode, String response) {
                    mActivity.hideProgressDialog();
                    Toast.makeText(mActivity, "oops!something went wrong.please try after sometime", Toast.LENGTH_SHORT).show();
                }
            }).executeOnExecutor();
        } else {
            mActivity.hideProgressDialog();
            Toast.makeText(mActivity, "Customer not assigned!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks whether the store is already assigned for the day; true stops with a toast naming the
     * store when a name exists, false continues to the survey check. The parameter shadows the
     * field, and the toast reads the field.
     */
    private void checkAssignedResourceStatus(Resource mResource, double salesmanLatitude, double salesmanLongitude) {
        if (!mActivity.isFinishing()) {
            mActivity.showProgressDialog();
        }
        // With no resource id the check is skipped and only the progress dialog is hidden.
        if (mResource.getResourceId() != null) {
            new AssignedResourceSatusAsynctask(mActivity.getApplicationContext(), mResource.getResourceId(), 1, new ResponseListener<Boolean>() {
                @Override
                public void onResponseReceive(Boolean response) {
                    mActivity.hideProgressDialog();
                    if (response) {
                        if (SalesmanTargetStoreListFragment.this.mResource.getResourceName() != null && !SalesmanTargetStoreListFragment.this.mResource.getResourceName().isEmpty()) {
                            Toast.makeText(mActivity, SalesmanTargetStoreListFragment.this.mResource.getResourceName() + " already assigned for the the day", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, "already assigned for the the day", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        getSurveyData(salesmanLatitude, salesmanLongitude);
                    }
                }

                @Override
                public void onError(int errorCode, String response) {
                    mActivity.hideProgressDialog();
                    Toast.makeText(mActivity, "something went wrong wrong!please try after sometime", Toast.LENGTH_SHORT).show();
                }
            }).executeOnExecutor();
        } else {
            mActivity.hideProgressDialog();
        }
    }

    /**
     * Builds the overflow popup of the detail dialog; it is focusable and has a transparent
     * background so touches outside can dismiss it.
     */
    private PopupWindow storeDetailPopupWindowDisplay() {
        final PopupWindow popupWindow = new PopupWindow(mActivity);
        LayoutInflater layoutInflater
                = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_menu_targetstore, null);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.alertdialogAnimation);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.color.transparent));
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        // The store quantity row appears only when the store_qty preference is true.
        if (mPreference.getBoolean("store_qty")) {
            popupView.findViewById(R.id.storeProductInfoLayout).setVisibility(View.VISIBLE);
        } else {
            popupView.findViewById(R.id.storeProductInfoLayout).setVisibility(View.GONE);
        }
        toggleAddressLayout(popupView.findViewById(R.id.addressUpdateInfoLayout));
        popupView.findViewById(R.id.addressUpdateInfoLayout).setOnClickListener(this);
        popupView.findViewById(R.id.visitRemarksTextView).setOnClickListener(this);
        popupView.findViewById(R.id.ignoreTargetStoreTextView).setOnClickListener(this);
        // Order info, beneficiary info and store quantity open directly from here, closing both
        // popup and dialog, without the reminder and in-time checks used by the dialog buttons;
        // order info and store quantity also need network.
        popupView.findViewById(R.id.orderInfoTextView).setOnClickListener(v -> {
            if (mActivity.isLocationTracked()) {
                popupWindow.dismiss();
                dialog.dismiss();
                if (mActivity.getLocationData() != null) {
                    if (mActivity.checkNetworkConfig()) {
                        switchToOrderInfoView();
                    } else {
                        Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(mActivity, "unable to get location!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        popupView.findViewById(R.id.benificieryInfoTextView).setOnClickListener(v -> {
            if (mActivity.isLocationTracked()) {
                popupWindow.dismiss();
                dialog.dismiss();
                switchToBeneficiaryInfoView();
            }
        });
        popupView.findViewById(R.id.storeQtyTextView).setOnClickListener(v -> {
            if (mActivity.isLocationTracked()) {
                popupWindow.dismiss();
                dialog.dismiss();
                if (mActivity.checkNetworkConfig()) {
                    switchToStoreQtyView();
                } else {
                    Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return popupWindow;
    }

    /**
     * Both the result and the error path show the address row, so the visit status lookup only
     * delays its appearance and logs what it found.
     */
    private void toggleAddressLayout(View addressLayout) {
        new RetrieveVisitStatusAsynctask(mActivity.getApplicationContext(), 1, mResource, null, new ResponseListener<VisitHistoryData>() {
            @Override
            public void onResponseReceive(VisitHistoryData response) {
                Log.i(TAG, "onResponseReceive RetrieveVisitStatusAsynctask: " + response);
                addressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(int errorCode, String response) {
                addressLayout.setVisibility(View.VISIBLE);
            }
        }).executeOnExecutor();
    }

    /**
     * Looks for a visit still waiting for an out-time. If the first entry belongs to another
     * store, for example entity 42 while store 57 is selected, the remarks dialog opens in
     * out-time mode with a reminder so that visit is closed first; an empty list or a match goes
     * on to trackVisitInfo.
     */
    private void retrieveReminderData(LocationServiceData locationServiceData, int request) {
        new RetrieveReminderDataAsynctask(mActivity.getApplicationContext(), 2, new ResponseListener<List<VisitHistoryData>>() {
            @Override
            public void onResponseReceive(List<VisitHistoryData> visitHistoryData) {
                Log.i(TAG, "onResponseReceive response: " + visitHistoryData);
                if (visitHistoryData != null && !visitHistoryData.isEmpty()) {
                    VisitHistoryData visitHistoryDatas = visitHistoryData.get(0);
                    // getResourceId is unboxed with intValue, so a selected store must have a
                    // resource id here.
                    if (visitHistoryDatas.getVisitedEntityId() != mResource.getResourceId().intValue()) {
                        populateRemarksDialog(locationServiceData, visitHistoryDatas, OUTTIME_ACCESS, request, true);
                    } else {
                        trackVisitInfo(locationServiceData, request);
                    }
                } else {
                    trackVisitInfo(locationServiceData, request);
                }
            }

            @Override
            public void onError(int errorCode, String response) {
                Toast.makeText(mActivity, "oops!something went wrong!please try after sometime", Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor();
    }

    /**
     * Reads the selected store's latest visit: none, or one that already has an out-time, opens
     * the in-time dialog; one with an in-time and no out-time is already open, so the destination
     * opens directly with accessTime -1.
     */
    private void trackVisitInfo(LocationServiceData locationServiceData, int request) {
        new RetrieveVisitStatusAsynctask(mActivity.getApplicationContext(), 1, mResource, null, new ResponseListener<VisitHistoryData>() {
            @Override
            public void onResponseReceive(VisitHistoryData response) {
                Log.i(TAG, "onResponseReceive RetrieveVisitStatusAsynctask: " + response);
                if (response == null) {
                    populateRemarksDialog(locationServiceData, null, INTIME_ACCESS, request, false);
                } else {
                    if (response.getInTime() != null && response.getOutTime() == null) {
                        switchToView(locationServiceData, -1, request);
                    } else {
                        populateRemarksDialog(locationServiceData, null, INTIME_ACCESS, request, false);
                    }
                }

            }

            @Override
            public void onError(int errorCode, String response) {

            }
        }).executeOnExecutor();
    }

    /**
     * Used for the visit remarks destination: no visit, or a closed one, opens the in-time dialog;
     * an open visit opens the out-time dialog with that record so remarks can be entered.
     */
    private void retrieveRemarksData() {
        if (!mActivity.isFinishing()) {
            mActivity.showProgressDialog();
        }
        new RetrieveVisitStatusAsynctask(mActivity.getApplicationContext(), 1, mResource, null, new ResponseListener<VisitHistoryData>() {
            @Override
            public void onResponseReceive(VisitHistoryData response) {
                mActivity.hideProgressDialog();
                if (response == null) {
                    // Request 0 matches no case in switchToView or updateVisitRemarks, so saving
                    // from these dialogs ends with the success toast and no screen change.
                    populateRemarksDialog(null, null, INTIME_ACCESS, 0, false);
                } else {
                    if (response.getOutTime() != null) {
                        populateRemarksDialog(null, null, INTIME_ACCESS, 0, false);
                    } else {
                        populateRemarksDialog(null, response, OUTTIME_ACCESS, 0, false);
                    }
                }

            }

            @Override
            public void onError(int errorCode, String response) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, "something went wrong!please try after sometime", Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor();
    }

    /**
     * Builds the remarks dialog; accessTime decides which half is usable, and isAlert marks the
     * case where another store's open visit is being closed. The local dialog shadows the field,
     * so the field still refers to the store detail dialog.
     */
    private void populateRemarksDialog(LocationServiceData locationServiceData, VisitHistoryData visitHistoryData, int accessTime, int request, boolean isAlert) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View view = inflater.inflate(R.layout.dialog_visit_remarks, null);
            ImageButton dismissButton = view.findViewById(R.id.dismissRemarksDialogButton);
            LinearLayout inTimeLayout = view.findViewById(R.id.inTimeLayoutHolder);
            LinearLayout outTimeLayout = view.findViewById(R.id.outTimeLayoutHolder);
            LinearLayout shopStatusLayout = view.findViewById(R.id.shopStatusLayout);
            Button inTimeButton = view.findViewById(R.id.inTimeButton);
            Button outTimeButton = view.findViewById(R.id.outTimeButton);
            TextInputLayout visitRemarksLayout = view.findViewById(R.id.visitRemarksInputLayout);
            Spinner shopStatusSpinner = view.findViewById(R.id.shopStatusSpinner);
            EditText remarksEditText = view.findViewById(R.id.visitRemarksEditText);
            TextView textViewReminder = view.findViewById(R.id.reminderAlertTextView);
            // The reminder line names the store whose visit is still open; it is only touched when
            // isAlert is true.
            if (isAlert) {
                if (visitHistoryData != null) {
                    textViewReminder.setVisibility(View.VISIBLE);
                    textViewReminder.setText("Provide out time for " + visitHistoryData.getVisitedEntityName());
                } else {
                    textViewReminder.setVisibility(View.GONE);
                    textViewReminder.setText("");
                }
            }
            builder.setView(view);
            // Create the AlertDialog
            builder.setTitle("");
            AlertDialog dialog = builder.create();
            // The dialog is shown before its controls are configured; a finishing activity gets no
            // dialog but the listeners are still set on the unused view.
            if (mActivity != null && !mActivity.isFinishing()) {
                dialog.show();
            }
            switch (accessTime) {
                case OUTTIME_ACCESS:
                    mActivity.disableEnableControls(false, inTimeLayout);
                    mActivity.disableEnableControls(true, outTimeLayout);
                    inTimeButton.setTextColor(ContextCompat.getColor(mActivity, R.color.textColorsecondary));
                    visitRemarksLayout.setVisibility(View.VISIBLE);
                    if (mResource != null) {
                        // The shop status spinner appears only when the store has customer states;
                        // it preselects the visit's present state when an equal CustomerStates
                        // entry is found in the list.
                        if (mResource.getCustomerStatesList() != null && !mResource.getCustomerStatesList().isEmpty()) {
                            shopStatusLayout.setVisibility(View.VISIBLE);
                            shopStatusSpinner.setAdapter(new CustomerStatesAdapter(mActivity, mResource.getCustomerStatesList()));
                            if (visitHistoryData != null) {
                                if (visitHistoryData.getPresentCustomerStateId() != null && visitHistoryData.getPresentCustomerState() != null) {
                                    CustomerStates mCustomerStates = new CustomerStates(visitHistoryData.getPresentCustomerStateId(), visitHistoryData.getPresentCustomerState());
                                    if (mResource.getCustomerStatesList().contains(mCustomerStates)) {
                                        shopStatusSpinner.setSelection(mResource.getCustomerStatesList().indexOf(mCustomerStates));
                                    }
                                }
                            }
                        } else {
                            shopStatusLayout.setVisibility(View.GONE);
                        }
                    }
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // Clearing these flags and asking for an always-visible soft input lets
                        // the keyboard come up for the remarks field in the dialog.
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                    break;
                case INTIME_ACCESS:
                default:
                    mActivity.disableEnableControls(true, inTimeLayout);
                    mActivity.disableEnableControls(false, outTimeLayout);
                    outTimeButton.setTextColor(ContextCompat.getColor(mActivity, R.color.textColorsecondary));
                    visitRemarksLayout.setVisibility(View.GONE);
                    shopStatusLayout.setVisibility(View.GONE);
                    break;
            }
            // The listener is attached only when the out-time branch gave the spinner an adapter;
            // it keeps the picked state in mCustomerStates for updateOutData.
            if (shopStatusSpinner.getAdapter() != null) {
                shopStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        mCustomerStates = (CustomerStates) parent.getSelectedItem();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
            dismissButton.setOnClickListener(v -> dialog.dismiss());
            // The in-time button closes the dialog before any checks, so a failed distance or
            // network check afterwards only shows a toast.
            inTimeButton.setOnClickListener(v -> {
                dialog.dismiss();
                updateInTime(locationServiceData, accessTime, request);
            });
            // The out-time button leaves the dialog open; updateOutData dismisses it only after
            // every check passes, so the user can fix the remarks and retry.
            outTimeButton.setOnClickListener(v -> updateOutData(remarksEditText.getText().toString(), visitHistoryData, isAlert, locationServiceData, accessTime, request, dialog));
        }
    }

    /**
     * Records an in-time. The location check is on unless is_location_validation is stored as
     * false; a store with missing or zero coordinates is refused, and a distance above 100 stops
     * the check-in.
     */
    private void updateInTime(LocationServiceData locationServiceData, int accessTime, int request) {
        LocationServiceData locationResult = mActivity.getLocationData();
        if (locationResult == null) {
            Toast.makeText(mActivity, "unable to get location!!", Toast.LENGTH_SHORT).show();
        } else {
            if (mActivity.checkNetworkConfig()) {
                if (mPreference.getBoolean("is_location_validation", true)) {
                    if (!validateCustomerLocation()) {
                        // Same unit as the distance that setStoreDetailDialogData divides by 1000
                        // to show kilometres, so 100 means 100 of those base units: 85 passes, 140
                        // is refused with a toast.
                        double distance = mActivity.calculateDistance(Double.parseDouble(mResource.getCustomerLatitude()), Double.parseDouble(mResource.getCustomerLongitude()), locationResult.getmLatitude(), locationResult.getmLongitude());
                        AppController.getInstance().showLog("Arlen log distance in in time " + distance);
                        if (distance > 100) {
                            Toast.makeText(mActivity, "Your not in the store", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        Toast.makeText(mActivity, "Issue in store location please update store location", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                int userId = mPreference.getInt("user_id");
                // The new visit carries assignmentStatus, the current fix, the selected store and
                // the stored user id; saving it also cancels notification id 1.
                VisitHistoryData visitHistoryData = new VisitHistoryData().buildVisitData(assignmentStatus, locationResult.getmLatitude(), locationResult.getmLongitude(), mResource, userId);
                saveVisitRemarks(locationServiceData, visitHistoryData, accessTime, request);
                dismissNotification();
            } else {
                Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true when the store location is unusable: either coordinate null, empty, or exactly
     * "0.0" or "0". A value such as "0.00" does not match these texts and counts as usable.
     */
    private boolean validateCustomerLocation() {
        return mResource.getCustomerLatitude() == null || mResource.getCustomerLongitude() == null || mResource.getCustomerLatitude().isEmpty() || mResource.getCustomerLongitude().isEmpty() || mResource.getCustomerLatitude().equalsIgnoreCase("0.0") || mResource.getCustomerLongitude().equalsIgnoreCase("0.0") || mResource.getCustomerLatitude().equalsIgnoreCase("0") || mResource.getCustomerLongitude().equalsIgnoreCase("0");
    }

    /**
     * Records an out-time. Remarks must be non-blank after trim, a location and network are
     * needed, and with location validation on the salesman must be within 100 of the visit point
     * and at least ten minutes must have passed since the in-time.
     */
    private void updateOutData(String visitRemarks, VisitHistoryData visitHistoryData, boolean isAlert, LocationServiceData locationServiceData, int accessTime, int request, AlertDialog dialog) {
        LocationServiceData locationResult = mActivity.getLocationData();
        if (visitRemarks == null || visitRemarks.trim().isEmpty()) {
            Toast.makeText(mActivity, "please provide visit remarks", Toast.LENGTH_SHORT).show();
        } else {
            if (locationResult == null) {
                Toast.makeText(mActivity, "unable to get location!!", Toast.LENGTH_SHORT).show();
            } else {
                if (mActivity.checkNetworkConfig()) {
                    if (mPreference.getBoolean("is_location_validation", true)) {
                        if (!validateCustomerLocation()) {
                            double distance;
                            // Distance is measured from the coordinates recorded at check-in when
                            // both are non-zero, otherwise from the store's own coordinates.
                            if (visitHistoryData.getLatitude() != 0.0 && visitHistoryData.getLongitude() != 0.0) {
                                distance = mActivity.calculateDistance(visitHistoryData.getLatitude(), visitHistoryData.getLongitude(), locationResult.getmLatitude(), locationResult.getmLongitude());
                            } else {
                                distance = mActivity.calculateDistance(Double.parseDouble(mResource.getCustomerLatitude()), Double.parseDouble(mResource.getCustomerLongitude()), locationResult.getmLatitude(), locationResult.getmLongitude());
                            }
                            AppController.getInstance().showLog("distance " + distance);
                            if (distance > 100) {
                                Toast.makeText(mActivity, "Your not in the store", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            AppController.getInstance().showLog("visit history data" + visitHistoryData.toString());
                            Date newDate = new Date();
                            long sec = newDate.getTime() - visitHistoryData.getRecordedDate().getTime();
                            AppController.getInstance().showLog("time diff" + sec);
                            // Ten minutes is 1000 * 60 * 10 = 600000 ms; an in-time at 10:00:00
                            // and a check-out at 10:07:30 gives 450000, so the check-out is
                            // refused. This check runs only inside the location validation branch.
                            if (sec < (1000 * 60 * 10)) {
                                Toast.makeText(mActivity, "Store visit time less than 10 mins", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            Toast.makeText(mActivity, "Issue in store location please update store location", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    dialog.dismiss();
                    // Builds the update from the open visit with the chosen shop status and the
                    // trimmed remarks.
                    VisitHistoryData mVisitHistoryData = new VisitHistoryData().updateVisitData(visitHistoryData, mCustomerStates, visitRemarks.trim());
                    if (!mActivity.isFinishing())
                        mActivity.showProgressDialog();
                    // The visited store is looked up by the visit's entity id, which under a
                    // reminder is not the selected store; a sync status of 1 sends the visit to
                    // the server first, any other status or a null store updates it only locally.
                    new RetrieveSingleResourceAsynctask(mActivity.getApplicationContext(), visitHistoryData.getVisitedEntityId(), new ResponseListener<Resource>() {
                        @Override
                        public void onResponseReceive(Resource resource) {
                            mActivity.hideProgressDialog();
                            if (resource != null && resource.getSyncStatus() == 1) {
                                initiateVisitHistoryServerRequest(mVisitHistoryData, isAlert, locationServiceData, accessTime, request);
                            } else {
                                updateVisitRemarks(mVisitHistoryData, isAlert, locationServiceData, accessTime, request);
                            }
                            dismissNotification();
                        }

                        @Override
                        public void onError(int errorCode, String response) {
                            mActivity.hideProgressDialog();
                            dismissNotification();
                        }
                    }).executeOnExecutor();
                } else {
                    Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds the visit JSON with the stored device and unit ids and posts it; success sets the
     * record's sync status to 1 before the local update, failure still updates locally with the
     * status left as it was.
     */
    private void initiateVisitHistoryServerRequest(VisitHistoryData visitHistoryData, boolean isAlert, LocationServiceData locationServiceData, int accessTime, int request) {
        if (!mActivity.isFinishing())
            mActivity.showProgressDialog();
        int unitId = mPreference.getInt("unit_id");
        String deviceId = mPreference.getString("device_id");
        JSONObject visitHistoryJson = new JsonParser<>().genarateVisitHistoryJson(visitHistoryData, deviceId, unitId);
        SyncVisitHistoryData syncVisitHistoryData = new SyncVisitHistoryData(mActivity.getApplicationContext(), visitHistoryJson, mAppController, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                mActivity.hideProgressDialog();
                visitHistoryData.setSyncStatus(1);
                updateVisitRemarks(visitHistoryData, isAlert, locationServiceData, accessTime, request);
            }

            @Override
            public void onError(int errorCode, String response) {
                mActivity.hideProgressDialog();
                updateVisitRemarks(visitHistoryData, isAlert, locationServiceData, accessTime, request);
            }
        });
        syncVisitHistoryData.syncVisitData();
    }

    /**
     * Inserts the new in-time record, passing mode 1 where updateVisitRemarks passes 2, then opens
     * the destination for the request with the accessTime of the dialog that called it.
     */
    private void saveVisitRemarks(LocationServiceData locationServiceData, VisitHistoryData visitHistoryData, int accessTime, int request) {
        if (!mActivity.isFinishing())
            mActivity.showProgressDialog();
        new SaveOrUpdateVisitRemarksAsynctask(mActivity.getApplicationContext(), 2, visitHistoryData, 1, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                mActivity.hideProgressDialog();
                switchToView(locationServiceData, accessTime, request);
                Toast.makeText(mActivity, "successfully submit intime", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errorCode, String response) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, "something went wrong!please try after sometime", Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor();
    }

    /**
     * Updates the visit record locally, clears the chosen shop status, marks the selected store
     * visited and refreshes its row. Under a reminder it restarts trackVisitInfo for the selected
     * store, otherwise it opens the requested destination.
     */
    private void updateVisitRemarks(VisitHistoryData visitHistoryData, boolean isAlert, LocationServiceData locationServiceData, int accessTime, int request) {
        if (!mActivity.isFinishing())
            mActivity.showProgressDialog();
        new SaveOrUpdateVisitRemarksAsynctask(mActivity.getApplicationContext(), 2, visitHistoryData, 2, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                mActivity.hideProgressDialog();
                mCustomerStates = null;
                if (mResource != null) {
                    // indexOf relies on Resource equality; a store that is not in the loaded list
                    // gives -1.
                    int index = targetStoreList.indexOf(mResource);
                    mResource.setVisited(true);
                    mAdapter.notifyItemChanged(index);
                }
                Toast.makeText(mActivity, "visit status updated successfully", Toast.LENGTH_SHORT).show();
                switch (request) {
                    case MENU_REQUEST:
                        if (isAlert) {
                            trackVisitInfo(locationServiceData, request);
                        } else {
                            switchToMenu();
                        }
                        break;
                    case INSPECTION_REQUEST:
                        if (isAlert) {
                            trackVisitInfo(locationServiceData, request);
                        } else {
                            switchToInspection(locationServiceData);
                        }
                        break;
                    case STORE_QUANTITY_REQUEST:
                        if (isAlert) {
                            trackVisitInfo(locationServiceData, request);
                        } else {
                            switchToStoreQtyView();
                        }
                        break;
                    case VISIT_REMARKS_REQUEST:
                        if (isAlert) {
                            trackVisitInfo(locationServiceData, request);
                        } else {
                            switchToView(locationServiceData, accessTime, request);
                        }
                        break;
                    case SURVEY_REQUEST:
                        if (isAlert) {
                            trackVisitInfo(locationServiceData, request);
                        } else {
                            switchToSurvey(locationServiceData);
                        }
                        break;
                }
            }

            @Override
            public void onError(int errorCode, String response) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, "something went wrong!please try after sometime", Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor();
    }

    /**
     * Requests page currentPage of DATACOUNT rows for the given filter, beat and user type. When
     * the list is empty or no more pages are expected, a progress adapter is shown in list layout
     * until the reply arrives.
     */
    private void getResourceInfo(int filterType, String userType) {
        if (targetStoreList.size() == 0 || !isLoading) {
            layoutManagerType = LAYOUT_LIST;
            toggleLayoutManager(layoutManagerType);
            RecyclerProgressBarAdapter recyclerProgressBarAdapter = new RecyclerProgressBarAdapter();
            mRecyclerView.setAdapter(recyclerProgressBarAdapter);
        }
        // Each call bumps the generation and both callbacks compare against it, so a reply to a
        // request made before a filter change is dropped rather than appended to the new list.
        final int generation = ++requestGeneration;
        isRequestRunning = true;
        new RetrieveResourceInfoAsynctask(mActivity.getApplicationContext(), mBeat, filterType, currentPage, DATACOUNT, userType, new ResponseListener<DbResourceResponse>() {
            @Override
            public void onResponseReceive(DbResourceResponse response) {
                if (generation != requestGeneration) {
                    return;
                }
                isRequestRunning = false;
                // With a total count of 40: page 1 gives 15 < 40, page 2 gives 30 < 40, page 3
                // gives 45, which is not less than 40, so loading stops and currentPage goes back
                // to 1.
                isLoading = (currentPage * DATACOUNT) < response.getCount();
                targetStoreList.addAll(response.getResources());
                // An empty page switches to list layout; a non-empty one keeps grid, but the grid
                // layout manager is only rebuilt while the first page is being attached.
                if (response.getResources().isEmpty()) {
                    layoutManagerType = LAYOUT_LIST;
                    toggleLayoutManager(layoutManagerType);
                } else {
                    layoutManagerType = LAYOUT_GRID;
                    if (isInitialDataLoading) {
                        toggleLayoutManager(layoutManagerType);
                    }
                }
                if (!isLoading) {
                    currentPage = 1;
                    if (!isInitialDataLoading) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mRecyclerView.setAdapter(mAdapter);
                        isInitialDataLoading = false;
                    }
                } else {
                    currentPage++;
                    // A page with no rows while the count says more exist fetches the next page at
                    // once, so empty pages do not leave the user without rows to scroll.
                    if (response.getResources().isEmpty()) {
                        getResourceInfo(filterType, pjpUserType);
                    } else {
                        // The first page replaces the progress adapter with the real one and ends
                        // initial loading; later pages only notify the adapter, because it already
                        // shows the shared list.
                        if (!isInitialDataLoading) {
                            mAdapter.notifyDataSetChanged();
                        } else {

                            mRecyclerView.setAdapter(mAdapter);
                            isInitialDataLoading = false;
                        }
                    }
                }
                // The adapter's footer follows isLoading, and the scroll listener requests the
                // next page when that footer is fully visible.
                mAdapter.setLoading(isLoading);
            }

            @Override
            public void onError(int errorCode, String response) {
                // A failed current request still swaps the progress adapter for the real one;
                // isInitialDataLoading is left true, which keeps scroll paging off until the next
                // reload.
                if (generation != requestGeneration) {
                    return;
                }
                isRequestRunning = false;
                if (isInitialDataLoading) {
                    layoutManagerType = LAYOUT_LIST;
                    toggleLayoutManager(layoutManagerType);
                }
                mRecyclerView.setAdapter(mAdapter);
            }
        }).executeOnExecutor();
    }

    /**
     * Checks whether survey questions exist locally and opens the detail dialog with the survey
     * button shown only when they do; an error shows its message as a toast and no dialog.
     */
    private void getSurveyData(Double latitude, Double longitude) {
        mActivity.showProgressDialog();
        new CheckSurveyQuestionAsynctask(mActivity.getApplicationContext(), new ResponseListener<Boolean>() {
            @Override
            public void onResponseReceive(Boolean response) {
                mActivity.hideProgressDialog();
                showStoreDetailDialog(latitude, longitude, response);
            }

            @Override
            public void onError(int errorCode, String response) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor();
    }

    /**
     * The dialog is kept in the field so onClick can dismiss it, and menuImageButton is kept as
     * the popup anchor. Failures while filling the texts, such as unparseable coordinates, are
     * reported and logged and the dialog is still shown.
     */
    private void showStoreDetailDialog(Double latitude, Double longitude, boolean surveyAvailable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View view = inflater.inflate(R.layout.dialog_target_store_detail, null);
            Button dismissButton = view.findViewById(R.id.dismissDialogButton);
            Button inspectButton = view.findViewById(R.id.inspectButton);
            Button takeOrderButton = view.findViewById(R.id.takeOrderButton);
            Button surveyButton = view.findViewById(R.id.surveyButton);
            menuImageButton = view.findViewById(R.id.exploreResourceMenuImageButton);
            ImageButton navigationImageButton = view.findViewById(R.id.storeNavigationImageButton);
            ImageView locationImageView = view.findViewById(R.id.storeLocationMapImageView);
            try {
                setStoreDetailDialogData(view, latitude, longitude);
            } catch (Exception e) {
                mActivity.buildAndPostException(mPreference, e);
                Log.e(TAG, "showStoreDetailDialog set data exception: ", e);
            }
            // The survey button is hidden when no survey questions exist, so SURVEY_REQUEST can
            // only start when some are stored.
            if (surveyAvailable) {
                surveyButton.setVisibility(View.VISIBLE);
            } else {
                surveyButton.setVisibility(View.GONE);

            }
            menuImageButton.setOnClickListener(this);
            dismissButton.setOnClickListener(this);
            takeOrderButton.setOnClickListener(this);
            inspectButton.setOnClickListener(this);
            navigationImageButton.setOnClickListener(this);
            surveyButton.setOnClickListener(this);
            builder.setView(view);
            builder.setTitle("");
            dialog = builder.create();
            // The map image shown in the dialog is requested for the salesman's coordinates passed
            // in, not the store's.
            new StaticMapRequestWebServiceHandler(mActivity, locationImageView, latitude, longitude).getMapBitmap();
            if (mActivity != null && !mActivity.isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Fills the detail texts from mResource and the salesman's fix; assignmentStatus 2 shows the
     * assignment alert and 1 hides it.
     */
    private void setStoreDetailDialogData(View view, Double latitude, Double longitude) {
        TextView storeNameTextView = view.findViewById(R.id.tagetStoreNameTextView);
        TextView storeDistanceTextView = view.findViewById(R.id.tagetStoreDistanceTextView);
        TextView storeAddressTextView = view.findViewById(R.id.storeAddressTextView);
        TextView salesmanAddressTextView = view.findViewById(R.id.salesmanAddressTextView);
        TextView storeContactTextView = view.findViewById(R.id.storeContactTextView);
        TextView assignmentAlertTextView = view.findViewById(R.id.assignmentAlertTextView);
        storeContactTextView.setOnClickListener(this);
        switch (assignmentStatus) {
            case 1:
                assignmentAlertTextView.setVisibility(View.GONE);
                break;
            case 2:
                assignmentAlertTextView.setVisibility(View.VISIBLE);
                break;
        }
        if (mResource != null) {
            if (mResource.getResourceName() != null && !mResource.getResourceName().isEmpty()) {
                storeNameTextView.setText(mResource.getResourceName());
            } else {
                storeNameTextView.setText("");
            }
            // Blank store coordinates count as 0.0 for the distance, which Double.parseDouble
            // would otherwise reject.
            double resourceLatitude = 0.0, resourceLongitude = 0.0;
            if (mResource.getCustomerLatitude() != null && !mResource.getCustomerLatitude().isEmpty()) {
                resourceLatitude = Double.parseDouble(mResource.getCustomerLatitude());
            }
            if (mResource.getCustomerLongitude() != null && !mResource.getCustomerLongitude().isEmpty()) {
                resourceLongitude = Double.parseDouble(mResource.getCustomerLongitude());
            }
            float distance = mActivity.calculateDistance(resourceLatitude, resourceLongitude, latitude, longitude);
            // The distance is shown in kilometres with three decimals: 2345.6 becomes "2.346 KM
            // (APPROX)", and zero shows no text. The view is then made invisible whatever was set.
            float kmDistance = distance / 1000;
            if (kmDistance != 0) {
                storeDistanceTextView.setText(String.format(Locale.ENGLISH, "%.3f KM (APPROX)", kmDistance));
            } else {
                storeDistanceTextView.setText("");
            }
            storeDistanceTextView.setVisibility(View.INVISIBLE);
            if (mResource.getCustomerAddress() != null && !mResource.getCustomerAddress().isEmpty()) {
                storeAddressTextView.setText(mResource.getCustomerAddress());
            } else {
                storeAddressTextView.setText("customer address not available");
            }
            // The salesman's own coordinates are printed as raw Double text in brackets.
            salesmanAddressTextView.setText("Your Location(" + latitude + "," + longitude + ")");
            if (mResource.getCustomerContactNo() != null && !mResource.getCustomerContactNo().isEmpty()) {
                storeContactTextView.setText(mResource.getCustomerContactNo());
            } else {
                storeContactTextView.setText("not available");
            }
        }
    }

    /**
     * First step of the Refresh chain; it starts an empty ResourcePjpData that later steps fill
     * and then save.
     */
    private void downloadOutletData() {
        new OutletDataWebServiceHandler(mActivity, new ResponseListener<OutletDetailsResponse>() {
            @Override
            public void onResponseReceive(OutletDetailsResponse response) {
                OutletDetail outletDetail = response.getData();
                ResourcePjpData mResourcePjpData = new ResourcePjpData();
                downloadResourcePjp(outletDetail, mResourcePjpData);

            }

            @Override
            public void onError(int errorCode, String response) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
            }
        }).getOutletInfo();
    }

    /**
     * Gets the PJP CSV descriptor, then downloads the file; CSVFileDownloadWebServiceHandler
     * reports either a saved path or a Uri, and either one is stored and leads on to the question
     * download.
     */
    private void downloadResourcePjp(OutletDetail outletDetail, ResourcePjpData mResourcePjpData) {
        new ResourcePjpDownloadWebServiceHandler(mActivity, new ResponseListener<ResourcePjpCSVData>() {
            @Override
            public void onResponseReceive(ResourcePjpCSVData response) {
                new CSVFileDownloadWebServiceHandler(mActivity, response, new ResponseListener<String>() {
                    @Override
                    public void onResponseReceive(String response) {
                        mResourcePjpData.setSavedCSVPath(response);
                        downloadQuestions(outletDetail, mResourcePjpData);
                    }

                    @Override
                    public void onError(int errorCode, String response) {
                        mActivity.hideProgressDialog();
                        Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
                    }
                }, new ResponseListener<Uri>() {
                    @Override
                    public void onResponseReceive(Uri response) {
                        mResourcePjpData.setSavedCSVUri(response);
                        downloadQuestions(outletDetail, mResourcePjpData);
                    }

                    @Override
                    public void onError(int errorCode, String response) {
                        mActivity.hideProgressDialog();
                        Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
                    }
                }).getCSVFile();

            }

            @Override
            public void onError(int errorCode, String response) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
            }
        }).getResourcePjpCSV();
    }

    /**
     * Inspection questions are only held in memory here and saved later, after the local reset.
     */
    private void downloadQuestions(OutletDetail outletDetail, ResourcePjpData mResourcePjpData) {
        new QuestionDownloadWebserviceHandler(mActivity, new ResponseListener<List<InspectionQuestions>>() {
            @Override
            public void onResponseReceive(List<InspectionQuestions> response) {
                downloadSurveyQuestions(outletDetail, mResourcePjpData, response);
            }

            @Override
            public void onError(int errorCode, String response) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
            }
        }).getAllQuestions();
    }

    /**
     * Downloads page 1 with up to 1000 survey questions. In distribution mode stores are
     * downloaded next, otherwise the chain goes straight to the reset with no store data.
     */
    private void downloadSurveyQuestions(OutletDetail outletDetail, ResourcePjpData mResourcePjpData, List<InspectionQuestions> response1) {
        new SurveyQuestionDownloadWebserviceHandler(mActivity, 1, 1000, new ResponseListener<SurveyResponseData>() {
            @Override
            public void onResponseReceive(SurveyResponseData response) {
                if (mPreference.getBoolean("distribution_mode")) {
                    StoreResponseData mStoreResponseData = new StoreResponseData();
                    downloadStores(outletDetail, mResourcePjpData, response1, response, mStoreResponseData);
                } else {
                    resetData(outletDetail, mResourcePjpData, response1, response, null);
                }
            }

            @Override
            public void onError(int errorCode, String response) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
            }
        }).getAllQuestions();
    }

    /**
     * Downloads stores page by page into one StoreResponseData. With a count of 450: page 1 gives
     * 200 < 450, page 2 gives 400 < 450, page 3 gives 600, so the download stops and STORE_PAGENO
     * is reset.
     */
    private void downloadStores(OutletDetail outletDetail, ResourcePjpData mResourcePjpData, List<InspectionQuestions> response1, SurveyResponseData mSurveyResponseData, StoreResponseData mStoreResponseData) {
        new StoreDownloadWebServiceHandler(mActivity, STORE_PAGENO, DATA_COUNT, new ResponseListener<StoreResponseData>() {
            @Override
            public void onResponseReceive(StoreResponseData response) {
                mStoreResponseData.getStores().addAll(response.getStores());
                int availableData = STORE_PAGENO * DATA_COUNT;
                storeDataAvailable = availableData < response.getCount();
                STORE_PAGENO++;
                if (storeDataAvailable) {
                    downloadStores(outletDetail, mResourcePjpData, response1, mSurveyResponseData, mStoreResponseData);
                } else {
                    STORE_PAGENO = 1;
                    storeDataAvailable = false;
                    resetData(outletDetail, mResourcePjpData, response1, mSurveyResponseData, mStoreResponseData);
                }
            }

            @Override
            public void onError(int errorCode, String response) {
                STORE_PAGENO = 1;
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
            }
        }).getAllStores();
    }

    /**
     * The local reset runs only after every download has succeeded, so a failed download leaves
     * the existing local data in place; the saves then run in a fixed order from its success
     * callback.
     */
    private void resetData(OutletDetail outletDetail, ResourcePjpData mResourcePjpData, List<InspectionQuestions> response1, SurveyResponseData mSurveyResponseData, StoreResponseData mStoreResponseData) {
        new ResetConfigurationDataAsynctask(mActivity.getApplicationContext(), 4, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                try {
                    // saveData declares SQLException; it is reported through the activity and
                    // shown as a toast instead of ending the chain silently.
                    saveData(outletDetail, mResourcePjpData, response1, mSurveyResponseData, mStoreResponseData);
                } catch (SQLException e) {
                    mActivity.buildAndPostException(mPreference, e);
                    Toast.makeText(mActivity, "something went wrong please try later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int errorCode, String response) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor();
    }

    /**
     * Saves the outlet detail first; its success starts the PJP save.
     */
    private void saveData(OutletDetail outletDetail, ResourcePjpData mResourcePjpData, List<InspectionQuestions> response1, SurveyResponseData mSurveyResponseData, StoreResponseData mStoreResponseData) throws SQLException {
        new SaveOutletDataAsynctask(mActivity, outletDetail, new ResponseListener<Integer>() {
            @Override
            public void onResponseReceive(Integer response) {
                saveResourcePjp(mResourcePjpData, response1, mSurveyResponseData, mStoreResponseData);
            }

            @Override
            public void onError(int errorCode, String response) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor();
    }

    /**
     * Only the reply "ok" continues to the question save; any other reply shows a toast and the
     * chain ends there.
     */
    private void saveResourcePjp(ResourcePjpData mResourcePjpData, List<InspectionQuestions> response1, SurveyResponseData mSurveyResponseData, StoreResponseData mStoreResponseData) {
        new SaveResourcePjpAsynctask(mActivity.getApplicationContext(), mResourcePjpData, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    saveQuestions(response1, mSurveyResponseData, mStoreResponseData);
                } else {
                    Toast.makeText(mActivity, "something went wrong!please try again..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int errorCode, String response) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor();
    }

    /**
     * Only the reply "ok" continues to the survey question save.
     */
    private void saveQuestions(List<InspectionQuestions> response, SurveyResponseData mSurveyResponseData, StoreResponseData mStoreResponseData) {
        new SaveQuestionDataAsynctask(mActivity.getApplicationContext(), response, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    saveSurveyQuestions(mSurveyResponseData, mStoreResponseData);
                } else {
                    Toast.makeText(mActivity, "something went wrong!please try again..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int errorCode, String response) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor();
    }

    /**
     * Stores are saved only in distribution mode and when store data was downloaded; otherwise the
     * refresh finishes here.
     */
    private void saveSurveyQuestions(SurveyResponseData mSurveyResponseData, StoreResponseData mStoreResponseData) {
        new SaveSurveyQuestionDataAsynctask(mActivity.getApplicationContext(), mSurveyResponseData, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (mPreference.getBoolean("distribution_mode")) {
                    if (mStoreResponseData != null) {
                        saveStoreData(mStoreResponseData);
                    } else {
                        initiatePostRefreshAction();
                    }
                } else {
                    initiatePostRefreshAction();
                }
            }

            @Override
            public void onError(int errorCode, String response) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor();
    }

    /**
     * Last save of the chain in distribution mode; its success finishes the refresh.
     */
    private void saveStoreData(StoreResponseData mStoreResponseData) {
        new SaveStoreAsynctask(mActivity.getApplicationContext(), mStoreResponseData.getStores(), new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                initiatePostRefreshAction();
            }

            @Override
            public void onError(int errorCode, String response) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor();
    }

    /**
     * Ends Refresh: hides the progress dialog, reloads the list from page one with the current
     * filter and refreshes the achieved target figures.
     */
    private void initiatePostRefreshAction() {
        mActivity.hideProgressDialog();
        isInitialDataLoading = true;
        currentPage = 1;
        spinnerLastSelectedPosition = 0;
        targetStoreList.clear();
        getResourceInfo(filterType, pjpUserType);
        getAchieveTarget();
    }

    /**
     * Opens the add-customer dialog with the current fix and beats; a created customer re-enables
     * the FAB and reloads the list from page one so it appears.
     */
    private void openCustomerDialog(LocationServiceData locationData, ArrayList<Beats> response) {
        new AddCustomerDialog(mActivity, locationData, response, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                createCustomarFab.setClickable(true);
                isInitialDataLoading = true;
                currentPage = 1;
                spinnerLastSelectedPosition = 0;
                targetStoreList.clear();
                getResourceInfo(filterType, pjpUserType);
            }

            @Override
            public void onError(int errorCode, String response) {
                createCustomarFab.setClickable(true);
            }
        }).openNewCustomerDialog();
    }

    /**
     * Opens the address update dialog for mResource with the current fix; success resets the
     * paging flags and refreshes only that store's row without fetching the list again.
     */
    private void updateCustomerAddressDialog() {
        if (!mActivity.isFinishing())
            mActivity.showProgressDialog();
        LocationServiceData locationResult = mActivity.getLocationData();
        if (locationResult != null) {
            mActivity.hideProgressDialog();
            new UpdateCustomerAddressDialog(mActivity, locationResult, mResource, new ResponseListener<String>() {
                @Override
                public void onResponseReceive(String response) {
                    isInitialDataLoading = true;
                    currentPage = 1;
                    spinnerLastSelectedPosition = 0;
                    int index = targetStoreList.indexOf(mResource);
                    mAdapter.notifyItemChanged(index);
                }

                @Override
                public void onError(int errorCode, String response) {

                }
            }).openAddressUpdateDialog();
        } else {
            mActivity.hideProgressDialog();
            Toast.makeText(mActivity, "unable to get location!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void locationRetrieved(LocationServiceData locationResult, String alertMsg) {
        this.alertMsg = alertMsg;
        if (alertTextView != null) {
            if (locationResult != null) {
                this.alertMsg = "";
                alertTextView.setVisibility(View.GONE);
            } else {
                alertTextView.setVisibility(View.VISIBLE);

                alertTextView.setText(this.alertMsg);
            }
        }
    }

    /**
     * The achieved target reply is not read here; success and failure both set updateType 3 and
     * let updateTarget read the figures stored locally.
     */
    private void getAchieveTarget() {
        new AchievedTargetWebServiceHandler(mActivity.getApplicationContext(), mAppController, new ResponseListener<AchievedTargets>() {
            @Override
            public void onResponseReceive(AchievedTargets response) {
                updateType = 3;
                updateTarget(updateType);
            }

            @Override
            public void onError(int errorCode, String response) {
                updateType = 3;
                updateTarget(updateType);
            }
        }).getAchievedTargetInfo();
    }

    //    Update Target User Interface
    @Override
    public void updateTarget(int updateType) {
        // Only updateType 3 loads anything; the value is stored so onResume repeats the load.
        this.updateType = updateType;
        Log.i(TAG, "updateTarget: " + this.updateType);
        if (this.updateType == 3) {
            new RetrieveFulfilledTargetByDateAsynctask(mActivity.getApplicationContext(), new ResponseListener<AchievedTargets>() {
                @Override
                public void onResponseReceive(AchievedTargets response) {
                    Log.i(TAG, "onResponseReceive response: " + response);
                    if (response != null) {
                        // Non-zero values are passed through the activity's roundTwoDecimals, the
                        // percentage with " %" appended; zero values and a null reply show "0 %"
                        // and "0".
                        double achievedPercentage = response.getAchievedPercentage();
                        double userIncentiveAmount = response.getIncentiveAmount();
                        if (achievedPercentage != 0) {
                            userTargetTextView.setText(mActivity.roundTwoDecimals(achievedPercentage) + " %");
                        } else {
                            userTargetTextView.setText("0 %");
                        }
                        if (userIncentiveAmount != 0) {
                            userAllowanceTextView.setText(String.valueOf(mActivity.roundTwoDecimals(userIncentiveAmount)));
                        } else {
                            userAllowanceTextView.setText("0");
                        }
                    } else {
                        userTargetTextView.setText("0 %");
                        userAllowanceTextView.setText("0");
                    }
                }

                @Override
                public void onError(int errorCode, String response) {
                }
            }).executeOnExecutor();
        }


    }

    //    Layout Manager
    private void toggleLayoutManager(int layoutType) {
        // Grid uses the column count from RecyclerItemColumnCalculation; list uses a vertical
        // LinearLayoutManager.
        switch (layoutType) {
            case LAYOUT_GRID:
                RecyclerItemColumnCalculation recyclerItemColumnCalculation = new RecyclerItemColumnCalculation(mActivity.getApplicationContext());
                int noOfColumn = recyclerItemColumnCalculation.calculateNoOfColumns();
                mLayoutManager = new GridLayoutManager(mActivity, noOfColumn, LinearLayoutManager.VERTICAL, false);
                mRecyclerView.setLayoutManager(mLayoutManager);
                if (mLayoutManager instanceof GridLayoutManager) {
                    ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {

                            // The footer row takes the whole row so the progress item is not
                            // squeezed into one cell: with 3 columns the footer spans 3 and every
                            // store spans 1.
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
     * Opens the screen for the request; for VISIT_REMARKS_REQUEST the remarks dialog is reloaded
     * only when accessTime is not 0, so -1 from an open visit reloads it and 0 after a fresh
     * in-time does not.
     */
    private void switchToView(LocationServiceData locationServiceData, int accessTime, int request) {
        switch (request) {
            case MENU_REQUEST:
                switchToMenu();
                break;
            case INSPECTION_REQUEST:
                switchToInspection(locationServiceData);
                break;
            case STORE_QUANTITY_REQUEST:
                switchToStoreQtyView();
                break;
            case VISIT_REMARKS_REQUEST:
                Log.i("remark", "switchToView remark: ");
                if (accessTime != 0) {
                    retrieveRemarksData();
                }
                break;
            case SURVEY_REQUEST:
                switchToSurvey(locationServiceData);
                break;

        }
    }

    //    Switch to menu view
    private void switchToMenu() {
        isSpinnerInitial = true;
        Bundle bundle = new Bundle();
        bundle.putParcelable("mResource", mResource);
        MenuContainerFragment mMenuContainerFragment = new MenuContainerFragment();
        mMenuContainerFragment.setArguments(bundle);
        mActivity.switchFragments(mMenuContainerFragment, R.id.fragmentContainer, true, true, "MENUCONTAINRE_FRAGMENT");
    }

    /**
     * Passes user_activity 1, the selected store and the location that started the request to the
     * inspection screen.
     */
    private void switchToInspection(LocationServiceData locationServiceData) {
        isSpinnerInitial = true;
        Bundle bundle = new Bundle();
        bundle.putInt("user_activity", 1);
        bundle.putParcelable("mResource", mResource);
        bundle.putParcelable("location_result", locationServiceData);
        InspectionFragment inspectionFragment = new InspectionFragment();
        inspectionFragment.setArguments(bundle);
        mActivity.switchFragmentsWithoutState(inspectionFragment, R.id.fragmentContainer, true, true, "INSPECTION_FRAGMENT");
    }

    /**
     * Same arguments as the inspection screen, sent to the survey screen.
     */
    private void switchToSurvey(LocationServiceData locationServiceData) {
        isSpinnerInitial = true;
        Bundle bundle = new Bundle();
        bundle.putInt("user_activity", 1);
        bundle.putParcelable("mResource", mResource);
        bundle.putParcelable("location_result", locationServiceData);
        SurveyFragment surveyFragment = new SurveyFragment();
        surveyFragment.setArguments(bundle);
        mActivity.switchFragmentsWithoutState(surveyFragment, R.id.fragmentContainer, true, true, "SURVEY_FRAGMENT");
    }

    private void switchToOrderInfoView() {
        isSpinnerInitial = true;
        Bundle bundle = new Bundle();
        bundle.putParcelable("mResource", mResource);
        ResourceOrdersFragment resourceOrdersFragment = new ResourceOrdersFragment();
        resourceOrdersFragment.setArguments(bundle);
        mActivity.switchFragmentsWithoutState(resourceOrdersFragment, R.id.fragmentContainer, true, true, "RESOURCEORDER_FRAGMENT");
    }

    private void switchToBeneficiaryInfoView() {
        isSpinnerInitial = true;
        Bundle bundle = new Bundle();
        bundle.putParcelable("mResource", mResource);
        BeneficiaryInfoFragment beneficiaryInfoFragment = new BeneficiaryInfoFragment();
        beneficiaryInfoFragment.setArguments(bundle);
        mActivity.switchFragmentsWithoutState(beneficiaryInfoFragment, R.id.fragmentContainer, true, true, "BENIFICIERYINFO_FRAGMENT");
    }

    private void switchToStoreQtyView() {
        isSpinnerInitial = true;
        Bundle bundle = new Bundle();
        bundle.putParcelable("mResource", mResource);
        StoreQtyFragment storeQtyFragment = new StoreQtyFragment();
        storeQtyFragment.setArguments(bundle);
        mActivity.switchFragmentsWithoutState(storeQtyFragment, R.id.fragmentContainer, true, true, "STOREQTY_FRAGMENT");
    }

    /**
     * Cancels the notification with id 1 after a visit change; any failure is reported and logged
     * instead of thrown.
     */
    private void dismissNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) mActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(1);
            }
        } catch (Exception e) {
            mActivity.buildAndPostException(mPreference, e);
            Log.e(TAG, "onClick notification cancel exception: ", e);
        }
    }

    //    FAB Menu
    private void animateFAB() {
        if (isFabOpen) {
            // The main FAB is hidden before its tint, icon and rotation change and shown again
            // afterwards.
            mFab.hide();
            mFab.startAnimation(rotate_backward);
            mFab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mActivity, R.color.colorAccent)));
            mFab.setImageResource(R.drawable.ic_modify);
            createCustomarFab.startAnimation(fab_close);
            beatSelectionFab.startAnimation(fab_close);
            allocatedResourceFilterFab.startAnimation(fab_close);
            mFab.show();
            createCustomarFab.hide();
            beatSelectionFab.hide();
            allocatedResourceFilterFab.hide();
            createCustomarFab.setClickable(false);
            beatSelectionFab.setClickable(false);
            allocatedResourceFilterFab.setClickable(false);
            isFabOpen = false;
        } else {
            mFab.hide();
            mFab.startAnimation(rotate_forward);
            mFab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mActivity, R.color.red)));
            mFab.setImageResource(R.drawable.ic_add);
            beatSelectionFab.startAnimation(fab_open);
            createCustomarFab.startAnimation(fab_open);
            allocatedResourceFilterFab.startAnimation(fab_open);
            mFab.show();
            beatSelectionFab.show();
            createCustomarFab.show();
            allocatedResourceFilterFab.show();
            beatSelectionFab.setClickable(true);
            createCustomarFab.setClickable(true);
            allocatedResourceFilterFab.setClickable(true);
            isFabOpen = true;
        }
    }
}
