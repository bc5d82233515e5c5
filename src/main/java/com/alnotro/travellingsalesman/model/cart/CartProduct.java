/*
 * Maps one row of the "cart_product" table, which links a Cart to a Products entry. Each row
 * carries the ordered quantity, the store it is for, a store-side quantity, a subtotal and
 * remarks. Both links are ORMLite foreign fields, so only the referenced ids are written to
 * cart_id and product_id. The database assigns the row id on insert.
 */
package com.alnotro.travellingsalesman.model.cart;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alnotro.travellingsalesman.model.product.Products;

@DatabaseTable(tableName = "cart_product")
public class CartProduct {
    /**
     * This is package-private so that code in the same package can name the id column without
     * repeating the string.
     */
    static final String ID = "cart_product_id";

    /**
     * With generatedId, the value stays null until the row is created, and then the database fills
     * it in.
     */
    @DatabaseField(canBeNull = false, columnName = ID, generatedId = true)
    private Integer id;

    /**
     * With foreign=true, only the cart's id is stored. When a row is loaded, this Cart holds
     * little more than its id unless it is refreshed, because ORMLite does not auto-refresh
     * foreign fields by default.
     */
    @DatabaseField(columnName = "cart_id", foreign = true)
    private Cart cart;

    @DatabaseField(columnName = "product_id", foreign = true)
    private Products products;

    /**
     * This column is canBeNull=false, but the field is a boxed Double. Leaving it unset makes the
     * insert fail rather than store zero.
     */
    @DatabaseField(canBeNull = false, columnName = "cart_product_quantity")
    private Double cartProductQuantity;

    @DatabaseField(columnName = "store_id")
    private Integer storeId;

    @DatabaseField(columnName = "store_name")
    private String storeName;

    @DatabaseField(columnName = "store_product_quantity")
    private Double storeProductQuantity;

    /**
     * The subtotal is stored as given. Nothing in this class derives it from the quantities.
     */
    @DatabaseField(columnName = "store_product_subtotal")
    private Double productSubtotal;

    @DatabaseField(columnName = "remarks")
    private String remarks;

    /**
     * ORMLite needs this no-argument constructor to build instances from query rows.
     */
    public CartProduct() {
    }

    /**
     * This sets only the two links, so cartProductQuantity must be set before the row is saved.
     */
    public CartProduct(Cart cart,Products products) {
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

    public Double getStoreProductQuantity() {
        return storeProductQuantity;
    }

    public void setStoreProductQuantity(Double storeProductQuantity) {
        this.storeProductQuantity = storeProductQuantity;
    }

    public Double getProductSubtotal() {
        return productSubtotal;
    }

    public void setProductSubtotal(Double productSubtotal) {
        this.productSubtotal = productSubtotal;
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

    public Cart getCart() {
        return cart;
    }

    public void setCart(Cart cart) {
        this.cart = cart;
    }

    public Products getProducts() {
        return products;
    }

    public void setProducts(Products products) {
        this.products = products;
    }
}
