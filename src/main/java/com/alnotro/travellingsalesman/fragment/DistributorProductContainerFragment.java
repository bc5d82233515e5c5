/*
 * Shows a distributor's products as one tab per category, with a search box and a requisition cart
 * in a bottom sheet, all owned by the host dashboard activity. Creating the view loads the cart
 * count and either rebuilds the tabs from the cached category list or fetches the categories
 * first. A search suggestion or a sub-category page opens the quantity dialog, whose valid entry
 * is sent to the cart task. The cart is then reloaded and its item count shown. The isViewCreated
 * flag is shared between the navigation handlers and onCreateView to decide whether categories
 * must be fetched again.
 */
package com.alnotro.travellingsalesman.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.ViewPagerAdapter;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.asynctask.cart.AddToRequisitionCartAsynctask;
import com.alnotro.travellingsalesman.asynctask.category.RetreieveStoreProductCategoryAsynctask;
import com.alnotro.travellingsalesman.asynctask.product.GetRequisitionCartProductAsynctask;
import com.alnotro.travellingsalesman.asynctask.product.SearchDistributorProductAsynctask;
import com.alnotro.travellingsalesman.databinding.DialogRequiredRequisitionqtyBinding;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.interfaces.UpdateDistributorCart;
import com.alnotro.travellingsalesman.model.cart.RequisitionCartProduct;
import com.alnotro.travellingsalesman.model.category.DbStoreProductCategory;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.view.LoaderImageView;
import com.alnotro.travellingsalesman.view.MaterialSearchView;
import com.alnotro.travellingsalesman.view.NonScrollableViewPager;

import java.util.ArrayList;
import java.util.List;

public class DistributorProductContainerFragment extends Fragment implements UpdateDistributorCart, View.OnClickListener {
    /**
     * Log tag taken from the runtime class name.
     */
    private final String TAG = getClass().getSimpleName();
    private TabLayout tabLayout;
    private NonScrollableViewPager pager;
    private ViewPagerAdapter pagerAdapter;
    private View loader;
    private Stores mStore;
    /**
     * Set to true when the user leaves for another screen (visit history, notifications) or
     * expands the cart sheet, and to false when the sheet collapses. When the view is next created
     * without saved state and the flag is true, the tabs are rebuilt from categoryList instead of
     * being fetched again.
     */
    private boolean isViewCreated;
    private TextView qtyTextView;
    private MaterialSearchView searchView;
    /**
     * Snapshot of the last non-empty search response, kept in the same order as the suggestion
     * strings so that a tapped suggestion's position selects its product here. It is cleared after
     * one pick.
     */
    private List<DistributorProducts> searchProducts;
    /**
     * Filled by getCategoryList and read by setUpViewPager. It is cleared and refilled in place,
     * so it is never null.
     */
    private List<DbStoreProductCategory> categoryList = new ArrayList<>();
    /**
     * Stays null until the first cart load, and is then reused and refilled on every reload.
     */
    private List<RequisitionCartProduct> cartProducts;
    private DashboardActivity activity;
    private SharedPreferenceController mPreference;
    /**
     * Most recent cart fragment, replaced each time the bottom sheet expands.
     */
    private CreateRequisitionFragment fragment;

    /**
     * Search request still in flight, if any. It is cancelled when a newer query arrives, and
     * cleared once its response has been handled.
     */
    private CoroutineAsyncTask<String, Integer, Integer> searchTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Options-menu callbacks are enabled here, so onPrepareOptionsMenu runs while this
        // fragment is shown.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        activity = (DashboardActivity) getActivity();

        Bundle args = getArguments();
        // The store must be passed under this key: search, category, and cart requests all read
        // it, with no null check.
        if (args != null && args.containsKey("mDistributor")) {
            mStore = args.getParcelable("mDistributor");
        }
        mPreference = SharedPreferenceController.getInstance(activity);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem searchItem = null;
        // Each item looked up here comes from the activity's menu. The code relies on all of them
        // being present, because their results are used directly.
        searchItem = menu.findItem(R.id.action_search);

        searchItem.setVisible(true);
        // Binds the toolbar search item to the activity's shared search view, so tapping the item
        // opens that view.
        searchView.setMenuItem(searchItem);

