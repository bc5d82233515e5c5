/*
 * Shows the cart of products chosen for one store and lets the salesman change quantities, remove
 * items, clear the cart, or turn the cart into a requisition. The store comes from the fragment
 * arguments, and a container fragment is looked up by tag so its cart summary can be refreshed
 * after each change. Building the view starts a background load of the cart, which later replaces
 * a progress-bar adapter with the real one. Each cart change goes through cartAction, which runs a
 * background task with a numeric action type and updates the shared cartProductsList, the adapter
 * and the header only when the task answers "ok". Creating a requisition runs in this order:
 * location and network checks, primary-store lookup, dialog, server sync, local save, then a cart
 * clear with action type 3.
 */
package com.alnotro.travellingsalesman.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.CreateRequisitionProductAdapter;
import com.alnotro.travellingsalesman.adapter.RecyclerProgressBarAdapter;
import com.alnotro.travellingsalesman.apirequest.RequisitionSyncWebServiceHandler;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.asynctask.product.DeleteOrUpdateRequisitionCartProductAsynctask;
import com.alnotro.travellingsalesman.asynctask.product.GetAllStoreProductsInCartAsynctask;
import com.alnotro.travellingsalesman.asynctask.requisition.SaveRequisitionAsynctask;
import com.alnotro.travellingsalesman.asynctask.store.RetrievePrimaryStoreAsynctask;
import com.alnotro.travellingsalesman.dialogs.CreateRequisitionDialog;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.interfaces.Receiver;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;
import com.alnotro.travellingsalesman.model.requisition.Requisitions;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for its two buttons, while row clicks come through the adapter's
 * OnItemClickListener.
 */
