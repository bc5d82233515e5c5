/*
 * Places an order from the cart of one resource, working on the background thread of
 * CoroutineAsyncTask. doInBackground builds an Orders row from the resource, the stored
 * preferences, the order type and the location, then saves it to get a local id. It then turns
 * each cart line into OrderProduct and stock rows, writes the subtotal and serial number back onto
 * the order, and records a notification. The outcome goes to onPostExecute as a result code, and
 * onPostExecute reports to the listener. mOrderResponse is the only data passed from the
 * background step to that callback.
 */
package com.alnotro.travellingsalesman.asynctask.order;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alnotro.travellingsalesman.asynctask.asynctaskcontroller.CoroutineAsyncTask;
import com.alnotro.travellingsalesman.interfaces.ResponseListener;
import com.alnotro.travellingsalesman.model.cart.Cart;
import com.alnotro.travellingsalesman.model.cart.CartProduct;
import com.alnotro.travellingsalesman.model.notifications.Notification;
import com.alnotro.travellingsalesman.model.order.OrderProduct;
import com.alnotro.travellingsalesman.model.order.OrderResponse;
import com.alnotro.travellingsalesman.model.order.Orders;
import com.alnotro.travellingsalesman.model.product.Products;
import com.alnotro.travellingsalesman.model.product.StoreProductInfo;
import com.alnotro.travellingsalesman.model.resources.Resource;
import com.alnotro.travellingsalesman.model.stores.Stores;
import com.alnotro.travellingsalesman.storage.DatabaseHelper;
import com.alnotro.travellingsalesman.storage.SharedPreferenceController;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class OrderPlaceAsynctask extends CoroutineAsyncTask<String, Integer, Integer> {
    private final String TAG = getClass().getSimpleName();
    private ResponseListener<OrderResponse> listener;
    private DatabaseHelper mHelper;
    private int orderType;
    private String orderDate;
    private Resource mResource;
    private SharedPreferenceController mPreference;
    /**
     * Set by doInBackground only on success, and read by onPostExecute only when the code is 1.
     */
    private OrderResponse mOrderResponse;
    private Double mlatitude, mlongitude;
    private Stores mStore;

    /**
     * orderType 1 gives a new order due the next day, and orderType 2 gives a future order due on
     * orderDate. The store and coordinates are copied onto the order as given.
     */
    public OrderPlaceAsynctask(Context context, int orderType, Resource mResource, String orderDate, Stores mStore, Double mlatitude, Double mlongitude, ResponseListener<OrderResponse> aListener) {
        super("OrderPlaceAsynctask");
        this.orderType = orderType;
        this.orderDate = orderDate;
        this.mResource = mResource;
        this.mStore = mStore;
        this.mlatitude = mlatitude;
        this.mlongitude = mlongitude;
        this.listener = aListener;
        mPreference = SharedPreferenceController.getInstance(context);
        mHelper = DatabaseHelper.getInstance(context);
    }


    @Override
    protected Integer doInBackground(String... strings) {
        try {
            Cart cart = mHelper.getCartDaoController().getCartDetail(mResource.getResourceId());
            Orders orders = buildOrderData();
            // A returned id of 0 counts as a failed save: no products or notification are written
            // and the result is code 2.
            int orderId = mHelper.getOrderDaoController().saveOrderData(orders);
            if (orderId != 0) {
                List<Products> productList = mHelper.getCartProductDao().lookupProductsForCart(cart);

                // Must run after the order has its id, because the serial number is built from
                // that id and the row being updated is the one just saved.
                saveOrderData(cart, orderId, orders, productList);

                // With no product list, the notification counts zero products.
                int productCount = 0;
                if (productList != null)
                    productCount = productList.size();
                Notification notification = new Notification().getnotificationData(orders, productCount, "Order", mResource);
                mHelper.getNotificationDao().saveNotificationData(notification);

                mOrderResponse = new OrderResponse();
                mOrderResponse.setStatus("ok");
                mOrderResponse.setData(mOrderResponse.setOrderResponseData(orderId, orders));
                return 1;
            } else return 2;
        } catch (SQLException e) {
            buildAndPostException(e);
            Log.e(TAG, "OrderPlaceAsynctask SQLException: ", e);
            return 3;
        } catch (Exception e) {
            buildAndPostException(e);
            Log.e(TAG, "OrderPlaceAsynctask Exception: ", e);
            return 4;
        }
    }

    @Override
    protected void onPostExecute(Integer integer) {
        // Codes 2, 3 and 4 all reach onError with the same message, and code 4 is passed on as
        // error code 3, so the listener sees both exception paths as one.
        if (integer == 1)
            listener.onResponseReceive(mOrderResponse);
        else if (integer == 2)
            listener.onError(2, "oops!something went wrong..please try after sometime");
        else if (integer == 3)
            listener.onError(3, "oops!something went wrong..please try after sometime");
        else if (integer == 4)
            listener.onError(3, "oops!something went wrong..please try after sometime");
    }

    /**
     * The new order starts with sync status 0. Its unit and consumer come from the stored unit_id
     * and user_id preferences, and its deliverable, resource and customer come from mResource.
     */
    private Orders buildOrderData() {
        Orders orders = new Orders();
        orders.setOrderSyncStatus(0);
        orders.setOrderSource("tsp");
        orders.setUnitId(mPreference.getInt("unit_id"));
        orders.setDeliverableId(mResource.getResourceId());
        orders.setDeliverableType("Resource");
        orders.setOrderCancelCause("");
        orders.setConsumerId(mPreference.getInt("user_id"));
        orders.setConsumerType("user");

        // An orderType other than 1 or 2 leaves the status, status id and delivery date unset.
        if (orderType == 1) {
            orders.setOrderStatusId(1);
            orders.setOrderStatus("New");
            orders.setOrderDelivaryDate(getnextDay());
        } else if (orderType == 2) {
            orders.setOrderStatusId(8);
            orders.setOrderStatus("future_order");
            orders.setOrderDelivaryDate(orderDate);
        }
        orders.setOrderRecordedDate(Calendar.getInstance().getTime());
        orders.setOrderRecordedTime(getRecordedTime());
        orders.setSectionType("dinein");
        orders.setResourceId(mResource.getResourceId());
        orders.setCustomerId(String.valueOf(mResource.getCustomerId()));
        orders.setOrderResourceType(mResource.getResourceType());
        orders.setOrderPlaceLatitude(mlatitude);
        orders.setOrderPlaceLongitude(mlongitude);
        orders.setOrderResourceName(mResource.getResourceName());
        orders.setResourceAddress(mResource.getCustomerAddress());
        Log.i("customerid","buildOrderData resource customer id: "+mResource.getCustomerId());
        return orders;
    }


    /**
     * Does nothing when the product list is null, so the order then gets no serial number or
     * subtotal and is not updated. Otherwise each cart row of each product becomes one
     * OrderProduct, and its subtotal is added to the total; for example, rows of 120.0 and 35.5
     * give 155.5.
     */
    private void saveOrderData(Cart cart, int orderId, Orders orders, List<Products> orderProductList) throws SQLException {
        String userId = String.valueOf(mPreference.getInt("user_id"));
        Double subTotal = 0.0;
        if (orderProductList != null) {
            orders.setOrderSerialNo(buildOrderSerialNo(orderId));
            for (Products products : orderProductList) {
                List<CartProduct> cartProducts = mHelper.getCartProductDao().lookupSingleProductInCart(cart, products);
                for (CartProduct cartProduct : cartProducts) {
                    OrderProduct product = new OrderProduct(cart.getCartId(), orders, products);
                    product.setOrderSyncStatus(0);
                    product.setOrderRecordedDate(Calendar.getInstance().getTime());
                    product.setOrderProductQuantity(cartProduct.getCartProductQuantity());
                    product.setStoreProductQuantity(cartProduct.getStoreProductQuantity());
                    product.setRemarks(cartProduct.getRemarks());
                    product.setOrderSubtotal(cartProduct.getProductSubtotal());
                    subTotal = subTotal + cartProduct.getProductSubtotal();
                    Log.i(TAG,"saveOrderData store prouct qty: "+cartProduct.getStoreProductQuantity());
                    // A stock row is stored only when a store quantity is present and compares as
                    // 0.0 or more, so a null or negative store quantity saves nothing here.
                    if (cartProduct.getStoreProductQuantity() != null) {
                        if (Double.compare(cartProduct.getStoreProductQuantity(), 0.0) >= 0) {
                            StoreProductInfo storeProductInfo;
                            storeProductInfo = new StoreProductInfo(0, cart.getCartId(), cartProduct.getStoreProductQuantity(), products.getProductId(), orders.getDate(), userId);
                            mHelper.getStoreProductQtyDao().saveStoreProductQtyData(storeProductInfo);
                        }
                    }
                    // These setters write to the shared Products object, so a product with several
                    // cart rows ends up holding the last row's quantities and remarks, and that is
                    // what the order's product list carries.
                    products.setRequiredQty(String.valueOf(cartProduct.getCartProductQuantity()));
                    products.setStoreQty(String.valueOf(cartProduct.getStoreProductQuantity()));
                    products.setRemarks(cartProduct.getRemarks());
                    // Without a store, the store id and name stay unset on both the order line and
                    // the product.
                    if (mStore != null) {
                        product.setStoreId(mStore.getStoreId());
                        product.setStoreName(mStore.getStoreName());
                        products.setStoreId(mStore.getStoreId());
                    }
                    mHelper.getOrderProductDao().saveOrderProductData(product);
                }
            }
            orders.setOrderSubtotal(subTotal);
            orders.setOrderProducts(orderProductList);
            // The second write of the order row, which stores the serial number, subtotal and
            // product list on the row saved in doInBackground.
            mHelper.getOrderDaoController().updateOrder(orders);
        }
    }


    /**
     * Joins the unit id, device id and local order id with dashes; for example, unit 5, device
     * "D1" and order 42 give "5-D1-42".
     */
    private String buildOrderSerialNo(int orderid) {
        String serialNo = mPreference.getInt("unit_id") + "-" + mPreference.getString("device_id") + "-" + orderid;
        return serialNo;
    }

    /**
     * Uses the 24-hour clock in the device's default time zone, for example "14:05:09".
     */
    private String getRecordedTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        String time = formatter.format(Calendar.getInstance().getTime());
        return time;
    }


    /**
     * Returns the current time plus one calendar day, formatted as "yyyy-MM-dd HH:mm:ss".
     * Calendar.add carries over into the month and year, so the last day of a month gives the
     * first of the next.
     */
    private String getnextDay() {
        SimpleDateFormat dateStringFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Calendar.getInstance().getTime());
        calendar.add(Calendar.DATE, 1);
        String dateStr = dateStringFormat.format(calendar.getTime());
        return dateStr;
    }

    /**
     * Builds one Crashlytics log line from the url, device_id and USERID preferences plus the
     * exception's text. When the preferences are missing, only the exception text is logged.
     */
    private void buildAndPostException(Exception e) {
        if (mPreference != null) {
            String customName = mPreference.getString("USERID");
            String deviceId = mPreference.getString("device_id");
            String exception = "subdomain" + "--->" + mPreference.getString("url") + "---" + "@device" + "--->" + deviceId + "----" + "@user" + "--->" + customName + "-----" + "exception" + "--->" + e;
            FirebaseCrashlytics.getInstance().log(exception);
        } else {
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }

    @Override
    protected void onPreExecute() {
    }
}
