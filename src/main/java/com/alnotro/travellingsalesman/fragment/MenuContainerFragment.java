/*
 * Shows the product menu of one retailer as a tab per category and runs the order cart that sits
 * in the host activity's bottom sheet. onCreateView binds the activity's shared views (cart bar,
 * sheet and sort FAB). It then starts an asynchronous category load that fills the pager and a
 * cart query that sets the item count. onDestroyView resets those same activity views, so a change
 * on one side needs the matching change on the other. Opening the sheet puts a CartFragment for
 * mResource into it, a chosen sort goes to the ChildMenuFragment on screen, and updateCart adds a
 * product and then refreshes the count.
 */
package com.alnotro.travellingsalesman.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.ViewPagerAdapter;
import com.alnotro.travellingsalesman.asynctask.cart.AddToCartAsynctask;
import com.alnotro.travellingsalesman.asynctask.category.RetreieveCategoryAsynctask;
import com.alnotro.travellingsalesman.asynctask.product.GetCartProductsAsynctask;
import com.alnotro.travellingsalesman.bottomsheets.ProductSortBottomSheetFragment;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.interfaces.UpdateCart;
import com.alnotro.travellingsalesman.model.cart.CartProduct;
import com.alnotro.travellingsalesman.model.category.DbProductCategory;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.view.NonScrollableViewPager;

import java.util.ArrayList;
import java.util.Collections;

/*
 * the menu of a visited retailer: a tab per category (ChildMenuFragment) and the order cart in the bottom sheet
 * */