        MenuItem allowanceItem = menu.findItem(R.id.action_allowance);
        allowanceItem.setVisible(false);

        MenuItem historyItem = menu.findItem(R.id.action_history);
        historyItem.setVisible(false);

        MenuItem refreshItem = menu.findItem(R.id.action_Refresh);
        refreshItem.setVisible(false);

        MenuItem configurationItem = menu.findItem(R.id.action_configuration);
        configurationItem.setVisible(false);

        MenuItem syncPermissionItem = menu.findItem(R.id.action_sync_permission);
        syncPermissionItem.setVisible(false);

        MenuItem locationTracking = menu.findItem(R.id.action_location_tracking);
        locationTracking.setVisible(false);

        // The notification item uses a custom action view, so its clicks go to this fragment's
        // onClick and not to onOptionsItemSelected.
        MenuItem item = menu.findItem(R.id.action_notification);
        RelativeLayout rl = (RelativeLayout) item.getActionView();
        rl.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_visithistory) {
            // Marks that the user is leaving, so that coming back can reuse the loaded categories.
            isViewCreated = true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_container, container, false);
        intialize(rootView);
        // A fresh view after an in-app return rebuilds the tabs from the cached list. A restore
        // from saved state, or a first visit, fetches the categories again.
        if (savedInstanceState == null && isViewCreated) {
            setUpViewPager();
        } else {
            getCategoryList();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cart sheet and the search view live in the activity, so they must be hidden and
        // closed here or they would stay on top of the next screen.
        activity.findViewById(R.id.bottomSheetLayout).setVisibility(View.GONE);
        searchView.closeSearch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.findViewById(R.id.bottomSheetLayout).setVisibility(View.GONE);
        // Clears the shared cart label so the next screen does not show this store's count.
        qtyTextView.setText("");
    }

    private void intialize(View rootView) {
        // Most views are looked up on the activity, not the fragment root. The order matters:
        // searchView must be set before the listeners are attached, and qtyTextView before
        // populateCartInfo, whose callback writes to it.
        searchView = activity.findViewById(R.id.search_view);
        activity.findViewById(R.id.cartInfoLayout).setVisibility(View.GONE);
        activity.findViewById(R.id.requisitionCartInfoLayout).setVisibility(View.VISIBLE);
        qtyTextView = activity.findViewById(R.id.requisitionQtyTextView);
        tabLayout = rootView.findViewById(R.id.tabs);
        pager = rootView.findViewById(R.id.pager);
        loader = rootView.findViewById(R.id.loaderLayout);
        activity.findViewById(R.id.bottomSheetLayout).setVisibility(View.VISIBLE);
        initiateSearchListener();
        initiateBottomSheetCart();
        populateCartInfo();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notificationCountHolderLayout) {
            // Marks the navigation so the tabs can be rebuilt from cache when the user returns.
            isViewCreated = true;
            if (activity != null) {
                activity.updateNotificationCount();
                // Refreshes the badge count before the notification screen replaces this fragment
                // in the main container.
                activity.switchFragments(new NotificationFragment(), R.id.fragmentContainer, true, true, "NOTIFICATION_FRAGMENT");
            }
        }
    }

    private void initiateBottomSheetCart() {
        LinearLayout bottomSheet = activity.findViewById(R.id.bottomSheetLayout);
        // Starts collapsed, so the sheet shows only its info bar until it is expanded.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        // Every expansion builds a new cart fragment for the current store, so the
                        // cart list reflects the latest additions. commitAllowingStateLoss lets
                        // the replace go through even if the activity has already saved its state.
                        fragment = new CreateRequisitionFragment();
                        final Bundle bundle = new Bundle();
                        bundle.putParcelable("mDistributor", mStore);
                        fragment.setArguments(bundle);
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentCartContainer, fragment).commitAllowingStateLoss();
                        isViewCreated = true;
                    }
                    break;
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        // Collapsing clears the flag, so a later view creation fetches the
                        // categories again unless some other navigation sets it first.
                        isViewCreated = false;
                    }
                    break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
                Log.i(TAG, "onSlide: slideOffset" + v);
            }
        });

        activity.findViewById(R.id.requisitionCartInfoLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the cart info bar only expands a collapsed sheet. In any other state it
                // does nothing.
                if (BottomSheetBehavior.from(bottomSheet).getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
    }

    private void initiateSearchListener() {
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                // Empty text hides the suggestions and sends no request.
                if (query == null || query.isEmpty()) {
                    searchView.dismissSuggestions();
                    return true;
                }

                // Only the newest query's results should appear, so the earlier request is
                // cancelled before a new one starts.
                if (searchTask != null && !searchTask.isCancelled()) {
                    searchTask.cancel(true);
                }
                searchTask = new SearchDistributorProductAsynctask(activity, query, mStore.getStoreId(), new ResponseListener<ArrayList<DistributorProducts>>() {
                    @Override
                    public void onError(int errorCode, String errorMessage) {

                    }

                    @Override
                    public void onResponseReceive(ArrayList<DistributorProducts> response) {
                        // Results are copied into searchProducts, and each product's toString
                        // becomes a suggestion in the same order. Lists.transform returns a lazy
                        // view, and toArray turns it into the array the search view needs. An
                        // empty or null response hides the suggestions instead.
                        if (response != null && !response.isEmpty()) {
                            searchProducts = new ArrayList<>(response);
                            List<String> productInfo = Lists.transform(response, new Function<DistributorProducts, String>() {
                                @Override
                                public String apply(DistributorProducts input) {
                                    return input.toString();
                                }
                            });
                            searchView.setSuggestions(productInfo.toArray(new String[productInfo.size()]));
                        } else {
                            searchView.dismissSuggestions();
                        }
                        // Clearing the reference means the next keystroke has nothing to cancel.
                        searchTask = null;
                    }
                });
                searchTask.executeOnExecutor(new String[0]);

                return true;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                // While searching, the main container and the cart sheet are hidden and the search
                // view is stretched to the full screen height in pixels. onSearchViewClosed undoes
                // all three.
                searchView.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.bottomSheetLayout).setVisibility(View.GONE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                searchView.setMinimumHeight(height);
                activity.findViewById(R.id.fragmentContainer).setVisibility(View.GONE);
            }

            @Override
            public void onSearchViewClosed() {
                activity.findViewById(R.id.fragmentContainer).setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                activity.findViewById(R.id.bottomSheetLayout).setVisibility(View.VISIBLE);
            }
        });
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Acts only when the suggestion list exists and has an adapter. The search view is
                // closed before the dialog opens.
                if (searchView.findViewById(R.id.suggestion_list) != null) {
                    if (((ListView) searchView.findViewById(R.id.suggestion_list)).getAdapter() != null) {
                        searchView.closeSearch();
                        if (searchProducts != null && !searchProducts.isEmpty()) {
                            // The position maps straight into the stored results. For example,
                            // tapping the second suggestion (i = 1) of ["Rice", "Sugar"] picks
                            // searchProducts.get(1), which is the Sugar product. Clearing the list
                            // afterwards means a repeated tap cannot open a second dialog.
                            DistributorProducts dProduct = searchProducts.get(i);
                            showRequiredQtyDialog(dProduct, true);
                            searchProducts = null;
                        }
                    }
                }
            }
        });
    }

    private void getCategoryList() {
        Log.i(TAG, "getCategoryList getting category: ");
        changeVisibility(true);
        // The loader covers the tabs until either callback runs. On error the loader is hidden and
        // the tabs are left as they were.
        new RetreieveStoreProductCategoryAsynctask(activity.getApplicationContext(), mStore.getStoreId(), new ResponseListener<ArrayList<DbStoreProductCategory>>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                changeVisibility(false);
            }

            @Override
            public void onResponseReceive(ArrayList<DbStoreProductCategory> response) {
                changeVisibility(false);
                Log.i(TAG, "onResponseReceive get response: ");
                // The cached list is replaced by the response. The adapter is rebuilt only when at
                // least one category came back, so an empty response leaves the pager as it was.
                categoryList.clear();
                categoryList.addAll(response);
                if (categoryList != null && !categoryList.isEmpty()) {
                    setUpViewPager();
                }
            }
        }).executeOnExecutor(new String[0]);
    }

    /**
     * Toggles between the loader and the tab/pager pair, so only one of them is visible at a time.
     */
    private void changeVisibility(boolean isLoading) {
        if (isLoading) {
            loader.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
        } else {
            loader.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            pager.setVisibility(View.VISIBLE);
        }
    }

    private void setUpViewPager() {
        // A fresh adapter is made on each call, with one sub-category page per category in list
        // order. The tab title is the category name, and each page receives the category and the
        // store.
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        for (DbStoreProductCategory dbCategory : categoryList) {
            final Bundle bundle = new Bundle();
            bundle.putParcelable("CATEGORYLISTTRANSITION_KEY", dbCategory);
            bundle.putParcelable("mDistributor", mStore);
            DistributorProductSubCategoryFragment fragment = new DistributorProductSubCategoryFragment();
            fragment.setArguments(bundle);
            pagerAdapter.addFragment(fragment, dbCategory.getCategoryName());
        }
        pager.setAdapter(pagerAdapter);
        // Asks the pager to keep every page alive. For example, 5 categories give a limit of 4, so
        // all 5 pages stay in memory while the user switches tabs.
        pager.setOffscreenPageLimit(categoryList.size() - 1);
        // The pager and the tabs are linked only after the adapter is set, so the tabs are built
        // from its page titles.
        tabLayout.setupWithViewPager(pager, true);
    }

    public void populateCartInfo() {
        // Reloads the store's cart, refills the list in place (or creates it on the first load),
        // and then refreshes the count label. On error only a toast is shown, and the previous
        // count stays.
        new GetRequisitionCartProductAsynctask(activity.getApplicationContext(), mStore, new ResponseListener<ArrayList<RequisitionCartProduct>>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                Toast.makeText(activity, "somethig went wrong! unable to update cart", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseReceive(ArrayList<RequisitionCartProduct> response) {
                if (cartProducts != null) {
                    cartProducts.clear();
                    cartProducts.addAll(response);
                } else {
                    cartProducts = new ArrayList<RequisitionCartProduct>(response);
                }
                updateCartView();
            }
        }).executeOnExecutor(new String[0]);
    }


    /**
     * The isRequisition flag picks which of the two panels (quantity entry or product detail) is
     * shown first; the panel buttons can switch between them later. The button listeners are
     * passed as null to the builder and are attached after show, so a failed check can keep the
     * dialog open.
     */
    public void showRequiredQtyDialog(DistributorProducts products, boolean isRequisition) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {

            final View view = inflater.inflate(R.layout.dialog_required_requisitionqty, null);
            // Data binding fills the product fields in the dialog layout.
            DialogRequiredRequisitionqtyBinding binding = DialogRequiredRequisitionqtyBinding.bind(view);
            binding.setData(products);
            final LinearLayout orderQtyLayout = view.findViewById(R.id.reqQuantityLayout);
            final LinearLayout productDetailLayout = view.findViewById(R.id.reqProductDetailLayout);
            final TextView dialogTitleTextView = view.findViewById(R.id.reqQtydialogTitleTextView);

            final ImageButton requisitionViewButton = view.findViewById(R.id.switchRequisitionViewButton);
            final ImageButton productDescViewButton = view.findViewById(R.id.switchProductDescViewButton);
            final LoaderImageView productImageView = view.findViewById(R.id.reqProductDetailImageView);
            builder.setTitle("");
            dialogTitleTextView.setVisibility(View.VISIBLE);
            final TextInputEditText qtyEditText = view.findViewById(R.id.requiredReqProductQtyEditText);

            builder.setView(view);
            builder.setPositiveButton("Done", null);
            builder.setNegativeButton("Cancel", null);

            final AlertDialog dialog = builder.create();

            // Initialize the dialog view. default is requisition qty view
            if (isRequisition) {
                dialogTitleTextView.setText("Requisition Quantity");
                orderQtyLayout.setVisibility(View.VISIBLE);
                productDetailLayout.setVisibility(View.GONE);
                Window window = dialog.getWindow();
                if (window != null) {
                    // Clearing these window flags lets the dialog take focus for text input.
                    // Forcing the soft input to stay visible opens the keyboard on the quantity
                    // field as soon as the dialog appears.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            } else {
                dialogTitleTextView.setText("Product Detail");
                orderQtyLayout.setVisibility(View.GONE);
                productDetailLayout.setVisibility(View.VISIBLE);
            }

            // The dialog is shown only while the activity is alive.
            if (activity != null && !activity.isFinishing()) {
                dialog.show();
            }

            // Builds the image address by removing a leading slash, switching the "thumb" path
            // segment to "medium", and adding the result to the base URL saved under "url". For
            // example, "/img/thumb/p7.jpg" becomes "img/medium/p7.jpg" after that base. If loading
            // fails, the default image is used.
            if (products.getProductImage() != null && !products.getProductImage().isEmpty()) {
                String temp = "";
                if (products.getProductImageUrl().startsWith("/")) {
                    temp = products.getProductImageUrl().trim().substring(1);
                    temp = temp.replace("thumb", "medium");
                } else {
                    temp = products.getProductImageUrl().trim();
                    temp = temp.replace("thumb", "medium");
                }
                String imageUrl = mPreference.getString("url");
                imageUrl += temp;
                Picasso.with(activity).load(imageUrl).fit().into(productImageView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        productImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_default_image_file));
                    }
                });
            }
            // AlertDialog creates its buttons only when the dialog is shown, so they are fetched
            // after show().
            final Button positiveButton = dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In the detail panel, "Done" only closes the dialog and does not change the
                    // cart.
                    if (productDetailLayout.getVisibility() == View.VISIBLE) {
                        dialog.dismiss();
                        return;
                    }
                    // The button is disabled while the input is checked, so a double tap cannot
                    // add the item twice. Every rejected case turns it back on.
                    positiveButton.setEnabled(false);
                    if (qtyEditText.getText() == null || qtyEditText.getText().toString().isEmpty()) {
                        positiveButton.setEnabled(true);
                        Toast.makeText(activity, "please enter required quantity", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        String qty = qtyEditText.getText().toString();
                        double qtyValue;
                        try {
                            qtyValue = Double.parseDouble(qty);
                        } catch (NumberFormatException e) {
                            // Text that is not a number is treated as 0 and rejected along with 0
                            // and negative values. For example, "2.5" passes, while "0", "-1" and
                            // "abc" show the "valid quantity" toast.
                            qtyValue = 0;
                        }
                        if (Double.compare(qtyValue, 0) > 0) {
                            // The raw text is stored as entered, not the parsed number.
                            products.setRequiredQty(qty);
                        } else {
                            positiveButton.setEnabled(true);
                            Toast.makeText(activity, "please enter valid quantity", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // The dialog is closed right after the request is handed off, and the cart
                    // count updates when the request completes.
                    updateCart(products);
                    dialog.dismiss();
                }
            });

            dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            requisitionViewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogTitleTextView.setText("Requisition Quantity");
                    orderQtyLayout.setVisibility(View.VISIBLE);
                    productDetailLayout.setVisibility(View.GONE);
                    // Switching back to the quantity panel focuses the field and asks for the
                    // keyboard. The detail-panel button hides the keyboard again.
                    qtyEditText.requestFocus();
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(qtyEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            });

            productDescViewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogTitleTextView.setText("Product Detail");
                    orderQtyLayout.setVisibility(View.GONE);
                    productDetailLayout.setVisibility(View.VISIBLE);
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(qtyEditText.getWindowToken(), 0);
                }
            });


        }

    }

    @Override
    public void updateCart(final DistributorProducts products) {
        // Shows a progress dialog during the request, unless the activity is finishing. Both
        // callbacks hide it.
        if (!activity.isFinishing()) {
            activity.showProgressDialog();
        }
        new AddToRequisitionCartAsynctask(activity.getApplicationContext(), mStore, products, new ResponseListener<String>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                activity.hideProgressDialog();
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseReceive(String response) {
                activity.hideProgressDialog();
                // A successful add reloads the whole cart, so the label shows the count read back
                // after the change.
                populateCartInfo();
            }
        }).executeOnExecutor(new String[0]);
    }

    private void updateCartView() {
        // The label counts cart entries (the list size), not the total quantity. For example, 3
        // entries give "3 items", 1 gives "1 item", and a null or empty cart gives " 0 item".
        if (cartProducts != null && !cartProducts.isEmpty()) {
            String text = String.valueOf(cartProducts.size());
            if (cartProducts.size() > 1) {
                qtyTextView.setText(text + " items");
            } else {
                qtyTextView.setText(text + " item");
            }
        } else {
            qtyTextView.setText(" 0 item");
        }
    }
}
