/*
 * Receives one order from the JSON API through Gson, using each SerializedName key to fill the
 * order header fields, a nested deliverable, the item list and the status log. Besides plain
 * accessors, three getters derive display text: an id label, an item count phrase and a
 * reformatted recorded date and time. Those getters overwrite their backing fields on each call,
 * and the date getter logs parse errors to Crashlytics and Logcat rather than throwing.
 */
package com.alnotro.travellingsalesman.model.order;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.annotations.SerializedName;
import com.alnotro.travellingsalesman.model.product.Products;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OrderData {
    /**
     * Each SerializedName value must match the JSON key exactly, spelling included, or Gson leaves
     * the field at its default.
     */
    @SerializedName("id")
    private Integer orderId;
    @SerializedName("order_sr_no")
    private String orderSerialNo;
    @SerializedName("unit_id")
    private int unitId;
    @SerializedName("deliverable_id")
    private int deliverableId;
    @SerializedName("deliverable_type")
    private String deliverableType;
    /**
     * Arrives as an int flag; a missing key leaves it at 0.
     */
    @SerializedName("trash")
    private int trash;
    @SerializedName("cancel_cause")
    private String orderCancelCause;
    /**
     * The key is spelled delivary_date, so the JSON must use this same spelling.
     */
    @SerializedName("delivary_date")
    private String orderDelivaryDate;
    @SerializedName("consumer_id")
    private int consumerId;
    @SerializedName("consumer_type")
    private String consumerType;
    @SerializedName("source")
    private String orderSource;
    @SerializedName("resource_type")
    private String orderResourceType;
    /**
     * Money amounts are Double objects, so a missing key leaves them null and callers must check
     * before unboxing.
     */
    @SerializedName("order_subtotal")
    private Double orderSubtotal;
    @SerializedName("order_total_without_tax")
    private Double orderTotalWithoutTax;
    @SerializedName("total_tax")
    private Double orderTotalTax;

    /**
     * Status comes both as a numeric id and as text under separate keys, and nothing here keeps
     * the two in step.
     */
    @SerializedName("order_status_id")
    private int orderStatusId;
    @SerializedName("order_status")
    private String orderStatus;
    @SerializedName("recorded_date")
    private String orderRecordedDate;

    @SerializedName("recorded_time")
    private String orderRecordedTime;

    @SerializedName("delivary_time")
    private String orderDelivaryTime;

    @SerializedName("consumer_name")
    private String consumerName;

    /**
     * Without an annotation, Gson matches this field by its own name, resourceId.
     */
    private Integer resourceId;
    @SerializedName("billed")
    private int billedStatus;
    @SerializedName("settlement_status")
    private int settlementStatus;

    /**
     * Also matched by its field name, customerId, since it has no annotation.
     */
    private String customerId;
    @SerializedName("currency")
    private String currency;
    @SerializedName("section_type")
    private String sectionType;

    /**
     * Where the order was placed; Double so that absent keys stay null.
     */
    @SerializedName("latitude")
    private Double orderPlaceLatitude;
    @SerializedName("longitude")
    private Double orderPlaceLongitude;

    /**
     * Nested JSON object under the key deliverable, parsed into DeliverableData.
     */
    @SerializedName("deliverable")
    private DeliverableData deliverableData;
    /**
     * Both lists start empty, so their getters return a non-null list unless the JSON holds null
     * or a setter passes null.
     */
    @SerializedName("order_items")
    private ArrayList<Products> orderItems = new ArrayList<>();
    @SerializedName("order_status_logs")
    private ArrayList<OrderStatusLog> orderStatusLog = new ArrayList<>();
    /**
     * Written by the display getters below; each call recomputes them, so values set any other way
     * are replaced on the next read.
     */
    private String orderIdString, orderItemQty;
    /**
     * Plain UI flag with no annotation, so Gson matches it by the field name showOrderItem.
     */
    private boolean showOrderItem;
    private String orderDate;

    /**
     * Gson fills the fields after this empty constructor; nothing is set here, so only the two
     * lists start non-null.
     */
    public OrderData() {
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getOrderSerialNo() {
        return orderSerialNo;
    }

    public void setOrderSerialNo(String orderSerialNo) {
        this.orderSerialNo = orderSerialNo;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getDeliverableId() {
        return deliverableId;
    }

    public void setDeliverableId(int deliverableId) {
        this.deliverableId = deliverableId;
    }

    public String getDeliverableType() {
        return deliverableType;
    }

    public void setDeliverableType(String deliverableType) {
        this.deliverableType = deliverableType;
    }

    public int getTrash() {
        return trash;
    }

    public void setTrash(int trash) {
        this.trash = trash;
    }

    public String getOrderCancelCause() {
        return orderCancelCause;
    }

    public void setOrderCancelCause(String orderCancelCause) {
        this.orderCancelCause = orderCancelCause;
    }

    public String getOrderDelivaryDate() {
        return orderDelivaryDate;
    }

    public void setOrderDelivaryDate(String orderDelivaryDate) {
        this.orderDelivaryDate = orderDelivaryDate;
    }

    public int getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(int consumerId) {
        this.consumerId = consumerId;
    }

    public String getConsumerType() {
        return consumerType;
    }

    public void setConsumerType(String consumerType) {
        this.consumerType = consumerType;
    }

    public String getOrderResourceType() {
        return orderResourceType;
    }

    public void setOrderResourceType(String orderResourceType) {
        this.orderResourceType = orderResourceType;
    }

    public Double getOrderSubtotal() {
        return orderSubtotal;
    }

    public void setOrderSubtotal(Double orderSubtotal) {
        this.orderSubtotal = orderSubtotal;
    }

    public Double getOrderTotalWithoutTax() {
        return orderTotalWithoutTax;
    }

    public void setOrderTotalWithoutTax(Double orderTotalWithoutTax) {
        this.orderTotalWithoutTax = orderTotalWithoutTax;
    }

    public Double getOrderTotalTax() {
        return orderTotalTax;
    }

    public void setOrderTotalTax(Double orderTotalTax) {
        this.orderTotalTax = orderTotalTax;
    }

    public int getOrderStatusId() {
        return orderStatusId;
    }

    public void setOrderStatusId(int orderStatusId) {
        this.orderStatusId = orderStatusId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderRecordedDate() {
        return orderRecordedDate;
    }

    public void setOrderRecordedDate(String orderRecordedDate) {
        this.orderRecordedDate = orderRecordedDate;
    }

    public String getOrderRecordedTime() {
        return orderRecordedTime;
    }

    public void setOrderRecordedTime(String orderRecordedTime) {
        this.orderRecordedTime = orderRecordedTime;
    }

    public String getOrderDelivaryTime() {
        return orderDelivaryTime;
    }

    public void setOrderDelivaryTime(String orderDelivaryTime) {
        this.orderDelivaryTime = orderDelivaryTime;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public int getBilledStatus() {
        return billedStatus;
    }

    public void setBilledStatus(int billedStatus) {
        this.billedStatus = billedStatus;
    }

    public int getSettlementStatus() {
        return settlementStatus;
    }

    public void setSettlementStatus(int settlementStatus) {
        this.settlementStatus = settlementStatus;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSectionType() {
        return sectionType;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public Double getOrderPlaceLatitude() {
        return orderPlaceLatitude;
    }

    public void setOrderPlaceLatitude(Double orderPlaceLatitude) {
        this.orderPlaceLatitude = orderPlaceLatitude;
    }

    public Double getOrderPlaceLongitude() {
        return orderPlaceLongitude;
    }

    public void setOrderPlaceLongitude(Double orderPlaceLongitude) {
        this.orderPlaceLongitude = orderPlaceLongitude;
    }

    public DeliverableData getDeliverableData() {
        return deliverableData;
    }

    public void setDeliverableData(DeliverableData deliverableData) {
        this.deliverableData = deliverableData;
    }

    public ArrayList<Products> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(ArrayList<Products> orderItems) {
        this.orderItems = orderItems;
    }

    public ArrayList<OrderStatusLog> getOrderStatusLog() {
        return orderStatusLog;
    }

    public void setOrderStatusLog(ArrayList<OrderStatusLog> orderStatusLog) {
        this.orderStatusLog = orderStatusLog;
    }

    /**
     * Builds a label from the id, so 42 gives "# 42"; a null id gives an empty string.
     */
    public String getOrderIdString() {
        orderIdString = "";
        if (orderId != null) {
            orderIdString = "# " + orderId;
        }
        return orderIdString;
    }

    /**
     * Picks the noun by list size: 3 gives "3 Items", 1 gives "1 Item", and 0 or a null list gives
     * "0 Item". A size is never negative, so the three branches cover every non-null list.
     */
    public String getOrderItemQty() {
        orderItemQty = "0 Item";
        if (orderItems != null) {
            if (orderItems.size() > 1) {
                orderItemQty = orderItems.size() + " Items";
            } else if (orderItems.size() == 1) {
                orderItemQty = orderItems.size() + " Item";
            } else if (orderItems.size() == 0) {
                orderItemQty = orderItems.size() + " Item";
            }
        }

        return orderItemQty;
    }

    /**
     * Joins the recorded date and time, parses them as dd-MM-yyyy hh:mm a and reformats them as
     * dd.MM.yyyy HH:mm a; the result is empty when either part is null or parsing fails.
     */
    public String getOrderDate() {
        orderDate = "";
        try {
            // Both parts are needed; a date without a time yields an empty string.
            if (orderRecordedDate != null && orderRecordedTime != null) {
                // The single space matches the one between date and time in the parse pattern.
                String date_ = orderRecordedDate + " " + orderRecordedTime;
                // Parsing uses the default locale, so the AM or PM marker must match that locale's
                // text, or parse throws and the result stays empty.
                Date date = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault()).parse(date_);
                // HH prints a 24-hour clock next to the marker, so 02:30 PM comes out as 14:30 PM;
                // this formatter also uses the default locale.
                orderDate = new SimpleDateFormat("dd.MM.yyyy HH:mm a").format(date);
            }
        } catch (Exception e) {
            // Errors are logged to Crashlytics and Logcat rather than rethrown, so callers always
            // get a string.
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e("Orders", "getOrderDate: ", e);
        }
        return orderDate;
    }

    public boolean isShowOrderItem() {
        return showOrderItem;
    }

    public void setShowOrderItem(boolean showOrderItem) {
        this.showOrderItem = showOrderItem;
    }
}
