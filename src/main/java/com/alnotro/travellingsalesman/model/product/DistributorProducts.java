/*
 * Describes one distributor product that is both a Gson-mapped JSON record and an ORMLite row in
 * the distributor_products table, keyed by distributor_product_id. Some JSON keys differ from
 * their column names: basic_unit is stored as product_basic_unit and product_image as
 * product_image_name. getProductWithColumnValue rebuilds a product from a raw string row and fills
 * defaults for a blank price or stock status.
 */
package com.alnotro.travellingsalesman.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "distributor_products")
public class DistributorProducts {

    /**
     * This is the table's primary key (id = true) and cannot be null, so every stored product
     * needs it; the value comes from the JSON id key.
     */
    @Expose
    @SerializedName("id")
    @DatabaseField(id = true, canBeNull = false, columnName = "distributor_product_id")
    private Integer distributorProductId;

    @Expose
    @SerializedName("category_id")
    @DatabaseField(columnName = "category_id")
    private Integer categoryId;

    @Expose
    @SerializedName("product_id")
    @DatabaseField(columnName = "product_id")
    private Integer productId;

    @Expose
    @SerializedName("store_id")
    @DatabaseField(columnName = "store_id")
    private Integer storeId;

    @Expose
    @SerializedName("stock_status")
    @DatabaseField(columnName = "stock_status")
    private Integer stockStatus;

    /**
     * Because this is a boxed Double, it is null when the JSON leaves it out. The row parser
     * instead sets 0.00 for a blank value.
     */
    @Expose
    @SerializedName("mrp")
    @DatabaseField(columnName = "mrp")
    private Double mrp;

    @Expose
    @SerializedName("product_sku")
    @DatabaseField(columnName = "product_sku")
    private String productSku;

    @Expose
    @SerializedName("product_name")
    @DatabaseField(columnName = "product_name")
    private String productName;

    @Expose
    @SerializedName("basic_unit")
    @DatabaseField(columnName = "product_basic_unit")
    private String productBasicUnit;

    @Expose
    @SerializedName("product_image")
    @DatabaseField(columnName = "product_image_name")
    private String productImage;

    @Expose
    @SerializedName("product_image_url")
    @DatabaseField(columnName = "product_image_url")
    private String productImageUrl;

    @Expose
    @SerializedName("product_type")
    private String productType;

    @Expose
    @SerializedName("product_description")
    @DatabaseField(columnName = "product_description")
    private String productDescription;

    private String requiredQty;
    private String remarks;

    public Integer getDistributorProductId() {
        return distributorProductId;
    }

    public void setDistributorProductId(Integer distributorProductId) {
        this.distributorProductId = distributorProductId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public Integer getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(Integer stockStatus) {
        this.stockStatus = stockStatus;
    }

    public Double getMrp() {
        return mrp;
    }

    public void setMrp(Double mrp) {
        this.mrp = mrp;
    }

    public String getProductSku() {
        return productSku;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductBasicUnit() {
        return productBasicUnit;
    }

    public void setProductBasicUnit(String productBasicUnit) {
        this.productBasicUnit = productBasicUnit;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getRequiredQty() {
        return requiredQty;
    }

    public void setRequiredQty(String requiredQty) {
        this.requiredQty = requiredQty;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Returns only the product name, so printing a product, or a list of products, shows names
     * alone and "null" for a product with no name.
     */
    @Override
    public String toString() {
        return productName;
    }


    /**
     * Builds and returns a new product and never reads or changes this instance. The row must hold
     * at least 12 entries in the column order listed below, which is sorted by name; a shorter row
     * throws ArrayIndexOutOfBoundsException.
     */
    public DistributorProducts getProductWithColumnValue(String[] row){
        //[category_id, id, mrp, product_basic_unit, product_description,
        // product_id, product_image_name, product_image_url, product_name, product_sku,
        // stock_status, store_id]

        DistributorProducts dp = new DistributorProducts();
        // Entries 0, 1 and 5 have no blank check, so a null, empty or non-numeric value there
        // throws NumberFormatException.
        dp.setCategoryId(Integer.valueOf(row[0]));
        dp.setDistributorProductId(Integer.valueOf(row[1]));
        // A blank price falls back to 0.00: "" gives 0.0 while "12.5" gives 12.5. A non-numeric
        // string still throws NumberFormatException.
        if(row[2] != null && !row[2].isEmpty()) {
            dp.setMrp(Double.valueOf(row[2]));
        }else{
            dp.setMrp(0.00);
        }
        dp.setProductBasicUnit(row[3]);
        dp.setProductDescription(row[4]);

        dp.setProductId(Integer.valueOf(row[5]));
        dp.setProductImage(row[6]);
        dp.setProductImageUrl(row[7]);
        dp.setProductName(row[8]);
        dp.setProductSku(row[9]);
        // A blank stock status becomes 0 rather than null, unlike the store id below.
        if(row[10] != null && !row[10].isEmpty()) {
            dp.setStockStatus(Integer.valueOf(row[10]));
        }else{
            dp.setStockStatus(0);
        }
        // A blank store id is not defaulted, so storeId stays null.
        if(row[11] != null && !row[11].isEmpty()){
            dp.setStoreId(Integer.valueOf(row[11]));
        }
        return dp;
    }
}
