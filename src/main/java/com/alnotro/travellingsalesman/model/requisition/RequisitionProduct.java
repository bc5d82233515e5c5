/*
 * Maps one requested product quantity for a store to a row in the requisition_products table. Each
 * row links by foreign key to its parent Requisitions record and to a DistributorProducts record.
 * It also carries a sync status and a date stamp stored as formatted text.
 */
package com.alnotro.travellingsalesman.model.requisition;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;

import java.util.Date;

@DatabaseTable(tableName = "requisition_products")
public class RequisitionProduct {

    @DatabaseField(columnName = "requisition_product_id", generatedId = true, canBeNull = false)
    private Integer id;

    /**
     * A primitive int, so a new object starts with 0 until setSyncStatus is called.
     */
    @DatabaseField(columnName = "sync_status", canBeNull = false)
    private int syncStatus;

    @DatabaseField(columnName = "store_id")
    private Integer storeId;

    /**
     * The column rejects null, so a quantity must be set before the row is created; the
     * three-argument constructor leaves it null.
     */
    @DatabaseField(columnName = "requisition_quantity", canBeNull = false)
    private Double requisitionQuantity;

    /**
     * Saved as text in this pattern rather than as a numeric timestamp, so anything finer than a
     * second is lost on a save and reload.
     */
    @DatabaseField(columnName = "recorded_date", dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    private Date recordedDate;

    @DatabaseField(columnName = "remarks")
    private String remarks;

    @DatabaseField(columnName = "store_name")
    private String storeName;

    /**
     * Without foreignAutoRefresh, a queried row gets a Requisitions object with only its id filled
     * in until it is refreshed through its own DAO.
     */
    @DatabaseField(foreign = true, columnName = "requisition_id")
    private Requisitions requisition;

    /**
     * As with requisition, only the key column is stored here, and a loaded object carries just
     * the id until it is refreshed.
     */
    @DatabaseField(foreign = true, columnName = "distributor_product_id")
    private DistributorProducts products;

    public RequisitionProduct() {
    }

    /**
     * Sets only the store id and the two links, leaving quantity, date, remarks and store name for
     * the setters.
     */
    public RequisitionProduct(Integer storeId, Requisitions requisition, DistributorProducts products) {
        this.storeId = storeId;
        this.requisition = requisition;
        this.products = products;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public Double getRequisitionQuantity() {
        return requisitionQuantity;
    }

    public void setRequisitionQuantity(Double requisitionQuantity) {
        this.requisitionQuantity = requisitionQuantity;
    }

    public Date getRecordedDate() {
        return recordedDate;
    }

    public void setRecordedDate(Date recordedDate) {
        this.recordedDate = recordedDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public Requisitions getRequisition() {
        return requisition;
    }

    public void setRequisition(Requisitions requisition) {
        this.requisition = requisition;
    }

    public DistributorProducts getProducts() {
        return products;
    }

    public void setProducts(DistributorProducts products) {
        this.products = products;
    }

    @Override
    public String toString() {
        // Calls toString on both linked objects, so the output depends on what those classes print
        // and on whether they have been refreshed.
        return "RequisitionProduct{" +
                "id=" + id +
                ", syncStatus=" + syncStatus +
                ", storeId=" + storeId +
                ", requisitionQuantity=" + requisitionQuantity +
                ", recordedDate=" + recordedDate +
                ", remarks='" + remarks + '\'' +
                ", storeName='" + storeName + '\'' +
                ", requisition=" + requisition +
                ", products=" + products +
                '}';
    }
}
