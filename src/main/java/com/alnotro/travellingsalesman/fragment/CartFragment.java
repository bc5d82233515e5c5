/*
 * Shows the products in the cart for one resource, lets the user change quantities, remove items
 * or clear the cart, and places an order from it. Cart contents load through
 * GetAllProductsInCartAsynctask into a list that CartAdapter was built with. Every change goes
 * through cartAction, which passes a numeric action code to DeleteOrUpdateCartProductAsynctask
 * and, on an "ok" reply, updates that list, the header and the parent fragment's cart info.
 * Placing an order runs a chain of callbacks: optional distributor store selection, then local
 * order creation. When the resource's sync status is 1, it then runs a server sync, a resource
 * state update and a local data update, each step started from the previous step's callback. An
 * order attempt ends either by re-enabling the place order button or by notifying the activity's
 * Receiver with result code 1 and clearing the cart with action 3.
 */
package com.alnotro.travellingsalesman.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.alnotro.travellingsalesman.adapter.CartAdapter;
import com.alnotro.travellingsalesman.adapter.RecyclerProgressBarAdapter;
import com.alnotro.travellingsalesman.apirequest.OrderSyncWebServiceHandler;
import com.alnotro.travellingsalesman.apirequest.UpdateResourceStateWebServiceHandler;
import com.alnotro.travellingsalesman.application.AppController;
import com.alnotro.travellingsalesman.asynctask.order.OrderPlaceAsynctask;
import com.alnotro.travellingsalesman.asynctask.order.UpdateOrderRelatedDataAsynctask;
import com.alnotro.travellingsalesman.asynctask.product.DeleteOrUpdateCartProductAsynctask;
import com.alnotro.travellingsalesman.asynctask.product.GetAllProductsInCartAsynctask;
import com.alnotro.travellingsalesman.asynctask.store.RetrieveDistributorInfoAsynctask;
import com.alnotro.travellingsalesman.dialogs.StoreSelectionDialog;
import com.alnotro.travellingsalesman.interfaces.OnItemClickListener;
import com.alnotro.travellingsalesman.interfaces.Receiver;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.order.OrderResponse;
import com.alnotro.travellingsalesman.model.order.OrderResponseData;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.stores.DbDistributorResponse;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;
import com.alnotro.travellingsalesman.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 * this class will hold total cart products and operations
 *
 * */

public class CartFragment extends Fragment implements View.OnClickListener {

    /**
     * Computed from the runtime class name and used only as the log tag.
     */
    private final String TAG = getClass().getSimpleName();
    private RecyclerView mRecyclerView;
    /**
     * Host activity cast in onCreate. It supplies the progress dialog, location, network checks,
     * date helpers and the Receiver, so this fragment works only inside DashboardActivity; any
     * other host makes the cast throw ClassCastException.
     */
    private DashboardActivity mActivity;
    private Button orderPlaceButton, clearAllCartDataButton;
    /**
     * Backing list for the adapter. The field is only cleared, refilled or edited in place and
     * never reassigned, so it stays the same list object that initView hands to CartAdapter.
     */
    private List<Products> cartProductsList = new ArrayList<>();
    private CartAdapter mAdapter;
    /**
     * Looked up by fragment tag in onCreate and may be null, so each populateCartInfo call below
     * checks it first.
     */
    private MenuContainerFragment mParentFragment;
    private SharedPreferenceController mPreference;
    /**
     * Read from the "mResource" argument. Cart loading, cart actions and order placement all pass
     * it along, and placeConfirmOrder and updateResourceState dereference it, so those paths need
     * the argument to have been supplied.
     */
    private Resource mResource;
    private LinearLayout headerLayout;
    /**
     * Set to the host activity in initView. It receives result code 1, with the order data under
     * the key "receiver", once an order finishes.
     */
    private Receiver mReceiver;
    private AppController mAppController;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity is set here, before onCreateView runs, so initView and the listeners can rely
        // on it.
        this.mActivity = (DashboardActivity) getActivity();
        mPreference = SharedPreferenceController.getInstance(mActivity);
        mAppController = (AppController) mActivity.getApplication();
        Bundle bundle = getArguments();

