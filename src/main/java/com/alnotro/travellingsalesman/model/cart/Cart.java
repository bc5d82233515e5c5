/*
 * Maps the "carts" table through ORMLite. The table has three persisted columns, and cart_id is an
 * assigned key, not a generated one. The orderProducts collection lives only in memory. Stored
 * line items sit in CartProduct rows, which point back here by cart_id.
 */
package com.alnotro.travellingsalesman.model.cart;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.alnotro.travellingsalesman.model.product.Products;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName="carts")
public class Cart {

    /**
     * With id=true and no generation, the caller must set cartId before creating the row. Creating
     * a second cart with the same value collides on the key.
     */
    @DatabaseField(columnName="cart_id", canBeNull=false, id=true)
    private Integer cartId;

    @DatabaseField(columnName="cart_resource_name")
    private String cartResourceName;

    @DatabaseField(columnName="resource_address")
    private String cartResourceAddress;

    private Collection<Products> orderProducts = new ArrayList<>();

    public Integer getCartId() {
        return cartId;
    }

    public void setCartId(Integer cartId) {
        this.cartId = cartId;
    }

    public String getCartResourceName() {
        return cartResourceName;
    }

    public void setCartResourceName(String cartResourceName) {
        this.cartResourceName = cartResourceName;
    }

    public String getCartResourceAddress() {
        return cartResourceAddress;
    }

    public void setCartResourceAddress(String cartResourceAddress) {
        this.cartResourceAddress = cartResourceAddress;
    }

    public Collection<Products> getOrderProducts() {
        return orderProducts;
    }

    public void setOrderProducts(Collection<Products> orderProducts) {
        this.orderProducts = orderProducts;
    }

    @Override
    public String toString() {
        return "Cart{" +
                "cartId=" + cartId +
                ", cartResourceName='" + cartResourceName + '\'' +
                ", orderProduct=" + orderProducts +
                '}';
    }

}
