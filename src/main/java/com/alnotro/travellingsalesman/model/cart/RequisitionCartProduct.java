/*
 * Maps one row of "requisition_cart_product", which links a RequisitionCart to a
 * DistributorProducts entry. Each row carries a required quantity, optional store details and
 * remarks. Only the ids of the linked objects are written to cart_id and distributor_product_id.
 * The row id is generated on insert.
 */
package com.alnotro.travellingsalesman.model.cart;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;

@DatabaseTable(tableName = "requisition_cart_product")
public class RequisitionCartProduct {

    /**
     * This shares the column name "cart_product_id" with CartProduct.ID, but each constant names a
     * column in its own table.
     */
    static final String ID = "cart_product_id";

    /**
     * This stays null until the database assigns it when the row is created.
     */
    @DatabaseField(canBeNull = false, columnName = ID, generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "cart_id", foreign = true)
    private RequisitionCart cart;

    /**
     * This foreign field stores only the distributor product's id. A loaded instance carries that
     * id and little else unless it is refreshed.
     */
    @DatabaseField(columnName = "distributor_product_id", foreign = true)
    private DistributorProducts products;

    /**
     * The column rejects null, so an unset quantity makes the insert fail.
     */
    @DatabaseField(canBeNull = false, columnName = "cart_product_quantity")
    private Double cartProductQuantity;

    @DatabaseField(columnName = "store_id")
    private Integer storeId;

    @DatabaseField(columnName = "store_name")
    private String storeName;

    @DatabaseField(columnName = "remarks")
    private String remarks;

    /**
     * ORMLite uses this constructor when it builds objects from rows.
     */
    public RequisitionCartProduct() {
    }

    /**
     * This links the cart and the product but leaves cartProductQuantity null. Set the quantity
     * before saving.
     */
    public RequisitionCartProduct(RequisitionCart cart, DistributorProducts products) {
        this.cart = cart;
        this.products = products;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Double getCartProductQuantity() {
        return cartProductQuantity;
    }

    public void setCartProductQuantity(Double cartProductQuantity) {
        this.cartProductQuantity = cartProductQuantity;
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

    public RequisitionCart getCart() {
        return cart;
    }

    public void setCart(RequisitionCart cart) {
        this.cart = cart;
    }

    public DistributorProducts getProducts() {
        return products;
    }

    public void setProducts(DistributorProducts products) {
        this.products = products;
    }
}
