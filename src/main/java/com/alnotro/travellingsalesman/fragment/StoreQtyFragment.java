/*
 * Lets the user search products through the activity's shared search view, enter a store quantity
 * for a picked product in a dialog, and submit the collected entries in one save request. Typing
 * starts a SearchProductAsynctask whose results become suggestions. Tapping a suggestion opens
 * showStoreQtyDialog, which stores the product in productMap and rebuilds productsList from the
 * map's values. The adapter reads productsList directly, so every change mutates that list in
 * place and then notifies the adapter. Submit sends the list with the stored user id and the
 * resource from the arguments; success or Clear empties both collections.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.StoreQtyAdapter;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.asynctask.product.SaveStoreProductQtyAsynctask;
import com.alnotro.travellingsalesman.asynctask.product.SearchProductAsynctask;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.view.MaterialSearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreQtyFragment extends Fragment implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();
    private DashboardActivity mActivity;
    private MaterialSearchView searchView;
    /**
     * Keyed by getMenuproductId, so entering a quantity for a product already in the list replaces
     * its entry instead of adding a second row.
     */
    private HashMap<Integer, Products> productMap = new HashMap<>();
    /**
     * Same instance handed to StoreQtyAdapter, so it is cleared and refilled rather than
     * reassigned; a new list object would leave the adapter showing the old one.
     */
    private List<Products> productsList = new ArrayList<>();
    private Resource mResource;
    private SharedPreferenceController mPreference;
    private StoreQtyAdapter mAdapter;
    /**
     * Holds the search still running so the next keystroke can cancel it; reset to null once a
     * result arrives.
     */
    private CoroutineAsyncTask<String, Integer, Integer> searchTask;
    /**
     * Snapshot of the last search result; a suggestion's position indexes into it because the
     * suggestion strings are built from the same list in the same order.
     */
    private List<Products> searchedProductsList;
    private LinearLayout headerLayout;
    private Button submitButton;
    private Button clearDataButton;

    public StoreQtyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        // The cast requires the host to be a DashboardActivity; any other host throws
        // ClassCastException here.
        mActivity = (DashboardActivity) getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the argument is absent, mResource stays null and is passed to the save task as
            // null.
            if (bundle.containsKey("mResource"))
                mResource = (Resource) bundle.getParcelable("mResource");
        }

        mPreference = SharedPreferenceController.getInstance(mActivity);


    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        // searchView is assigned in initView; binding it to the search item lets that action open
        // the activity-level search view. All other toolbar actions are hidden while this screen
        // is shown.
        searchView.setMenuItem(searchItem);
        MenuItem allowanceMenu = menu.findItem(R.id.action_allowance);
        allowanceMenu.setVisible(false);
        MenuItem historyMenu = menu.findItem(R.id.action_history);
        historyMenu.setVisible(false);
        MenuItem refreshMenu = menu.findItem(R.id.action_Refresh);
        refreshMenu.setVisible(false);
        MenuItem configMenu = menu.findItem(R.id.action_configuration);
        configMenu.setVisible(false);
        MenuItem notificationMenu = menu.findItem(R.id.action_notification);
        notificationMenu.setVisible(false);
        MenuItem locationMenu = menu.findItem(R.id.action_location_tracking);
        locationMenu.setVisible(false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_storeqty, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        // Looked up in the activity, not in rootView, because the search view belongs to the
        // activity layout and is shared across fragments.
        searchView = mActivity.findViewById(R.id.search_view);
        RecyclerView storeQtyRcv = rootView.findViewById(R.id.storeQtyRecyclerView);
        headerLayout = rootView.findViewById(R.id.storeQtyHeaderLayout);
        submitButton = rootView.findViewById(R.id.submitStoreQtyButton);
        clearDataButton = rootView.findViewById(R.id.clearStoreQtyListButton);

        storeQtyRcv.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        storeQtyRcv.setLayoutManager(mLayoutManager);
        // The adapter wraps productsList itself, which is why later code only mutates that list.
        mAdapter = new StoreQtyAdapter(productsList);
        storeQtyRcv.setAdapter(mAdapter);

        initiateSearchListener();

        submitButton.setOnClickListener(this);
        clearDataButton.setOnClickListener(this);

        //Handle visibility of list header
        if (productsList != null) {
            if (productsList.isEmpty()) {
                headerLayout.setVisibility(View.GONE);
                changeButtonAccessability(false);
            } else {
                headerLayout.setVisibility(View.VISIBLE);
                changeButtonAccessability(true);
            }
        } else {
            headerLayout.setVisibility(View.GONE);
            changeButtonAccessability(false);
        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mAdapter is created in initView during onCreateView, which runs before this method, so
        // the listener is attached to the current adapter.
        if (mAdapter != null) {
            mAdapter.setmOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClicked(View view, int position) {
                    if (view.getId() == R.id.buttonDeleteStoreQtyItem) {
                        // The product is read before removal so its key can also be removed from
                        // productMap; otherwise the next dialog save, which rebuilds the list from
                        // the map, would bring the deleted row back.
                        Products product = productsList.get(position);
                        productsList.remove(position);
                        productMap.remove(product.getMenuproductId());
                        mAdapter.notifyItemRemoved(position);
                    }
                }
            });
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing here keeps the activity's shared search view from staying open over whatever
        // screen follows.
        searchView.closeSearch();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitStoreQtyButton:
                // Buttons are disabled before the request to block a second submit while it runs.
                // Failure paths re-enable them; on success they stay disabled because the list is
                // now empty.
                changeButtonAccessability(false);
                if (!mActivity.isFinishing())
                    mActivity.showProgressDialog();
                if (mActivity.checkNetworkConfig()) {
                    // The user id comes from shared preferences and is sent with every product in
                    // the list.
                    int id = mPreference.getInt("user_id");
                    new SaveStoreProductQtyAsynctask(mActivity.getApplicationContext(), productsList, id, mResource, new ResponseListener<String>() {
                        @Override
                        public void onResponseReceive(String result) {
                            mActivity.hideProgressDialog();
                            // Only a result equal to "ok", ignoring case, counts as success. Any
                            // other string keeps the list intact so the user can resubmit.
                            if (result.equalsIgnoreCase("ok")) {
                                productMap.clear();
                                productsList.clear();
                                mAdapter.notifyDataSetChanged();
                                Toast.makeText(mActivity, "product info successfully captured", Toast.LENGTH_SHORT).show();
                            } else {
                                changeButtonAccessability(true);
                                Toast.makeText(mActivity, "oops!something went wrong..please try after sometime", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(int code, String errorMessage) {
                            mActivity.hideProgressDialog();
                            changeButtonAccessability(true);
                            Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }).executeOnExecutor();
                } else {
                    mActivity.hideProgressDialog();
                    changeButtonAccessability(true);
                    Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.clearStoreQtyListButton:
                // Both collections are cleared together so a later dialog save cannot restore the
                // cleared rows from the map.
                productMap.clear();
                productsList.clear();
                mAdapter.notifyDataSetChanged();
                changeButtonAccessability(false);
                break;

        }
    }

    private void initiateSearchListener() {


        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                Log.i(TAG, "onQueryTextChange: ");
                // A null or empty query dismisses the suggestions without starting a search.
                if (newText != null && !newText.isEmpty()) {
                    // Cancels the previous search so a slower, older request cannot overwrite
                    // suggestions for the newer text.
                    if (null != searchTask && !searchTask.isCancelled()) {
                        searchTask.cancel(true);
                    }
                    searchTask = new SearchProductAsynctask(mActivity, newText, 1, new ResponseListener<ArrayList<Products>>() {
                        @Override
                        public void onResponseReceive(ArrayList<Products> result) {
                            if (result != null && !result.isEmpty()) {
                                searchedProductsList = new ArrayList<>(result);
                                // Lists.transform returns a lazy view that calls toString on each
                                // product, so the suggestion labels are whatever Products.toString
                                // returns.
                                List<String> search = Lists.transform(result, new Function<Object, String>() {

                                    @Override
                                    public String apply(Object from) {
                                        return from.toString();
                                    }
                                });
                                // toArray copies the transformed view into a plain String array
                                // for the search view.
                                searchView.setSuggestions((String[]) search.toArray(new String[search.size()]));
                            } else {
                                searchView.dismissSuggestions();
                            }
                            // Cleared so the next keystroke does not try to cancel a search that
                            // has already finished.
                            searchTask = null;
                        }

                        @Override
                        public void onError(int code, String errorMessage) {

                        }
                    });
                    searchTask.executeOnExecutor();

                } else {
                    searchView.dismissSuggestions();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                // Showing the search hides the fragment container and stretches the search view to
                // the full display height, so the suggestions take over the screen.
                searchView.setVisibility(View.VISIBLE);
                mActivity.findViewById(R.id.fragmentContainer).setVisibility(View.GONE);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int height = displaymetrics.heightPixels;
                searchView.setMinimumHeight(height);
                Log.i(TAG, "onSearchViewShown: " + !searchView.isFocusable());
                // The soft keyboard is opened explicitly only when the search view reports that it
                // is not focusable.
                if (!searchView.isFocusable()) {
                    mActivity.showSoftKeyboard(mActivity);
                }
            }

            @Override
            public void onSearchViewClosed() {
                // Reverses onSearchViewShown: the fragment content comes back and the search view
                // is hidden.
                mActivity.findViewById(R.id.fragmentContainer).setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);

            }
        });
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Acts only when the suggestion list exists and has an adapter, so a tap without a
                // suggestion list does nothing.
                if (searchView.findViewById(R.id.suggestion_list) != null) {
                    if (((ListView) searchView.findViewById(R.id.suggestion_list)).getAdapter() != null) {
                        // Closing the search first restores the fragment container before the
                        // quantity dialog appears over it.
                        searchView.closeSearch();
                        if (searchedProductsList != null && !searchedProductsList.isEmpty()) {
                            Products product = searchedProductsList.get(position);
                            showStoreQtyDialog(product);
                            // Cleared after use so a later tap cannot pick from stale results; the
                            // next search fills it again.
                            searchedProductsList = null;
                        }
                    }
                }

            }
        });
    }

    public void showStoreQtyDialog(final Products product) {
        // Uses the shared dialog_requiredqty layout. The order-quantity section and the
        // product-detail parts are hidden, leaving only the name, unit and store-quantity field.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View layout = inflater.inflate(R.layout.dialog_requiredqty, null);
            TextView productName = layout.findViewById(R.id.requiredProductNameTextView);
            LinearLayout orderQtyLilo = layout.findViewById(R.id.orderQtyHolderLayout);
            LinearLayout storeQtyLilo = layout.findViewById(R.id.storeQtyHolderLayout);
            LinearLayout productDetailLayout=layout.findViewById(R.id.productDetailLayout);
            ImageButton switchProductDetailViewButton=layout.findViewById(R.id.switchProductDetailViewButton);
            builder.setTitle("Store Quantity");
            final TextInputEditText storeqtyEditText = layout.findViewById(R.id.storeProductQtyEditText);
            TextView storeProductUnitTextView = layout.findViewById(R.id.storeProductUnitTextView);
            productDetailLayout.setVisibility(View.GONE);
            switchProductDetailViewButton.setVisibility(View.GONE);
            //Open Keyboard automatically
            storeqtyEditText.requestFocus();

            productName.setText(product.getProductName());

            if(product.getProductBasicUnit()!=null){
                storeProductUnitTextView.setText(product.getProductBasicUnit());
            }

            //Handle visibility
            orderQtyLilo.setVisibility(View.GONE);
            storeQtyLilo.setVisibility(View.VISIBLE);

            builder.setView(layout);
            // Buttons are created with null listeners and given real ones after show(). A listener
            // set through getButton does not dismiss the dialog automatically, so an empty
            // quantity keeps the dialog open.
            builder.setPositiveButton("Done", null);
            builder.setNegativeButton("Cancel", null);
            final AlertDialog dialog = builder.create();

            if (mActivity != null && !mActivity.isFinishing()) {
                dialog.show();
            }
            Window window = dialog.getWindow();
            if (window != null) {
                // Clearing these flags lets the dialog's text field receive the soft keyboard, and
                // ALWAYS_VISIBLE opens the keyboard as soon as the dialog appears.
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }

            final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled at once to ignore repeated taps; it is enabled again only when
                    // validation fails.
                    positiveButton.setEnabled(false);
                    if (storeqtyEditText.getText() != null && !storeqtyEditText.getText().toString().isEmpty()) {

                        // The header appears when the first entry is added to an empty list.
                        if (productsList != null && productsList.size() == 0) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                        String qty = storeqtyEditText.getText().toString();
                        // The quantity is stored unparsed, as the typed string, on the product
                        // object taken from the search results.
                        product.setStoreQty(qty);

                        // Example: product id 5 saved with quantity 3, then again with quantity 7,
                        // leaves one map entry with quantity 7, so the list has one row. Rows
                        // follow HashMap iteration order, not the order they were added.
                        productMap.put(product.getMenuproductId(), product);
                        // Cleared and refilled in place from the map so the adapter's list stays
                        // the same object and holds no duplicates.
                        productsList.clear();
                        productsList.addAll(productMap.values());
                        mAdapter.notifyDataSetChanged();
                        changeButtonAccessability(true);
                        dialog.dismiss();

                    } else {
                        positiveButton.setEnabled(true);
                        Toast.makeText(mActivity, "please enter required quantity", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
        }
    }

    /**
     * Clear and Submit are always enabled or disabled together, since both only make sense when
     * the list has entries.
     */
    private void changeButtonAccessability(boolean isEnable) {
        if(isEnable){
            clearDataButton.setEnabled(true);
            submitButton.setEnabled(true);
        }else {
            clearDataButton.setEnabled(false);
            submitButton.setEnabled(false);
        }
    }


}