public class CreateRequisitionFragment extends Fragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private Button createRequisitionButton, clearAllCartDataButton;
    private Receiver mReceiver;
    private AppController mAppController;
    private DashboardActivity mActivity;
    private final String TAG = this.getClass().getSimpleName();
    private Stores mStore;
    /**
     * The single cart list, filled in place by getCartProduct and changed in place by cartAction;
     * the same reference is given to the adapter and attached to each new requisition, so it is
     * never reassigned.
     */
    private List<DistributorProducts> cartProductsList = new ArrayList<>();
    private CreateRequisitionProductAdapter mAdapter;
    private SharedPreferenceController mPreference;
    private LinearLayout headerLayout;
    /**
     * Stays null when no fragment carries the tag "STORE_PRODUCT_CONTAINER_FRAGMENT", which is why
     * every use of it is guarded.
     */
    private DistributorProductContainerFragment mParentFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (DashboardActivity) getActivity();
        mPreference = SharedPreferenceController.getInstance(mActivity);
        mAppController = (AppController) mActivity.getApplication();
        Bundle mBundle = getArguments();
        // The store is read under the key "mDistributor"; when it is absent, mStore stays null and
        // is passed as-is to every cart and requisition task.
        if (mBundle != null && mBundle.containsKey("mDistributor")) {
            mStore = mBundle.getParcelable("mDistributor");
        }
        if(mActivity!=null){
            mParentFragment = (DistributorProductContainerFragment)mActivity.getSupportFragmentManager().findFragmentByTag("STORE_PRODUCT_CONTAINER_FRAGMENT");
        }
        Log.i(TAG, "onCreate get parent fragment: "+mParentFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView also creates the adapter and starts loading the cart, so both exist before
        // onViewCreated runs.
        final View view = inflater.inflate(R.layout.fragment_create_requisition, container, false);
        initView(view);
        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView runs before this method, so mAdapter is the one built in initView for this
        // view, and the listener attaches to it.
        if (mAdapter != null) {
            mAdapter.setmOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClicked(View view, int positions) {
                    // The clicked child is identified by its id, and the row's other views are
                    // read from tags stored on that child.
                    switch (view.getId()) {
                        case R.id.buttonIncreaseRequisitionCartItem:
                            // Only the displayed text changes here; for example "3" becomes "4".
                            // The list item keeps its old quantity until the row is saved through
                            // the edit button.
                            TextView qtyTextView = (TextView) view.getTag(R.id.tag_textView);
                            final String increaseQty = updateQtyText(qtyTextView.getText().toString(), 1);
                            qtyTextView.setText(increaseQty);
                            break;

                        case R.id.buttonDecreaseRequisitionCartItem:
                            qtyTextView = (TextView) view.getTag(R.id.tag_textView);
                            // Decreasing stops at 1: "2" becomes "1", while "1" stays "1" and
                            // shows a toast.
                            final String decreaseQty = updateQtyText(qtyTextView.getText().toString(), 2);
                            qtyTextView.setText(decreaseQty);
                            break;

                        case R.id.buttonDeleteRequisitionCartItem:
                            if (cartProductsList != null) {
                                if (!mActivity.isFinishing()) {
                                    mActivity.showProgressDialog();
                                }
                                // The adapter position indexes cartProductsList directly, so the
                                // list and adapter must stay in the same order.
                                final DistributorProducts deleteObject = cartProductsList.get(positions);

                                // removing the last item clears the whole cart instead
                                if (cartProductsList.size() > 1) {
                                    // Action 1 deletes only this item. For example, with three
                                    // items, deleting any one of them removes just that row.
                                    cartAction(1, deleteObject, positions, null, null, null);
                                } else {
                                    // Action 2 empties the cart and also disables both buttons,
                                    // because no items are left.
                                    cartAction(2, null, 0, null, null, null);
                                }
                            }
                            break;
                        case R.id.buttonEditRequisitionCartItem:
                            // The edit button toggles the row between browsing and editing. An
                            // edit icon reveals the plus and minus buttons and switches to a save
                            // icon; a save icon stores the shown quantity and sends action 4,
                            // whose success handler hides the buttons and restores the edit icon.
                            final ImageButton editButton = (ImageButton) view;
                            final Drawable drawable = editButton.getDrawable();
                            final ImageButton increaseCartItem = (ImageButton) view.getTag(R.id.tag_increase_button);
                            final ImageButton decreaseCartItem = (ImageButton) view.getTag(R.id.tag_decrease_button);
                            final TextView qtyView = (TextView) view.getTag(R.id.tag_textView);
                            if (drawable != null) {
                                // Drawable instances differ on each load, so the icon is
                                // recognised by comparing constant states with freshly loaded
                                // resources. A null constant state leaves the click ignored.
                                if (drawable.getConstantState() != null) {
                                    // the current icon tells whether the row is in edit or save state
                                    if (drawable.getConstantState().equals(ContextCompat.getDrawable(mActivity, R.drawable.ic_edit_cart).getConstantState()) || drawable.getConstantState().equals(ContextCompat.getDrawable(mActivity, R.drawable.ic_edit_cart_mobile).getConstantState())) {
                                        increaseCartItem.setVisibility(View.VISIBLE);
                                        decreaseCartItem.setVisibility(View.VISIBLE);
                                        if (drawable.getConstantState().equals(ContextCompat.getDrawable(mActivity, R.drawable.ic_edit_cart).getConstantState())) {
                                            // Plain icons swap only the image. The mobile variant
                                            // also gives the button the approve colour, which case
                                            // 4 of cartAction swaps back to the accent colour.
                                            editButton.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_save));
                                        } else if (drawable.getConstantState().equals(ContextCompat.getDrawable(mActivity, R.drawable.ic_edit_cart_mobile).getConstantState())) {
                                            editButton.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_save_mobile));
                                            view.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.approvecolor));
                                        } else {
                                            editButton.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_save));
                                        }
                                    } else if (drawable.getConstantState().equals(ContextCompat.getDrawable(mActivity, R.drawable.ic_save).getConstantState()) || drawable.getConstantState().equals(ContextCompat.getDrawable(mActivity, R.drawable.ic_save_mobile).getConstantState())) {
                                        final int updateItemType = 4;
                                        if (!mActivity.isFinishing()) {
                                            mActivity.showProgressDialog();
                                        }
                                        // The edited quantity is written into the list item before
                                        // the task starts, so the task receives the new value.
                                        cartProductsList.get(positions).setRequiredQty(qtyView.getText().toString());
                                        cartAction(updateItemType, cartProductsList.get(positions), positions, increaseCartItem, decreaseCartItem, editButton);
                                    }
                                }
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Wires the views, makes the activity the receiver for finished requisitions, builds the
     * adapter over the shared list, and starts the cart load last because that load uses the
     * recycler and both buttons.
     */
    private void initView(View mView) {
        mRecyclerView = mView.findViewById(R.id.cartRecyclerView);
        createRequisitionButton = mView.findViewById(R.id.CreateRequisitionButton);
        clearAllCartDataButton = mView.findViewById(R.id.clearRequisitionCartButton);
        headerLayout=mView.findViewById(R.id.reqCartProductHeaderLayout);
        mRecyclerView.setHasFixedSize(true);
        mReceiver = mActivity;
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        createRequisitionButton.setOnClickListener(this);
        clearAllCartDataButton.setOnClickListener(this);
        mAdapter = new CreateRequisitionProductAdapter(cartProductsList);
        getCartProduct();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.CreateRequisitionButton:
                // The button stays disabled while a requisition is being prepared. Each failure
                // path in this method and its callbacks turns it back on.
                createRequisitionButton.setEnabled(false);
                if (!mActivity.isFinishing()) {
                    mActivity.showProgressDialog();
                }
                // Location tracking must be on, and then the network must be available. Only then
                // are the activity's current coordinates passed on; otherwise the dialog is hidden
                // and the button is re-enabled.
                final boolean isGPSTracking = mActivity.isLocationTracked();
                if (isGPSTracking) {
                    final boolean isNetWorkEnabled = mActivity.checkNetworkConfig();
                    if (isNetWorkEnabled) {
                        createRequisition(mActivity.getLocationData().getmLatitude(), mActivity.getLocationData().getmLongitude());
                    } else {
                        mActivity.hideProgressDialog();
                        createRequisitionButton.setEnabled(true);
                        Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mActivity.hideProgressDialog();
                    createRequisitionButton.setEnabled(true);
                }
                break;
            case R.id.clearRequisitionCartButton:
                // Action 2 clears the whole cart for this store.
                final int clearCartType = 2;
                if (!mActivity.isFinishing()) {
                    mActivity.showProgressDialog();
                }
                cartAction(clearCartType, null, 0, null, null, null);
                break;

        }

    }

    /**
     * Continues only when the boolean preference "distribution_mode" is set. The coordinates are
     * carried through to the requisition dialog.
     */
    private void createRequisition(double salesmanLatitude, double salesmanLongitude) {
        final boolean isDistributionMode = mPreference.getBoolean("distribution_mode");
        if (isDistributionMode) {
                // Primary stores are loaded first, because the dialog needs at least one of them.
                // The progress dialog is hidden as soon as the list arrives, before the dialog is
                // shown.
                new RetrievePrimaryStoreAsynctask(mActivity, new ResponseListener<List<Stores>>() {
                    @Override
                    public void onResponseReceive(final List<Stores> stores) {
                        mActivity.hideProgressDialog();
                        createRequisitionButton.setEnabled(true);
                        Log.i(TAG, "onResponseReceive: " + stores.size());
                        if (!stores.isEmpty()) {
                            // The dialog builds the Requisitions object from the store, the
                            // coordinates and the primary stores, and hands it back through this
                            // listener.
                            final CreateRequisitionDialog mNewRequisitionDialog = new CreateRequisitionDialog(mActivity, mStore, salesmanLatitude, salesmanLongitude, stores, new ResponseListener<Requisitions>() {
                                @Override
                                public void onResponseReceive(Requisitions mData) {
                                    if (!mActivity.isFinishing()) {
                                        mActivity.showProgressDialog();
                                    }
                                    // The current cart list becomes the requisition's products
                                    // before it is sent to the server.
                                    mData.setStoreProducts(cartProductsList);
                                    initiateServerRequest(mData);
                                }

                                @Override
                                public void onError(int mErrorCode, String mMessage) {
                                    mActivity.hideProgressDialog();
                                    createRequisitionButton.setEnabled(true);
                                    Toast.makeText(mActivity, mMessage, Toast.LENGTH_SHORT).show();
                                }
                            });
                            mNewRequisitionDialog.showNewRequisitionDialog();
                        } else {
                            // An empty primary-store list ends the flow with a toast. The button
                            // was already re-enabled above.
                            Toast.makeText(mActivity, "primary stores are not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(int mErrorCode, String mMessage) {
                        mActivity.hideProgressDialog();
                        createRequisitionButton.setEnabled(true);
                        Toast.makeText(mActivity, mMessage, Toast.LENGTH_SHORT).show();
                    }
                }).executeOnExecutor();

        }
    }

    /**
     * Builds the request JSON with the user and unit ids held in preferences. A local save follows
     * on both success and failure of the sync, with only the status differing.
     */
    private void initiateServerRequest(Requisitions data) {
        try {
            final int unit_Id = mPreference.getInt("unit_id");
            final int userId = mPreference.getInt("user_id");
            final JSONObject mJsonObject = new JsonParser<Requisitions>().genarateRequisitionJson(data, userId, unit_Id);
            new RequisitionSyncWebServiceHandler(mJsonObject, mActivity.getApplicationContext(), mAppController, new ResponseListener<Requisitions>() {
                @Override
                public void onResponseReceive(Requisitions response) {
                    // Status 1 marks a synced requisition, which also records the id the server
                    // returned.
                    final int requisitionSyncStatus = 1;
                    final int serverRequisitionId = response.getId();
                    data.setServerRequisitionId(serverRequisitionId);
                    data.setSyncStatus(requisitionSyncStatus);
                    saveRequisitionData(data, requisitionSyncStatus);
                }

                @Override
                public void onError(int mErrorCode, String mMessage) {
                    // saved locally as not synced
                    final int requisitionSyncStatus = 0;
                    // The same data is stored with status 0, so it exists only on the device.
                    saveRequisitionData(data, requisitionSyncStatus);
                }
            }).sendRequisition();

        } catch (Exception e) {
            // Any exception while building or sending the request is handed to the activity's
            // reporter. The button and progress dialog are then restored so the user can retry.
            mActivity.buildAndPostException(mPreference, e);
            createRequisitionButton.setEnabled(true);
            mActivity.hideProgressDialog();
        }
    }

    /**
     * Saves the requisition on the device together with its sync status and store. A successful
     * save notifies the receiver and then clears the cart.
     */
    private void saveRequisitionData(final Requisitions mData, int requisitionSyncStatus) {
        new SaveRequisitionAsynctask(mActivity.getApplicationContext(), mData, requisitionSyncStatus, mStore, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("requisition_receiver", mData);
                    // The activity receives the saved requisition under the key
                    // "requisition_receiver" with result code 11.
                    mReceiver.onReceiveResult(11, mBundle);
                    final int clearCartType = 3;
                    // Action 3 empties the cart like action 2 but ends with a success toast; its
                    // own "ok" reply hides the progress dialog.
                    cartAction(clearCartType, null, 0, null, null, null);

                } else {
                    createRequisitionButton.setEnabled(true);
                    Toast.makeText(mActivity, "unable to create requisition", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(int mErrorCode, String mMessage) {
                mActivity.hideProgressDialog();
                // If the server already holds the requisition (status 1), the cart is cleared even
                // though the local save failed. With status 0 the requisition exists nowhere, so
                // the cart is kept and the button is re-enabled.
                if (requisitionSyncStatus == 1) {
                    final int clearCartType = 3;
                    cartAction(clearCartType, null, 0, null, null, null);
                } else {
                    createRequisitionButton.setEnabled(true);
                    Toast.makeText(mActivity, "unable to create requisition", Toast.LENGTH_SHORT).show();
                }

            }
        }).executeOnExecutor();
    }


    /**
     * A progress-bar adapter fills the list while the cart loads. The reply copies the items into
     * the shared list and attaches the real adapter.
     */
    private void getCartProduct() {
        mRecyclerView.setAdapter(new RecyclerProgressBarAdapter());
        new GetAllStoreProductsInCartAsynctask(mActivity.getApplicationContext(), mStore, new ResponseListener<ArrayList<DistributorProducts>>() {
            @Override
            public void onResponseReceive(ArrayList<DistributorProducts> list) {
                cartProductsList.clear();
                cartProductsList.addAll(list);
                mRecyclerView.setAdapter(mAdapter);
                Log.i(TAG, "onResponseReceive cartproduct list: "+cartProductsList);
                if (cartProductsList != null) {
                    // Both buttons are enabled only when the cart holds at least one item. For
                    // example, an empty store cart leaves both disabled.
                    if (cartProductsList.isEmpty()) {
                        createRequisitionButton.setEnabled(false);
                        clearAllCartDataButton.setEnabled(false);
                    } else {
                        createRequisitionButton.setEnabled(true);
                        clearAllCartDataButton.setEnabled(true);
                    }
                }
                updateHeaderView();
            }

            @Override
            public void onError(int mErrorCode, String mMessage) {
                // On error the real adapter is still attached, so the list shows whatever it
                // already holds, and both buttons are disabled.
                mRecyclerView.setAdapter(mAdapter);
                createRequisitionButton.setEnabled(false);
                clearAllCartDataButton.setEnabled(false);
            }
        }).executeOnExecutor();
    }

    /**
     * Runs one cart change in the background. The action types are: 1 deletes the item at
     * position, 2 clears the cart, 3 clears it after a requisition was made, and 4 saves an edited
     * quantity and restores the row's buttons. Changes reach the list and UI only when the reply
     * equals "ok", ignoring case. The position must still match the list when the reply arrives.
     */
    private void cartAction(final int actionType, final DistributorProducts mData, final int position, final ImageButton increaseButton, final ImageButton decreaseButton, final ImageButton editButton) {
        new DeleteOrUpdateRequisitionCartProductAsynctask(mActivity.getApplicationContext(), mStore, actionType, mData, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    mActivity.hideProgressDialog();
                    switch (actionType) {
                        case 1: // delete one item
                            // The item is removed from the list and from the adapter at the same
                            // index, so both stay aligned for later positions.
                            cartProductsList.remove(position);
                            mAdapter.notifyItemRemoved(position);
                            updateHeaderView();
                            if(mParentFragment!=null){
                                mParentFragment.populateCartInfo();
                            }
                            break;

                        case 2: // clear the cart
                            clearAllCartDataButton.setEnabled(false);
                            createRequisitionButton.setEnabled(false);
                            cartProductsList.clear();
                            mAdapter.notifyDataSetChanged();
                            updateHeaderView();
                            if(mParentFragment!=null){
                                mParentFragment.populateCartInfo();
                            }
                            break;

                        case 3: // cart cleared after the requisition was created
                            clearAllCartDataButton.setEnabled(false);
                            createRequisitionButton.setEnabled(false);
                            clearAllCartDataButton.setEnabled(false);
                            createRequisitionButton.setEnabled(false);
                            cartProductsList.clear();
                            mAdapter.notifyDataSetChanged();
                            updateHeaderView();
                            if(mParentFragment!=null){
                                mParentFragment.populateCartInfo();
                            }
                            Toast.makeText(mActivity, "Succesfully requisition is created ", Toast.LENGTH_SHORT).show();
                            break;
                        case 4: // update item quantity
                            // The item already holds the new quantity, so rebinding the row shows
                            // the saved value.
                            mAdapter.notifyItemChanged(position);
                            increaseButton.setVisibility(View.GONE);
                            decreaseButton.setVisibility(View.GONE);
                            // The save icon in use decides which edit icon comes back. The mobile
                            // save icon also returns the button to the accent colour.
                            final Drawable drawableData = editButton.getDrawable();
                            if (drawableData.getConstantState().equals(ContextCompat.getDrawable(mActivity, R.drawable.ic_save).getConstantState())) {
                                editButton.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_edit_cart));
                            } else if (drawableData.getConstantState().equals(ContextCompat.getDrawable(mActivity, R.drawable.ic_save_mobile).getConstantState())) {
                                editButton.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_edit_cart_mobile));
                                editButton.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorAccent));
                            } else {
                                editButton.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_edit_cart));

                            }
                            // The container recomputes its cart information after every successful
                            // change.
                            if(mParentFragment!=null){
                                mParentFragment.populateCartInfo();
                            }
                            break;
                    }

                } else {
                    Toast.makeText(mActivity, "something went wrong!please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int mErrorCode, String mMessage) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, mMessage, Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor();
    }

    /**
     * Returns the new quantity text. Change type 1 adds one; change type 2 subtracts one but never
     * goes below 1. For example, ("5", 1) gives "6", ("5", 2) gives "4", and ("1", 2) gives "1"
     * with a toast. Null or empty text, or any other change type, returns "0". Text that is not a
     * whole number makes Integer.parseInt throw NumberFormatException.
     */
    private String updateQtyText(String qty, int changeItemType) {
        if (qty != null && !qty.isEmpty()) {
            int qtyValue = Integer.parseInt(qty);
            switch (changeItemType) {
                case 1:
                    return String.valueOf((qtyValue + 1));

                case 2:
                    if (qtyValue > 1) {
                        Log.i(TAG, "updateQtyText: "+qtyValue);
                        return String.valueOf((qtyValue - 1));
                    } else {
                        final String minimumQty = String.valueOf(1);
                        Toast.makeText(mActivity, "cannot decrease item count", Toast.LENGTH_SHORT).show();
                        return minimumQty;
                    }

            }
        }
        return "0";
    }
    /**
     * The column header is shown only while the cart has items, so an empty cart shows no header
     * row.
     */
    private void updateHeaderView(){
        if(cartProductsList!=null){
            if(cartProductsList.isEmpty()){
                headerLayout.setVisibility(View.GONE);
            }else {
                headerLayout.setVisibility(View.VISIBLE);
            }
        }else {
            headerLayout.setVisibility(View.GONE);
        }
    }
}
