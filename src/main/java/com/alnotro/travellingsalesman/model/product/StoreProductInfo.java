/*
 * Holds one stock record for a product, stored as a row of the store_product table through ORMLite
 * and read from or written to JSON through Gson. The annotations pair each JSON key with a column,
 * so a parsed record can be saved without remapping. The id and syncStatus fields have no
 * SerializedName, so Gson uses their field names as keys. Rows are built either empty, for the
 * libraries to fill, or through the full constructor, which leaves the id for the database to
 * assign.
 */
package com.alnotro.travellingsalesman.model.product;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "store_product")
public class StoreProductInfo {

    /**
     * The id stays null until the row is inserted, because generatedId lets the database assign
     * the key; the full constructor never sets it.
     */
    @DatabaseField(canBeNull = false,generatedId = true, columnName = "store_product_id")
    private Integer id;

    @DatabaseField(canBeNull = false ,columnName = "sync_status")
    private int syncStatus;

    @SerializedName("resource_id")
    @DatabaseField(columnName = "resource_id")
    private Integer resourceId;

    /**
     * The JSON key stock and the column store_product_quantity differ, so a response's stock value
     * lands in this column.
     */
    @SerializedName("stock")
    @DatabaseField(columnName = "store_product_quantity")
    private Double storeProductQuantity;

    @SerializedName("product_id")
    @DatabaseField(columnName = "product_id")
    private Integer menuProductId;

    /**
     * The value from the recorded_at key is kept as the raw string, with no date parsing here.
     */
    @SerializedName("recorded_at")
    @DatabaseField(columnName = "recorded_date")
    private String recordedDate;

    @SerializedName("user_id")
    @DatabaseField(columnName = "user_id")
    private String userId;

    /**
     * ORMLite needs a no-argument constructor to build objects when it reads rows.
     */
    public StoreProductInfo() {

    }

    public StoreProductInfo(int syncStatus,Integer resourceId, Double storeProductQuantity,
                            Integer menuProductId,
                            String recordedDate, String userId) {
        this.syncStatus = syncStatus;
        this.resourceId = resourceId;
        this.storeProductQuantity = storeProductQuantity;
        this.menuProductId = menuProductId;
        this.recordedDate = recordedDate;
        this.userId = userId;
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

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public Double getStoreProductQuantity() {
        return storeProductQuantity;
    }

    public void setStoreProductQuantity(Double storeProductQuantity) {
        this.storeProductQuantity = storeProductQuantity;
    }

    public Integer getMenuProductId() {
        return menuProductId;
    }

    public void setMenuProductId(Integer menuProductId) {
        this.menuProductId = menuProductId;
    }

    public String getRecordedDate() {
        return recordedDate;
    }

    public void setRecordedDate(String recordedDate) {
        this.recordedDate = recordedDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "StoreProductInfo{" +
                "id=" + id +
                ", syncStatus=" + syncStatus +
                ", resourceId=" + resourceId +
                ", storeProductQuantity=" + storeProductQuantity +
                ", menuProductId=" + menuProductId +
                ", recordedDate='" + recordedDate + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
