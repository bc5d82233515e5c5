/*
 * Holds one sales order as a single object that is stored as an ORMLite row in the "orders" table,
 * filled from JSON through Gson's SerializedName mappings, and passed between Android components
 * as a Parcelable. Most fields are plain get/set pairs; the order total and the order date are
 * instead recomputed from orderSubtotal and orderRecordedDate each time their getters run. The
 * Parcel constructor and writeToParcel must read and write the same fields in the same order, and
 * each nullable boxed field is preceded by a presence byte. Orders sort by descending local order
 * id.
 */
package com.alnotro.travellingsalesman.model.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alnotro.travellingsalesman.model.product.Products;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/**
 * Implements Comparable so that sorting a list of orders puts the highest orderId first, and
 * Parcelable so that the full set of parcelled fields can travel through an Intent or Bundle.
 */
@DatabaseTable(tableName = "orders")
public class Orders implements Parcelable, Comparable<Orders> {

    /**
     * Local primary key generated by ORMLite when the row is created; it stays null on an object
     * that has not yet been inserted, which is why it is boxed and parcelled behind a presence
     * byte.
     */
    @SerializedName("id")
    @DatabaseField(generatedId = true, columnName = "order_id", canBeNull = false)
    private Integer orderId;

    /**
     * This field and the other columns without a SerializedName (serial number, sync status,
     * resource id, customer id, resource name and address) have no explicit JSON name.
     */
    @DatabaseField(columnName = "server_order_id")
    private Integer serverOrderId;

    @DatabaseField(columnName = "order_serial_no")
    private String orderSerialNo;

    /**
     * Declared not-null in the table, but as a primitive int it defaults to 0 when never set.
     */
    @DatabaseField(columnName = "sync_status", canBeNull = false)
    private int orderSyncStatus;

    @SerializedName("source")
    @DatabaseField(columnName = "order_source_name")
    private String orderSource;

    @SerializedName("unit_id")
    @DatabaseField(columnName = "outlet_id")
    private int unitId;

    @SerializedName("deliverable_id")
    @DatabaseField(columnName = "deliverable_id")
    private int deliverableId;

    @SerializedName("deliverable_type")
    @DatabaseField(columnName = "deliverable_type")
    private String deliverableType;

    /**
     * Like orderTotalWithoutTax, orderTotalTax and currency, this is mapped from JSON only and has
     * no DatabaseField, so it is not kept in the table and comes back at its default after a
     * database read.
     */
    @SerializedName("trash")
    private int trash;

    @SerializedName("cancel_cause")
    @DatabaseField(columnName = "cancel_cause")
    private String orderCancelCause;


    @SerializedName("delivary_date")
    @DatabaseField(columnName = "delivary_date")
    private String orderDelivaryDate;

    @SerializedName("consumer_id")
    @DatabaseField(columnName = "consumer_id")
    private int consumerId;

    @SerializedName("consumer_type")
    @DatabaseField(columnName = "consumer_type")
    private String consumerType;

    @SerializedName("resource_type")
    @DatabaseField(columnName = "resource_type")
    private String orderResourceType;

    @SerializedName("order_subtotal")
    @DatabaseField(columnName = "order_subtotal")
    private Double orderSubtotal;

    @SerializedName("order_total_without_tax")
    private Double orderTotalWithoutTax;

    @SerializedName("total_tax")
    private Double orderTotalTax;

    @SerializedName("order_status_id")
    @DatabaseField(columnName = "order_status_id")
    private int orderStatusId;

    @SerializedName("order_status")
    @DatabaseField(columnName = "order_status")
    private String orderStatus;

