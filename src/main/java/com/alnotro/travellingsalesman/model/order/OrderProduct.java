/*
 * Maps one product line of an order to a row of the ORMLite table order_product, linking an Orders
 * row and a Products row through foreign-key columns and carrying quantity, subtotal, stock
 * quantity, store, remarks and a sync flag. The three-argument constructor sets the resource and
 * both links, and the setters fill the rest before the row is saved; toString prints every field,
 * including the linked objects.
 */
package com.alnotro.travellingsalesman.model.order;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alnotro.travellingsalesman.model.product.Products;

import java.util.Date;

@DatabaseTable(tableName = "order_product")
public class OrderProduct {

    /**
     * Filled by the database on insert; null before then.
     */
    @DatabaseField(generatedId = true, canBeNull = false, columnName = "order_product_id")
    private Integer id;
    /**
     * Declared not null, so the quantity must be set before insert or the database rejects the
     * row; the three-argument constructor does not set it.
     */
    @DatabaseField(canBeNull = false, columnName = "order_quantity")
    private Double orderProductQuantity;
    @DatabaseField(columnName = "order_subtotal")
    private Double orderSubtotal;
    @DatabaseField(columnName = "store_product_quantity")
    private Double storeProductQuantity;
    /**
     * Stored as text in yyyy-MM-dd HH:mm:ss, so milliseconds are lost when the value is read back.
     */
    @DatabaseField(columnName = "recorded_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    private Date orderRecordedDate;

    @DatabaseField(columnName = "remarks")
    private String remarks;

    /**
     * A primitive int, so an unset status is saved as 0.
     */
    @DatabaseField(canBeNull = false, columnName = "sync_status")
    private int orderSyncStatus;

    @DatabaseField(columnName = "store_id")
    private Integer storeId;
    @DatabaseField(columnName = "store_name")
    private String storeName;

    @DatabaseField(columnName = "resource_id")
    private Integer resourceId;

    /**
     * Foreign field: only the order's id goes into order_id, and on read ORMLite fills just that
     * id in the Orders object unless it is refreshed.
     */
    @DatabaseField(columnName = "order_id", foreign = true)
    private Orders order;

    /**
     * Works like order: product_id holds the Products id, and a read gives a Products object with
     * only its id set.
     */
    @DatabaseField(columnName = "product_id", foreign = true)
    private Products products;

    public OrderProduct() {
    }

    /**
     * Sets the owner and both links; the quantity, dates and sync status stay at their defaults.
     */
    public OrderProduct(Integer resourceId, Orders order, Products products) {
        this.resourceId = resourceId;
        this.order = order;
        this.products = products;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getOrderSyncStatus() {
        return orderSyncStatus;
    }

    public void setOrderSyncStatus(int orderSyncStatus) {
        this.orderSyncStatus = orderSyncStatus;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public Double getOrderProductQuantity() {
        return orderProductQuantity;
    }

    public void setOrderProductQuantity(Double orderProductQuantity) {
        this.orderProductQuantity = orderProductQuantity;
    }

    public Double getOrderSubtotal() {
        return orderSubtotal;
    }

    public void setOrderSubtotal(Double orderSubtotal) {
        this.orderSubtotal = orderSubtotal;
    }

    public Double getStoreProductQuantity() {
        return storeProductQuantity;
    }

    public void setStoreProductQuantity(Double storeProductQuantity) {
        this.storeProductQuantity = storeProductQuantity;
    }

    public Date getOrderRecordedDate() {
        return orderRecordedDate;
    }

    public void setOrderRecordedDate(Date orderRecordedDate) {
        this.orderRecordedDate = orderRecordedDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public Orders getOrder() {
        return order;
    }

    public void setOrder(Orders order) {
        this.order = order;
    }

    public Products getProducts() {
        return products;
    }

    public void setProducts(Products products) {
        this.products = products;
    }

    /**
     * Calls toString on the linked order and products too, so their output nests inside this one.
     */
    @Override
    public String toString() {
        return "OrderProduct{" +
                "id=" + id +
                ", orderSyncStatus=" + orderSyncStatus +
                ", resourceId=" + resourceId +
                ", orderProductQuantity=" + orderProductQuantity +
                ", orderSubtotal=" + orderSubtotal +
                ", storeProductQuantity=" + storeProductQuantity +
                ", orderRecordedDate=" + orderRecordedDate +
                ", remarks='" + remarks + '\'' +
                ", storeId=" + storeId +
                ", storeName='" + storeName + '\'' +
                ", order=" + order +
                ", products=" + products +
                '}';
    }
}