        // Without a "mResource" argument the field stays null.
        if (bundle != null && bundle.containsKey("mResource")) {
            mResource = bundle.getParcelable("mResource");
        }

        if (mActivity != null) {
            mParentFragment = (MenuContainerFragment) mActivity.getSupportFragmentManager().findFragmentByTag("MENUCONTAINRE_FRAGMENT");
        }
        Log.i(TAG, "onCreate get parent fragment: " + mParentFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mAdapter is created in initView, which runs from onCreateView before this callback. The
        // listener is therefore attached to the same adapter that getCartProduct installs once the
        // cart loads.
        if (mAdapter != null) {
            mAdapter.setmOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClicked(View view, int position) {
                    switch (view.getId()) {
                        // The quantity TextView travels in the button's tag. Increase only changes
                        // the displayed text; the value reaches the product only when the save
                        // icon is tapped.
                        case R.id.buttonIncreaseCartItem:
                            TextView cartIncreaseTextView = (TextView) view.getTag(R.id.tag_textView);
                            String qtyId = cartIncreaseTextView.getText().toString();
                            cartIncreaseTextView.setText(updateQtyText(qtyId, 1));
                            break;

                        // Decrease uses code 2 of updateQtyText, which stops at 1.
                        case R.id.buttonDecreaseCartItem:
                            TextView cartDecreaseTextView = (TextView) view.getTag(R.id.tag_textView);
                            String qtyDecreaseId = cartDecreaseTextView.getText().toString();
                            cartDecreaseTextView.setText(updateQtyText(qtyDecreaseId, 2));
                            break;

                        case R.id.buttonDeleteCartItem:
                            if (cartProductsList != null) {
                                if (!mActivity.isFinishing()) {
                                    mActivity.showProgressDialog();
                                }

                                Products selectedProducts = cartProductsList.get(position);
                                // When more than one item remains, only the tapped item is removed
                                // with action 1 at its position. Removing the last item uses
                                // action 2 instead, the same clear-all call as the clear button,
                                // so both buttons also get disabled.
                                if (cartProductsList.size() > 1) {
                                    cartAction(1, selectedProducts, position, null, null, null);
                                } else {
                                    cartAction(2, null, 0, null, null, null);
                                }


                            }
                            break;

                        // The edit button works as a toggle whose state is its current icon. Its
                        // drawable is compared by ConstantState against the edit and save
                        // resources, in both the normal and the mobile variants.
                        case R.id.buttonEditCartItem:
                            ImageButton editButton = (ImageButton) view;
                            Drawable drawable = editButton.getDrawable();
                            ImageButton increaseQtyButton = (ImageButton) view.getTag(R.id.tag_increase_button);
                            ImageButton decreaseQtyButton = (ImageButton) view.getTag(R.id.tag_decrease_button);
                            TextView cartTextView = (TextView) view.getTag(R.id.tag_textView);

                            if (drawable != null && drawable.getConstantState() != null) {
                                if (drawable.getConstantState().equals(ContextCompat.getDrawable(mActivity, R.drawable.ic_edit_cart).getConstantState())
                                        ||
                                        drawable.getConstantState().equals(ContextCompat.getDrawable(mActivity, R.drawable.ic_edit_cart_mobile).getConstantState())) {

                                    // Entering edit mode reveals the quantity buttons and swaps in
                                    // the matching save icon. The mobile variant also sets the
                                    // approvecolor background, which action 4 later replaces with
                                    // colorAccent.
                                    increaseQtyButton.setVisibility(View.VISIBLE);
                                    decreaseQtyButton.setVisibility(View.VISIBLE);

                                    if (drawable.getConstantState().equals(ContextCompat.getDrawable(mActivity, R.drawable.ic_edit_cart).getConstantState())) {
                                        editButton.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_save));
                                    } else if (drawable.getConstantState().equals(ContextCompat.getDrawable(mActivity, R.drawable.ic_edit_cart_mobile).getConstantState())) {
                                        editButton.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_save_mobile));
                                        view.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.approvecolor));
                                    } else {
                                        editButton.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_save));
                                    }

                                } else if (drawable.getConstantState().equals(ContextCompat.getDrawable(mActivity, R.drawable.ic_save).getConstantState())
                                        ||
                                        drawable.getConstantState().equals(ContextCompat.getDrawable(mActivity, R.drawable.ic_save_mobile).getConstantState())) {

                                    // Tapping save copies the displayed quantity into the
                                    // product's required quantity before action 4 runs, so the
                                    // update carries the edited value. The icons revert only after
                                    // an "ok" reply.
                                    if (!mActivity.isFinishing()) {
                                        mActivity.showProgressDialog();
                                    }
                                    cartProductsList.get(position).setRequiredQty(cartTextView.getText().toString());
                                    cartAction(4, cartProductsList.get(position), position, increaseQtyButton, decreaseQtyButton, editButton);
                                }
                            }
                            break;

                        default:
                            break;
                    }
                }

            });
        }
    }

    /**
     * Binds the views, registers this fragment as click listener for the place order and clear
     * buttons, creates the adapter over cartProductsList and starts loading the cart. It needs
     * mActivity, which onCreate has already set.
     */
    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.cartRecyclerView);
        orderPlaceButton = view.findViewById(R.id.placeOrderButton);
        clearAllCartDataButton = view.findViewById(R.id.clearCartButton);
        headerLayout = view.findViewById(R.id.cartProductHeaderLayout);
        mRecyclerView.setHasFixedSize(true);
        mReceiver = mActivity;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        orderPlaceButton.setOnClickListener(this);
        clearAllCartDataButton.setOnClickListener(this);
        // The adapter is created here but is installed only after loading finishes; getCartProduct
        // shows a progress-bar adapter until then.
        mAdapter = new CartAdapter(cartProductsList);
        getCartProduct();

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // With the future_order preference set, the user first picks instant or future order
            // in a bottom sheet. Otherwise an instant order, page type 1 with no date, is started
            // directly.
            case R.id.placeOrderButton:
                if (mPreference.getBoolean("future_order")) {
                    openOrderTypeSelectionDialog();
                } else {
                    // The button stays disabled for the whole attempt so repeated taps cannot
                    // start a second order. Each early exit below re-enables it and hides the
                    // progress dialog.
                    orderPlaceButton.setEnabled(false);
                    if (!mActivity.isFinishing()) {
                        mActivity.showProgressDialog();
                    }

                    // The salesman's coordinates go with the order, so location must be tracked
                    // and the network available. When location is not tracked, this method shows
                    // no message.
                    if (mActivity.isLocationTracked()) {
                        if (mActivity.checkNetworkConfig()) {
                            placeOrder(1, null, mActivity.getLocationData().getmLatitude(),
                                    mActivity.getLocationData().getmLongitude());
                        } else {
                            mActivity.hideProgressDialog();
                            orderPlaceButton.setEnabled(true);
                            Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mActivity.hideProgressDialog();
                        orderPlaceButton.setEnabled(true);
                    }
                }
                break;

            case R.id.clearCartButton:
                if (!mActivity.isFinishing()) {
                    mActivity.showProgressDialog();
                }
                // Clearing the cart uses action 2 with no product and position 0.
                cartAction(2, null, 0, null, null, null);
                break;

            default:
                break;
        }
    }

    /**
     * orderPageType is 1 for an instant order and 2 for a future order, in which case
     * futureOrderDate is set. In distribution mode a store must be chosen first: distributor
     * stores are loaded and shown in StoreSelectionDialog together with the cart, and the chosen
     * store is passed on. Otherwise the store argument is null.
     */
    private void placeOrder(int orderPageType, String futureOrderDate, double salesmanLatitude, double salesmanLongitude) {
        if (mPreference.getBoolean("distribution_mode")) {
            new RetrieveDistributorInfoAsynctask(mActivity.getApplicationContext(), "all_store",
                    1, 600, new ResponseListener<DbDistributorResponse>() {
                @Override
                public void onResponseReceive(DbDistributorResponse dbDistributorResponse) {

                    // Progress is hidden and the button re-enabled as soon as the store list
                    // arrives, because the user now works in the selection dialog. Picking a store
                    // shows progress again before the order is confirmed.
                    mActivity.hideProgressDialog();
                    orderPlaceButton.setEnabled(true);
                    Log.i(TAG, "onResponseReceive: " + dbDistributorResponse.getStores().size());
                    // An empty store list ends the attempt with only a toast.
                    if (!dbDistributorResponse.getStores().isEmpty())
                        new StoreSelectionDialog(mActivity, cartProductsList, dbDistributorResponse.getStores(), new ResponseListener<Stores>() {
                            @Override
                            public void onResponseReceive(Stores selectedStoreInfo) {
                                if (!mActivity.isFinishing()) {
                                    mActivity.showProgressDialog();
                                }
                                placeConfirmOrder(orderPageType, futureOrderDate, salesmanLatitude,
                                        salesmanLongitude, selectedStoreInfo);

                            }

                            @Override
                            public void onError(int code, String msg) {
                                mActivity.hideProgressDialog();
                                orderPlaceButton.setEnabled(true);
                                Toast.makeText(mActivity, "unable to find distributor", Toast.LENGTH_SHORT).show();
                            }
                        }).showStoreSelectionDialog();
                    else
                        Toast.makeText(mActivity, "distributors are not available", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onError(int code, String msg) {
                    mActivity.hideProgressDialog();
                    orderPlaceButton.setEnabled(true);
                    Toast.makeText(mActivity, "unable to find distributor", Toast.LENGTH_SHORT).show();
                }
            }).executeOnExecutor();

        } else {
            placeConfirmOrder(orderPageType, futureOrderDate, salesmanLatitude,
                    salesmanLongitude, null);
        }
    }

    /**
     * Creates the order through OrderPlaceAsynctask. Server steps run only when the local status
     * is "ok" and the resource's sync status is 1; with any other sync status, the activity is
     * notified and the cart cleared at once.
     */
    private void placeConfirmOrder(int orderPageType, String futureOrderDate, double salesmanLatitude, double salesmanLongitude,
                                   Stores selectedStoreInfo) {
        new OrderPlaceAsynctask(mActivity.getApplicationContext(), orderPageType, mResource, futureOrderDate, selectedStoreInfo, salesmanLatitude,
                salesmanLongitude, new ResponseListener<OrderResponse>() {

            @Override
            public void onResponseReceive(OrderResponse localOrderResponse) {
                // A status other than "ok" ends the attempt, restoring the button and hiding
                // progress.
                if (localOrderResponse.getStatus().equalsIgnoreCase("ok")) {
                    if (mResource.getSyncStatus() == 1) {
                        //sync local order to server
                        initiateServerRequest(localOrderResponse);
                    } else {
                        //local order
                        Bundle bundle = new Bundle();
                        // The activity receives result code 1 with the order data. Action 3 then
                        // empties the cart and shows the order-placed toast.
                        bundle.putParcelable("receiver", localOrderResponse.getData());
                        mReceiver.onReceiveResult(1, bundle);
                        cartAction(3, null, 0, null, null, null);
                    }

                } else {
                    mActivity.hideProgressDialog();
                    orderPlaceButton.setEnabled(true);
                    Toast.makeText(mActivity, "unable to place order", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String msg) {
                orderPlaceButton.setEnabled(true);
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor();
    }

    /**
     * Builds the order JSON with the stored user and device ids and sends it through
     * OrderSyncWebServiceHandler. On success it continues with updateResourceState.
     */
    private void initiateServerRequest(OrderResponse localOrderResponse) {
        try {

            String salesmanId = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");

            JSONObject jsonObject;
            // offline_mode selects JsonParser's probable order JSON instead of the regular order
            // JSON. Both take the same order, device id and salesman id.
            if (mPreference.getBoolean("offline_mode")) {
                jsonObject = new JsonParser<>()
                        .genarateProbableOrderJson(localOrderResponse.getData().getOrder(),
                                deviceId,
                                salesmanId);
            } else {
                jsonObject = new JsonParser<>()
                        .genarateOrderJson(localOrderResponse
                                .getData().getOrder(), deviceId, salesmanId);
            }


            new OrderSyncWebServiceHandler(jsonObject, mActivity.getApplicationContext(), mAppController, new ResponseListener<OrderResponseData>() {

                @Override
                public void onResponseReceive(OrderResponseData orderResponseData) {
                    updateResourceState(localOrderResponse);
                }

                @Override
                public void onError(int code, String msg) {

                    // A failed sync still finishes the order on the device when the local status
                    // was "ok", taking the same path as an unsynced order.
                    if (localOrderResponse.getStatus().equalsIgnoreCase("ok")) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("receiver", localOrderResponse.getData());
                        mReceiver.onReceiveResult(1, bundle);
                        cartAction(3, null, 0, null,
                                null, null);
                    } else {
                        mActivity.hideProgressDialog();
                        orderPlaceButton.setEnabled(true);
                        Toast.makeText(mActivity, "unable to place order", Toast.LENGTH_SHORT).show();
                    }

                }
            }).placeOrder();

        } catch (Exception e) {
            // Any exception raised while building or sending the request is reported through
            // buildAndPostException. The button and progress dialog are then reset so the user can
            // try again.
            mActivity.buildAndPostException(mPreference, e);
            orderPlaceButton.setEnabled(true);
            mActivity.hideProgressDialog();
        }
    }

    /**
     * Sends the resource id to UpdateResourceStateWebServiceHandler. Success and error both
     * continue to updateOrderRelatedData, so a failure at this step does not stop the order from
     * finishing.
     */
    private void updateResourceState(OrderResponse localOrderResponse) {
        new UpdateResourceStateWebServiceHandler(mActivity.getApplicationContext(),
                mResource.getResourceId(), mAppController, new ResponseListener<String>() {
            @Override
            public void onResponseReceive(String synBtn) {
                updateOrderRelatedData(localOrderResponse);
            }

            @Override
            public void onError(int code, String msg) {
                updateOrderRelatedData(localOrderResponse);
            }
        }).updateResourceState();

    }

    /**
     * Runs UpdateOrderRelatedDataAsynctask with the local order response. Both callbacks check the
     * local status: on "ok" they notify the Receiver and clear the cart with action 3, otherwise
     * they re-enable the place order button and show a toast.
     */
    private void updateOrderRelatedData(OrderResponse localOrderResponse) {
        new UpdateOrderRelatedDataAsynctask(mActivity.getApplicationContext(),
                localOrderResponse, new ResponseListener<String>() {

            @Override
            public void onResponseReceive(String s) {
                if (localOrderResponse.getStatus().equalsIgnoreCase("ok")) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("receiver", localOrderResponse.getData());
                    mReceiver.onReceiveResult(1, bundle);
                    cartAction(3, null, 0, null,
                            null, null);
                } else {
                    orderPlaceButton.setEnabled(true);
                    Toast.makeText(mActivity, "unable to place order", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(int code, String msg) {
                if (localOrderResponse.getStatus().equalsIgnoreCase("ok")) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("receiver", localOrderResponse.getData());
                    mReceiver.onReceiveResult(1, bundle);
                    cartAction(3, null, 0, null,
                            null, null);
                } else {
                    orderPlaceButton.setEnabled(true);
                    Toast.makeText(mActivity, "unable to place order", Toast.LENGTH_SHORT).show();
                }
            }
        }).executeOnExecutor();
    }

    /**
     * Shows a full-width dialog pinned to the bottom of the window with instant and future order
     * buttons, each starting its own order path.
     */
    private void openOrderTypeSelectionDialog() {
// bottom sheet
        Dialog mBottomSheetDialog = new Dialog(mActivity, R.style.MaterialDialogSheet);
        LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            View view = layoutInflater.inflate(R.layout.dialog_ordertype_option, null);
            Button instantOrderButton = view.findViewById(R.id.instantOrderButton);
            Button futureOrderButton = view.findViewById(R.id.futureOrderButton);

            mBottomSheetDialog.setContentView(view);
            mBottomSheetDialog.setCancelable(true);

            if (mBottomSheetDialog.getWindow() != null) {
                mBottomSheetDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);

            // The dialog is shown only while the activity is not finishing.
            if (mActivity != null && !mActivity.isFinishing())
                mBottomSheetDialog.show();

            instantOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!mActivity.isFinishing()) {
                        mActivity.showProgressDialog();
                    }

                    // Without network, the sheet stays open with a toast so the user can retry. It
                    // is dismissed only after placeOrder has been started.
                    if (mActivity.isLocationTracked()) {
                        if (mActivity.checkNetworkConfig()) {
                            double salesmanLatitude = mActivity.getLocationData().getmLatitude();
                            double salesmanLongitude = mActivity.getLocationData().getmLongitude();
                            placeOrder(1, null, salesmanLatitude, salesmanLongitude);
                            mBottomSheetDialog.dismiss();
                        } else {
                            mActivity.hideProgressDialog();
                            Toast.makeText(mActivity, "oops!! internet connection not available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mActivity.hideProgressDialog();
                    }
                }
            });

            // The future path checks only location. It captures the coordinates now and hands them
            // to the date picker, so the order is placed only once a date is set.
            futureOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mActivity.isLocationTracked()) {
                        double salesmanLatitude = mActivity.getLocationData().getmLatitude();
                        double salesmanLongitude = mActivity.getLocationData().getmLongitude();
                        openFutureOrderCalenderDialog(salesmanLatitude, salesmanLongitude);
                        mBottomSheetDialog.dismiss();

                    } else {
                        mActivity.hideProgressDialog();
                    }

                }
            });
        }
    }

    /**
     * The earliest selectable date is mActivity.getnextDay(). A chosen date is formatted by
     * mActivity.getDateString and sent as a page type 2 order, using the coordinates captured when
     * the future button was tapped.
     */
    private void openFutureOrderCalenderDialog(final double salesmanLatitude, final double salesmanLongitude) {
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        String orderDate = mActivity.getDateString(year, monthOfYear, dayOfMonth);
                        Log.i(TAG, "onDateSet order date: " + orderDate);
                        if (!mActivity.isFinishing()) {
                            mActivity.showProgressDialog();
                        }
                        placeOrder(2, orderDate, salesmanLatitude, salesmanLongitude);
                    }
                }
        );

        dpd.setCancelColor(ContextCompat.getColor(mActivity, R.color.dividerColor));
        dpd.setOkColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        dpd.setOkText("confirm");
        dpd.setMinDate(mActivity.getnextDay());
        dpd.show(mActivity.getSupportFragmentManager(), "datepicker");
    }

    private void getCartProduct() {
        // A progress-bar adapter fills the list until the cart loads, then mAdapter replaces it in
        // both callbacks.
        mRecyclerView.setAdapter(new RecyclerProgressBarAdapter());
        new GetAllProductsInCartAsynctask(mActivity.getApplicationContext(), mResource, new ResponseListener<ArrayList<Products>>() {
            @Override
            public void onResponseReceive(ArrayList<Products> cartProductsList) {
                // The callback parameter shadows the field, so the field is reached through
                // CartFragment.this. Clearing and refilling keeps the list object the adapter was
                // built with.
                CartFragment.this.cartProductsList.clear();
                CartFragment.this.cartProductsList.addAll(cartProductsList);
                mRecyclerView.setAdapter(mAdapter);
                Log.i(TAG, "onResponseReceive cartproduct list: " + CartFragment.this.cartProductsList);
                if (CartFragment.this.cartProductsList != null) {
                    // Both buttons are enabled only when the cart has items, so an empty cart can
                    // be neither ordered nor cleared.
                    if (CartFragment.this.cartProductsList.isEmpty()) {
                        orderPlaceButton.setEnabled(false);
                        clearAllCartDataButton.setEnabled(false);
                    } else {
                        orderPlaceButton.setEnabled(true);
                        clearAllCartDataButton.setEnabled(true);
                    }
                }
                updateHeaderView();
            }

            @Override
            public void onError(int code, String msg) {
                // On error the adapter is still installed, replacing the progress bar, and both
                // buttons stay disabled.
                mRecyclerView.setAdapter(mAdapter);
                orderPlaceButton.setEnabled(false);
                clearAllCartDataButton.setEnabled(false);
            }
        }).executeOnExecutor();
    }

    /**
     * Sends the action code, resource and product to DeleteOrUpdateCartProductAsynctask, then
     * changes the screen only on an "ok" reply. Code 1 removes the item at itemPosition, codes 2
     * and 3 empty the list, code 3 also shows the order-placed toast, and code 4 refreshes one row
     * and leaves edit mode. The three ImageButtons are used only by code 4; the other callers pass
     * null.
     */
    private void cartAction(final int action, final Products selectedProduct,
                            final int itemPosition, final ImageButton increaseButton, final ImageButton decreaseButton, final ImageButton editButton) {
        new DeleteOrUpdateCartProductAsynctask(mActivity.getApplicationContext(), mResource, action, selectedProduct, new ResponseListener<String>() {

            @Override
            public void onResponseReceive(String response) {
                if (response.equalsIgnoreCase("ok")) {
                    mActivity.hideProgressDialog();
                    switch (action) {
                        case 1:
                            // The list entry and the adapter notification use the same position,
                            // so only that row is removed from the view instead of rebuilding the
                            // whole list.
                            cartProductsList.remove(itemPosition);
                            mAdapter.notifyItemRemoved(itemPosition);
                            updateHeaderView();
                            if (mParentFragment != null)
                                mParentFragment.populateCartInfo();
                            break;

                        case 2:
                            clearAllCartDataButton.setEnabled(false);
                            orderPlaceButton.setEnabled(false);
                            cartProductsList.clear();
                            mAdapter.notifyDataSetChanged();
                            updateHeaderView();
                            if (mParentFragment != null)
                                mParentFragment.populateCartInfo();
                            break;

                        case 3:
                            clearAllCartDataButton.setEnabled(false);
                            orderPlaceButton.setEnabled(false);
                            clearAllCartDataButton.setEnabled(false);
                            orderPlaceButton.setEnabled(false);
                            cartProductsList.clear();
                            mAdapter.notifyDataSetChanged();
                            updateHeaderView();
                            if (mParentFragment != null)
                                mParentFragment.populateCartInfo();
                            Toast.makeText(mActivity, "Succesfully Order is placed ", Toast.LENGTH_SHORT).show();
                            break;

                        case 4:
                            // The row is redrawn from the product, which already holds the saved
                            // quantity. The quantity buttons hide and the save icon maps back to
                            // its edit icon, with the mobile variant getting the colorAccent
                            // background.
                            mAdapter.notifyItemChanged(itemPosition);
                            increaseButton.setVisibility(View.GONE);
                            decreaseButton.setVisibility(View.GONE);
                            Drawable saveDrawable = editButton.getDrawable();

                            if (saveDrawable.getConstantState().equals(ContextCompat.getDrawable(mActivity, R.drawable.ic_save).getConstantState())) {
                                editButton.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_edit_cart));
                            } else if (saveDrawable.getConstantState().equals(ContextCompat.getDrawable(mActivity, R.drawable.ic_save_mobile).getConstantState())) {
                                editButton.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_edit_cart_mobile));
                                editButton.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorAccent));
                            } else {
                                editButton.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_edit_cart));
                            }
                            if (mParentFragment != null)
                                mParentFragment.populateCartInfo();
                            break;
                    }
                } else {
                    // A reply other than "ok" leaves the list and icons unchanged and only shows a
                    // toast.
                    Toast.makeText(mActivity, "something went wrong!please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String msg) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor();
    }

    /**
     * Returns the new quantity text: action 1 adds one, and action 2 subtracts one but never goes
     * below 1, showing a toast instead. For example, "3" with action 1 gives "4", "3" with action
     * 2 gives "2", and "1" with action 2 stays "1". Null or empty text, or any other action code,
     * gives "0", and text that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String updateQtyText(String qty, int action) {
        if (qty != null && !qty.isEmpty()) {
            int quantity = Integer.parseInt(qty);
            if (action == 1) {
                return String.valueOf(quantity + 1);
            } else if (action == 2) {
                if (quantity > 1) {
                    Log.i(TAG, "updateQtyText: " + quantity);
                    return String.valueOf(quantity - 1);
                } else {
                    Toast.makeText(mActivity, "cannot decrease item count", Toast.LENGTH_SHORT).show();
                    return String.valueOf(1);
                }
            }
        }
        return "0";
    }

    /**
     * The column header is visible only while the cart holds at least one product. It runs after
     * loading and after cart actions 1, 2 and 3; action 4 does not change the list size.
     */
    private void updateHeaderView() {
        if (cartProductsList != null) {
            if (cartProductsList.isEmpty()) {
                headerLayout.setVisibility(View.GONE);
            } else {
                headerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }
}