    /**
     * ORMLite stores this Date as text in the yyyy-MM-dd HH:mm:ss pattern; getDate formats with
     * the same pattern, while getOrderDate uses a dotted day-first pattern for display.
     */
    @SerializedName("recorded_date")
    @DatabaseField(columnName = "recorded_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    private Date orderRecordedDate;

    @SerializedName("recorded_time")
    @DatabaseField(columnName = "recorded_time")
    private String orderRecordedTime;

    @SerializedName("delivary_time")
    @DatabaseField(columnName = "delivary_time")
    private String orderDelivaryTime;

    @SerializedName("consumer_name")
    @DatabaseField(columnName = "consumer_name")
    private String consumerName;

    @DatabaseField(columnName = "resource_id")
    private Integer resourceId;

    @DatabaseField(columnName = "customer_id")
    private String customerId;

    @SerializedName("currency")
    private String currency;

    @SerializedName("section_type")
    @DatabaseField(columnName = "section_type")
    private String sectionType;

    @SerializedName("latitude")
    @DatabaseField(columnName = "order_pleace_latitude")
    private Double orderPlaceLatitude;

    @SerializedName("longitude")
    @DatabaseField(columnName = "order_place_longitude")
    private Double orderPlaceLongitude;

    /**
     * Has no DatabaseField and is not written to the Parcel, so the product list is lost both
     * after a database read and after parcelling.
     */
    private Collection<Products> orderProducts;

    @DatabaseField(columnName = "resource_name")
    private String orderResourceName;

    @DatabaseField(columnName = "resource_address")
    private String resourceAddress;

    /**
     * orderTotal and orderDate are overwritten by their getters on every call, so a value set
     * through their setters only survives until the next get; writeToParcel sends whatever the
     * last getter or setter left here.
     */
    private String orderTotal;
    private String orderDate;

    public Orders() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any field added or moved on one
     * side must be matched on the other, or every later value is read from the wrong position.
     */
    protected Orders(Parcel in) {
        // A presence byte of 0 means the writer saw null and wrote no value, so nothing more is
        // read for this field.
        if (in.readByte() == 0) {
            orderId = null;
        } else {
            orderId = in.readInt();
        }
        if (in.readByte() == 0) {
            serverOrderId = null;
        } else {
            serverOrderId = in.readInt();
        }
        orderSerialNo = in.readString();
        orderSyncStatus = in.readInt();
        orderSource = in.readString();
        unitId = in.readInt();
        deliverableId = in.readInt();
        deliverableType = in.readString();
        trash = in.readInt();
        orderCancelCause = in.readString();
        orderDelivaryDate = in.readString();
        consumerId = in.readInt();
        consumerType = in.readString();
        orderResourceType = in.readString();
        if (in.readByte() == 0) {
            orderSubtotal = null;
        } else {
            orderSubtotal = in.readDouble();
        }
        if (in.readByte() == 0) {
            orderTotalWithoutTax = null;
        } else {
            orderTotalWithoutTax = in.readDouble();
        }
        if (in.readByte() == 0) {
            orderTotalTax = null;
        } else {
            orderTotalTax = in.readDouble();
        }
        orderStatusId = in.readInt();
        orderStatus = in.readString();
        if (in.readByte() == 0) {
            orderRecordedDate = null;
        } else {
            // The date travels as epoch milliseconds from getTime, so time zone does not affect
            // the round trip.
            orderRecordedDate = new Date(in.readLong());
        }
        orderRecordedTime = in.readString();
        orderDelivaryTime = in.readString();
        consumerName = in.readString();
        if (in.readByte() == 0) {
            resourceId = null;
        } else {
            resourceId = in.readInt();
        }
        customerId = in.readString();
        currency = in.readString();
        sectionType = in.readString();
        if (in.readByte() == 0) {
            orderPlaceLatitude = null;
        } else {
            orderPlaceLatitude = in.readDouble();
        }
        if (in.readByte() == 0) {
            orderPlaceLongitude = null;
        } else {
            orderPlaceLongitude = in.readDouble();
        }
        orderResourceName = in.readString();
        resourceAddress = in.readString();
        orderTotal = in.readString();
        orderDate = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild Orders from a Parcel; the field must be public, static
     * and named CREATOR for that lookup to work.
     */
    public static final Creator<Orders> CREATOR = new Creator<Orders>() {
        @Override
        public Orders createFromParcel(Parcel in) {
            return new Orders(in);
        }

        @Override
        public Orders[] newArray(int size) {
            return new Orders[size];
        }
    };

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getServerOrderId() {
        return serverOrderId;
    }

    public void setServerOrderId(Integer serverOrderId) {
        this.serverOrderId = serverOrderId;
    }

    public String getOrderSerialNo() {
        return orderSerialNo;
    }

    public void setOrderSerialNo(String orderSerialNo) {
        this.orderSerialNo = orderSerialNo;
    }

    public int getOrderSyncStatus() {
        return orderSyncStatus;
    }

    public void setOrderSyncStatus(int orderSyncStatus) {
        this.orderSyncStatus = orderSyncStatus;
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

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getOrderDelivaryDate() {
        return orderDelivaryDate;
    }

    public void setOrderDelivaryDate(String orderDelivaryDate) {
        this.orderDelivaryDate = orderDelivaryDate;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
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

    public Date getOrderRecordedDate() {
        return orderRecordedDate;
    }

    public void setOrderRecordedDate(Date orderRecordedDate) {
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

    public Collection<Products> getOrderProducts() {
        return orderProducts;
    }

    public void setOrderProducts(Collection<Products> orderProducts) {
        this.orderProducts = orderProducts;
    }

    public String getOrderResourceName() {
        return orderResourceName;
    }

    public void setOrderResourceName(String orderResourceName) {
        this.orderResourceName = orderResourceName;
    }

    public String getResourceAddress() {
        return resourceAddress;
    }

    public void setResourceAddress(String resourceAddress) {
        this.resourceAddress = resourceAddress;
    }

    /**
     * Derives the total from orderSubtotal each call and caches it in the orderTotal field. For a
     * subtotal of 10.456 the result is "10.46"; for 12.5 it is "12.5" and for 3.0 it is "3.0",
     * because String.valueOf of a double does not pad to two decimals. A null subtotal gives
     * "0.00".
     */
    public String getOrderTotal() {
        // Resetting to the empty string means that if rounding throws, the caught exception leaves
        // an empty total rather than a previous value.
        orderTotal = "";
        try {

            if (orderSubtotal != null) {
                 orderTotal = String.valueOf(roundTwoDecimals(orderSubtotal));
            } else {
                orderTotal = "0.00";
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e("Orders", "getOrderTotal: ", e);
        }

        return orderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    /**
     * Formats orderRecordedDate as day.month.year hours:minutes:seconds for display and stores the
     * result in the orderDate field; a null recorded date yields the empty string.
     */
    public String getOrderDate() {
        orderDate = "";
        try {
            if (orderRecordedDate != null) {
                // SimpleDateFormat without an explicit locale or time zone uses the device
                // defaults, so the displayed time follows the device's current time zone.
                SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                orderDate = formatter.format(orderRecordedDate);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e("Orders", "getOrderDate: ", e);
        }

        return orderDate;
    }

    /**
     * Formats orderRecordedDate in the same yyyy-MM-dd HH:mm:ss pattern that the database column
     * uses, returning a local value rather than touching the orderDate field. If formatting
     * throws, the catch logs it under the getOrderDate tag and the empty string is returned.
     */
    public String getDate() {
        String orderDate = "";
        try {
            SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            orderDate =    inFormat.format(orderRecordedDate);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            Log.e("Orders", "getOrderDate: ", e);
        }

        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    /**
     * Rounds to at most two fractional digits by formatting with the "#.##" pattern and parsing
     * the text back. DecimalFormat's default half-even rounding applies, and trailing zeros are
     * dropped, so 10.456 becomes 10.46 and 7.10 becomes 7.1.
     */
    private double roundTwoDecimals(double d) {
        // Fixed locale so the formatted text always parses back with Double.valueOf
        DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        // Double.valueOf needs a dot as the decimal separator; with a locale that formats a comma
        // this parse would throw, and that is the reason the US symbols are passed above.
        return Double.valueOf(twoDForm.format(d));
    }

    /**
     * Subtracts this id from the other order's id to sort in descending order: with this id 5 and
     * the other 9 the result is 4, so this order sorts after the other one. Both ids must be
     * non-null, since auto-unboxing a null Integer throws NullPointerException.
     */
    @Override
    public int compareTo(Orders o) {

        return o.getOrderId() - getOrderId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the same order the Parcel constructor reads them. Each boxed Integer,
     * Double or Date gets a presence byte, 0 for null and 1 followed by the value, because
     * writeInt, writeDouble and writeLong cannot carry null. Strings need no flag since
     * writeString already handles null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (orderId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(orderId);
        }
        if (serverOrderId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(serverOrderId);
        }
        parcel.writeString(orderSerialNo);
        parcel.writeInt(orderSyncStatus);
        parcel.writeString(orderSource);
        parcel.writeInt(unitId);
        parcel.writeInt(deliverableId);
        parcel.writeString(deliverableType);
        parcel.writeInt(trash);
        parcel.writeString(orderCancelCause);
        parcel.writeString(orderDelivaryDate);
        parcel.writeInt(consumerId);
        parcel.writeString(consumerType);
        parcel.writeString(orderResourceType);
        if (orderSubtotal == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(orderSubtotal);
        }
        if (orderTotalWithoutTax == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(orderTotalWithoutTax);
        }
        if (orderTotalTax == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(orderTotalTax);
        }
        parcel.writeInt(orderStatusId);
        parcel.writeString(orderStatus);
        if (orderRecordedDate == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            // Written as epoch milliseconds so the constructor can rebuild the Date with new
            // Date(long).
            parcel.writeLong(orderRecordedDate.getTime());
        }
        parcel.writeString(orderRecordedTime);
        parcel.writeString(orderDelivaryTime);
        parcel.writeString(consumerName);
        if (resourceId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(resourceId);
        }
        parcel.writeString(customerId);
        parcel.writeString(currency);
        parcel.writeString(sectionType);
        if (orderPlaceLatitude == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(orderPlaceLatitude);
        }
        if (orderPlaceLongitude == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(orderPlaceLongitude);
        }
        parcel.writeString(orderResourceName);
        parcel.writeString(resourceAddress);
        // These two fields hold whatever was last cached or set; the getters are not called here,
        // so an order whose getters were never called parcels null for both.
        parcel.writeString(orderTotal);
        parcel.writeString(orderDate);
    }
}