public class MenuContainerFragment extends Fragment implements UpdateCart {
    private final String TAG = getClass().getSimpleName();
    private DashboardActivity mActivity;
    /**
     * Retailer the menu and cart belong to; stays null when the arguments lack "mResource", and is
     * handed unchanged to CartFragment and to the cart tasks.
     */
    private Resource mResource;
    private TabLayout tabLayout;
    private NonScrollableViewPager pager;
    private ViewPagerAdapter pagerAdapter;
    private View loader;
    private TextView cartQtyTextView;
    /**
     * Kept so onDestroyView can remove this exact callback from the activity-owned sheet; without
     * that, each new view of this fragment would stack another callback on the same sheet.
     */
    private BottomSheetBehavior.BottomSheetCallback cartSheetCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the options menu callbacks, including onPrepareOptionsMenu below, are not
        // delivered to this fragment.
        setHasOptionsMenu(true);
        // The cast throws ClassCastException under any other host activity; every activity view
        // touched below is reached through this reference.
        mActivity = (DashboardActivity) getActivity();
        Bundle args = getArguments();
        // A missing bundle or key leaves mResource null rather than failing here.
        if (args != null && args.containsKey("mResource")) {
            mResource = args.getParcelable("mResource");
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Activity-wide actions are hidden while the menu is on screen; the null check skips any
        // id that the inflated menu does not contain.
        int[] hidden = {R.id.action_search, R.id.action_Refresh, R.id.action_allowance, R.id.action_history,
                R.id.action_configuration, R.id.action_sync_permission, R.id.action_location_tracking};
        for (int id : hidden) {
            MenuItem item = menu.findItem(id);
            if (item != null)
                item.setVisible(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_container, container, false);
        tabLayout = rootView.findViewById(R.id.tabs);
        pager = rootView.findViewById(R.id.pager);
        loader = rootView.findViewById(R.id.loaderLayout);
        // This text view, like the cart and sheet layouts below, is found in the activity layout,
        // not in rootView, so it outlives this fragment's view.
        cartQtyTextView = mActivity.findViewById(R.id.cartQtyTextView);
        // Switches the activity's bottom bar to the order cart by hiding the requisition cart bar;
        // onDestroyView hides these again.
        mActivity.findViewById(R.id.requisitionCartInfoLayout).setVisibility(View.GONE);
        mActivity.findViewById(R.id.cartInfoLayout).setVisibility(View.VISIBLE);
        mActivity.findViewById(R.id.bottomSheetLayout).setVisibility(View.VISIBLE);
        FloatingActionButton sortFab = mActivity.findViewById(R.id.fab);
        // The FAB is shared through the activity, so this replaces whatever click listener it had
        // before.
        sortFab.setOnClickListener(v -> openSortSheet());
        sortFab.show();
        initiateBottomSheetCart();
        // Must come after the findViewById calls for loader, tabLayout and pager, because
        // getCategoryList calls changeVisibility, which uses all three.
        getCategoryList();
        populateCartInfo();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes what onCreateView set on the shared activity views: it drops the callback,
        // collapses and hides the sheet, and hides the cart bar and the FAB, so the next screen
        // does not inherit them.
        LinearLayout bottomSheet = mActivity.findViewById(R.id.bottomSheetLayout);
        BottomSheetBehavior.from(bottomSheet).removeBottomSheetCallback(cartSheetCallback);
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheet.setVisibility(View.GONE);
        mActivity.findViewById(R.id.cartInfoLayout).setVisibility(View.GONE);
        mActivity.findViewById(R.id.fab).setVisibility(View.GONE);
    }

    private void initiateBottomSheetCart() {
        LinearLayout bottomSheet = mActivity.findViewById(R.id.bottomSheetLayout);
        BottomSheetBehavior<LinearLayout> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Starts collapsed so the first tap on the cart bar expands it.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        cartSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // Only the expanded state acts: each expansion builds a fresh CartFragment for
                // mResource and replaces the previous one, so the cart content is rebuilt on every
                // opening. commitAllowingStateLoss avoids the IllegalStateException that a plain
                // commit throws once the activity's state has been saved.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    CartFragment cartFragment = new CartFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("mResource", mResource);
                    cartFragment.setArguments(bundle);
                    mActivity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragmentCartContainer, cartFragment).commitAllowingStateLoss();
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
            }
        };
        bottomSheetBehavior.addBottomSheetCallback(cartSheetCallback);
        mActivity.findViewById(R.id.cartInfoLayout).setOnClickListener(v -> {
            // Toggle: from collapsed it expands; from any other state, including expanded,
            // dragging or settling, it collapses.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            else
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });
    }

    private void openSortSheet() {
        ProductSortBottomSheetFragment sortSheet = new ProductSortBottomSheetFragment();
        sortSheet.setmListener(new ResponseListener<Integer>() {
            @Override
            public void onResponseReceive(Integer sortType) {
                // While the categories are still loading pagerAdapter is null and the chosen sort
                // is dropped; otherwise it reaches only the page on screen, not the other tabs.
                if (pagerAdapter != null && pagerAdapter.getCurrentFragment() instanceof ChildMenuFragment)
                    ((ChildMenuFragment) pagerAdapter.getCurrentFragment()).setSortType(sortType);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
        sortSheet.show(getChildFragmentManager(), "PRODUCT_SORT");
    }

    private void getCategoryList() {
        // Shows the loader and hides the tabs and pager until the task answers.
        changeVisibility(true);
        new RetreieveCategoryAsynctask(mActivity.getApplicationContext(), new ResponseListener<ArrayList<DbProductCategory>>() {
            @Override
            public void onResponseReceive(ArrayList<DbProductCategory> categories) {
                changeVisibility(false);
                // changeVisibility still runs, but the pager is built only while the fragment is
                // attached, because setUpViewPager needs getChildFragmentManager(), which throws
                // once the fragment is detached.
                if (isAdded())
                    setUpViewPager(categories);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On failure the loader goes away but no adapter is set, leaving an empty tab
                // strip and pager.
                changeVisibility(false);
            }
        }).executeOnExecutor();
    }

    private void setUpViewPager(ArrayList<DbProductCategory> categories) {
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        // Each category becomes one tab, in list order, titled with its name; an empty list gives
        // a pager with no pages.
        for (DbProductCategory category : categories) {
            // a category without sub categories holds its products itself: it is its own only tab
            if (category.getSubCategories() == null || category.getSubCategories().isEmpty()) {
                // The copy carries only the id and name. It replaces the null or empty sub
                // category list on the object passed in, so any other holder of that list sees the
                // change.
                DbProductCategory self = new DbProductCategory();
                self.setCategoryId(category.getCategoryId());
                self.setCategoryName(category.getCategoryName());
                category.setSubCategories(new ArrayList<>(Collections.singletonList(self)));
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("CATEGORYLISTTRANSITION_KEY", category);
            ChildMenuFragment fragment = new ChildMenuFragment();
            fragment.setArguments(bundle);
            pagerAdapter.addFragment(fragment, category.getCategoryName());
        }
        pager.setAdapter(pagerAdapter);
        // Keeps every tab alive once created: with 5 categories the limit is 4, so the 4 pages
        // beside the current one are retained; with 0 or 1 category Math.max raises the limit to
        // 1.
        pager.setOffscreenPageLimit(Math.max(1, categories.size() - 1));
        // The true argument makes the tabs refresh when the adapter reports a change.
        tabLayout.setupWithViewPager(pager, true);
    }

    private void changeVisibility(boolean isLoading) {
        // Loader and content are mutually exclusive: either the loader or the tabs with the pager
        // are visible, never both.
        loader.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        tabLayout.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        pager.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    /**
     * Counts cart entries, not quantities: 0 gives "0 items", 1 gives "1 item" and 3 gives "3
     * items". On error the text is set to " 0 item" exactly as written. updateCart calls this
     * after a successful add.
     */
    public void populateCartInfo() {
        new GetCartProductsAsynctask(mActivity.getApplicationContext(), mResource, new ResponseListener<ArrayList<CartProduct>>() {
            @Override
            public void onResponseReceive(ArrayList<CartProduct> cartProducts) {
                int count = cartProducts.size();
                cartQtyTextView.setText(count + (count == 1 ? " item" : " items"));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                cartQtyTextView.setText(" 0 item");
            }
        }).executeOnExecutor();
    }

    @Override
    public void updateCart(Products products) {
        // The dialog is shown only while the activity is not finishing, yet both callbacks below
        // hide it unconditionally.
        if (!mActivity.isFinishing()) {
            mActivity.showProgressDialog();
        }
        new AddToCartAsynctask(mActivity.getApplicationContext(), mResource, products, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                mActivity.hideProgressDialog();
                // The count is refreshed only after the add succeeded; on error it is left as it
                // was and the message appears in a toast.
                populateCartInfo();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor();
    }
}
