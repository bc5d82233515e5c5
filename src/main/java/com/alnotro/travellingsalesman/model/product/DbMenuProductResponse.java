/*
 * Pairs a product count with a list of Products. The count is its own field and is not kept in
 * step with the list by this class.
 */
package com.alnotro.travellingsalesman.model.product;

import java.util.ArrayList;
import java.util.List;

public class DbMenuProductResponse {
    private int count;
    private List<Products> products = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Products> getProducts() {
        return products;
    }

    public void setProducts(List<Products> products) {
        this.products = products;
    }
}
