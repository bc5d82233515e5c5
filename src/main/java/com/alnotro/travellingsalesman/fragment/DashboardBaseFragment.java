/*
 * Shows a dashboard chooser where the user drags a floating button up or down to open a
 * distributor list or a store list, or goes straight to the store list when the
 * "distribution_mode" preference is off. onCreate caches the hosting DashboardActivity and the
 * preference controller, onCreateView inflates and wires the views, and onTouch carries drag state
 * across ACTION_DOWN, ACTION_MOVE and ACTION_UP. Positions captured on the first press bound the
 * drag, isViewOverlapping decides whether a target label is reached, and release either calls
 * switchToView or snaps the button back.
 */
package com.alnotro.travellingsalesman.fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.util.DeviceUtil;

public class DashboardBaseFragment extends Fragment implements View.OnTouchListener {
    private RelativeLayout mSwipeLayout;
    private FloatingActionButton mToggleFab;
    private TextView distributorActionTextView, retailerActionTextView;
    private SharedPreferenceController mPreference;
    private DashboardActivity mActivity;
    /**
     * Button position captured on press; it decides drag direction and is the snap-back target on
     * release.
     */
    private float toggleFabXPosition, toggleFabYPosition;
    /**
     * Full height of the swipe layout, filled in by the global layout listener once the layout is
     * measured.
     */
    private float swipeLayoutHeight;
    private RelativeLayout dashboardContainerLayout;
    /**
     * Screen band the dragged button must stay inside, computed on each new press.
     */
    private float swipeLayoutRelativeTop, swipeLayoutRelativeBottom;
    /**
     * isAnimated keeps the start position from being recaptured until ACTION_UP; hasReached is
     * true while the finger is over a target label.
     */
    private boolean isAnimated, hasReached;
    /**
     * Holds DRAG_UPWARD, DRAG_DOWNWARD, or 0 when no target is reached.
     */
    private  int dragDirection;
    private final int DRAG_UPWARD = 1, DRAG_DOWNWARD = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The cast requires the host to be a DashboardActivity; any other host throws here.
        mActivity = (DashboardActivity) this.getActivity();
        mPreference = SharedPreferenceController.getInstance(mActivity);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem returns null for an id absent from the activity's menu, so each id must exist
        // or setVisible throws.
        menu.findItem(R.id.action_Refresh).setVisible(false);
        menu.findItem(R.id.action_visithistory).setVisible(false);
        menu.findItem(R.id.action_sync_permission).setVisible(true);
        menu.findItem(R.id.action_remarks).setVisible(true);
        menu.findItem(R.id.action_cleardata).setVisible(true);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dashboardbase, container, false);
        initView(view);
        // With the mode off the chooser is hidden and the store list replaces this fragment at
        // once, with both switchFragments flags false, unlike the true, true passed from
        // switchToView.
        if (mPreference.getBoolean("distribution_mode")) {
            dashboardContainerLayout.setVisibility(View.VISIBLE);
        } else {
            dashboardContainerLayout.setVisibility(View.GONE);
            mActivity.switchFragments(new SalesmanTargetStoreListFragment(), R.id.fragmentContainer, false, false, "RETAILER_BASE_FRAGMENT");
        }
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        // The activity's tab bar, header and main fab are hidden while this chooser is shown.
        TabLayout mTabLayout = mActivity.findViewById(R.id.tabLayout);
        FloatingActionButton mFab = mActivity.findViewById(R.id.fab);
        dashboardContainerLayout = view.findViewById(R.id.dashboardHomeContainer);
        mSwipeLayout = view.findViewById(R.id.swipeLayout);
        mToggleFab = view.findViewById(R.id.togglePedlarActionFab);
        distributorActionTextView = view.findViewById(R.id.distributorActionTextView);
        retailerActionTextView = view.findViewById(R.id.retailerActionTextView);
        setFontSize(view);

        // Read before layout, this is normally 0; the listener registered by getSwipeViewHeight
        // overwrites it with the measured value.
        swipeLayoutHeight = mSwipeLayout.getHeight();
        mActivity.findViewById(R.id.appbarDashboardHeaderLayout).setVisibility(View.GONE);
        mTabLayout.setVisibility(View.GONE);
        // Registered before the first layout pass so the listener sees the swipe layout while it
        // is still visible and measurable.
        getSwipeViewHeight();
        mFab.hide();
        mToggleFab.setOnTouchListener(this);

    }

    private void setFontSize(View view) {

        TextView newTextView = view.findViewById(R.id.distributorManagementTextView);
        TextView newTextView2 = view.findViewById(R.id.retaileManagementTextView);
        // The typeface is loaded from assets each time the view is created.
        Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Medel.ttf");
        newTextView.setTypeface(tf);
        newTextView2.setTypeface(tf);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Touches on any other view are ignored but still consumed, since the method returns true.
        if (view.getId() == R.id.togglePedlarActionFab) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:


                    // The DeviceUtil.checkDeviceType branch allows a one-third button-height
                    // margin at the band edges; the other branch uses a half-height margin.
                    if (DeviceUtil.checkDeviceType(mActivity)) {

                        // The button's new top is rawY minus half the swipe height. Example: swipe
                        // height 400, rawY 700 gives 500; with start y 600 this is upward, and
                        // with button height 90 it moves only if 500 - 30 exceeds
                        // swipeLayoutRelativeTop.
                        if ((event.getRawY() - mSwipeLayout.getHeight() / 2 < toggleFabYPosition) && ((event.getRawY() - mSwipeLayout.getHeight() / 2 - mToggleFab.getHeight() / 3) > swipeLayoutRelativeTop)) {

                            // Duration 0 moves the button immediately, so it tracks the finger
                            // without lag.
                            mToggleFab.animate()
                                    .y(event.getRawY() - mSwipeLayout.getHeight() / 2)
                                    .setDuration(0)
                                    .start();

                            // Overlap is tested against the raw finger y, not the button's new
                            // top.
                            hasReached = isViewOverlapping(distributorActionTextView, event.getRawY(), DRAG_UPWARD);

                            if (hasReached) {
                                dragDirection = DRAG_UPWARD;
                            } else {
                                dragDirection = 0;
                            }
                        } else if ((event.getRawY() - mSwipeLayout.getHeight() / 2 > toggleFabYPosition) && ((event.getRawY() - mSwipeLayout.getHeight() / 2 + mToggleFab.getHeight() / 3) < swipeLayoutRelativeBottom)) {

                            // Downward move mirrors the upward case, checking the bottom edge plus
                            // the margin against swipeLayoutRelativeBottom.
                            mToggleFab.animate()
                                    .y(event.getRawY() - mSwipeLayout.getHeight() / 2)
                                    .setDuration(0)
                                    .start();

                            hasReached = isViewOverlapping(retailerActionTextView, event.getRawY(), DRAG_DOWNWARD);
                            if (hasReached) {
                                dragDirection = DRAG_DOWNWARD;
                            } else {
                                dragDirection = 0;
                            }
                        }


                    } else {

                        // Same logic as above but with a half-height margin, so the button stops
                        // further from the band edges.
                        if ((event.getRawY() - mSwipeLayout.getHeight() / 2 < toggleFabYPosition) && ((event.getRawY() - mSwipeLayout.getHeight() / 2 - mToggleFab.getHeight() / 2) > swipeLayoutRelativeTop)) {

                            mToggleFab.animate()
                                    .y(event.getRawY() - mSwipeLayout.getHeight() / 2)
                                    .setDuration(0)
                                    .start();

                            hasReached = isViewOverlapping(distributorActionTextView, event.getRawY(), DRAG_UPWARD);

                            if (hasReached) {
                                dragDirection = DRAG_UPWARD;
                            } else {
                                dragDirection = 0;
                            }
                        } else if ((event.getRawY() - mSwipeLayout.getHeight() / 2 > toggleFabYPosition) && ((event.getRawY() - mSwipeLayout.getHeight() / 2 + mToggleFab.getHeight() / 2) < swipeLayoutRelativeBottom)) {
                            mToggleFab.animate()
                                    .y(event.getRawY() - mSwipeLayout.getHeight() / 2)
                                    .setDuration(0)
                                    .start();

                            hasReached = isViewOverlapping(retailerActionTextView, event.getRawY(), DRAG_DOWNWARD);
                            if (hasReached) {
                                dragDirection = DRAG_DOWNWARD;
                            } else {
                                dragDirection = 0;
                            }
                        }
                    }

                    break;
                case MotionEvent.ACTION_DOWN:
                    // The swipe layout is shown only for the duration of a press.
                    mSwipeLayout.setVisibility(View.VISIBLE);
                    if (!isAnimated) {
                        // Remember the starting position and the bounds the fab may be dragged within
                        toggleFabXPosition = view.getX();
                        toggleFabYPosition = view.getY();
                        // Example: button y 600 and swipe height 400 give a band from 400 to 800,
                        // centred on the button's start.
                        swipeLayoutRelativeTop = toggleFabYPosition - mSwipeLayout.getHeight() / 2;
                        swipeLayoutRelativeBottom = swipeLayoutRelativeTop + swipeLayoutHeight;
                        isAnimated = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mSwipeLayout.setVisibility(View.GONE);
                    isAnimated = false;
                    // Releasing over a target opens it; releasing anywhere else returns the button
                    // to where the press began.
                    if (hasReached) {
                        // Cleared before switching so a later release cannot reuse a stale target.
                        hasReached = false;

                        switchToView(dragDirection);

                    } else {
                        mToggleFab.animate().
                                x(toggleFabXPosition)
                                .y(toggleFabYPosition)
                                .setDuration(0)
                                .start();
                    }

                    break;
                default:
            }
        }
        return true;
    }

    /**
     * Returns false whenever the finger y or the label's screen top is 0. Example upward with the
     * DeviceUtil.checkDeviceType branch: label top 300, button height 80, overlap holds for y up
     * to 320.
     */
    private boolean isViewOverlapping(View firstView, float yAxis, int direction) {
        boolean isViewOverlapping = false;
        int[] location = new int[2];
        firstView.getLocationOnScreen(location);
        int y = (int) (yAxis);
        switch (direction) {
            case DRAG_UPWARD:
                if (DeviceUtil.checkDeviceType(mActivity)) {
                    isViewOverlapping = !(y == 0 || location[1] == 0 || y > location[1] + mToggleFab.getHeight() / 4);
                } else {
                    isViewOverlapping = !(y == 0 || location[1] == 0 || y > location[1] + mToggleFab.getHeight() / 2);
                }

                break;
            case DRAG_DOWNWARD:
                // Downward overlap holds once the finger is at or below the label top minus a
                // quarter of the button height, for both device types.
                isViewOverlapping = !(y == 0 || location[1] == 0 || y < location[1] - mToggleFab.getHeight() / 4);
                break;
        }
        return isViewOverlapping;
    }

    /**
     * A direction of 0 matches neither case and leaves the current fragment in place.
     */
    private void switchToView(int dragDirection) {
        switch (dragDirection) {
            case DRAG_UPWARD:
                mActivity.switchFragments(new DistributorListFragment(), R.id.fragmentContainer, true, true, "DISTRIBUTOR_BASE_FRAGMENT");
                break;
            case DRAG_DOWNWARD:
                mActivity.switchFragments(new SalesmanTargetStoreListFragment(), R.id.fragmentContainer, true, true, "RETAILER_BASE_FRAGMENT");
                break;
        }

    }

    /**
     * Returns nothing; it registers a one-shot listener that records the swipe layout height and
     * then hides it.
     */
    private void getSwipeViewHeight() {

        ViewTreeObserver viewTreeObserver = mSwipeLayout.getViewTreeObserver();

        // Measure the swipe layout once it has been laid out, then hide it
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                swipeLayoutHeight = mSwipeLayout.getHeight();
                // Removing the listener stops later layout passes from hiding the swipe layout
                // again while the user is dragging.
                mSwipeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Hidden only after measuring, because a GONE view is not laid out and would
                // report height 0.
                mSwipeLayout.setVisibility(View.GONE);
            }
        });
    }
}
