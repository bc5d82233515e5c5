/*
 * Maps the "requisition_cart" table through ORMLite. It mirrors Cart, but it is keyed by an
 * assigned cart_id and stores a store name and address. Its in-memory collection holds
 * DistributorProducts, and RequisitionCartProduct rows link to it by cart_id.
 */
package com.alnotro.travellingsalesman.model.cart;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alnotro.travellingsalesman.model.product.DistributorProducts;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "requisition_cart")
public class RequisitionCart {

    /**
     * This key is not generated, so set it before creating the row. Reusing a value collides with
     * the existing row.
     */
    @DatabaseField(columnName = "cart_id", canBeNull = false, id = true)
    private Integer cartId;

    @DatabaseField(columnName = "store_name")
    private String cartStoreName;

    @DatabaseField(columnName = "store_address")
    private String cartStoreAddress;

    /**
     * This collection is not a database field, so it is never persisted. It starts empty rather
     * than null.
     */
    private Collection<DistributorProducts> products = new ArrayList<>();

    public Integer getCartId() {
        return cartId;
    }

    public void setCartId(Integer cartId) {
        this.cartId = cartId;
    }

    public String getCartStoreName() {
        return cartStoreName;
    }

    public void setCartStoreName(String cartStoreName) {
        this.cartStoreName = cartStoreName;
    }

    public String getCartStoreAddress() {
        return cartStoreAddress;
    }

    public void setCartStoreAddress(String cartStoreAddress) {
        this.cartStoreAddress = cartStoreAddress;
    }

    public Collection<DistributorProducts> getProducts() {
        return products;
    }

    public void setProducts(Collection<DistributorProducts> products) {
        this.products = products;
    }
}
