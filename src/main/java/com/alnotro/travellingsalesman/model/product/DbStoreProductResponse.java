/*
 * Carries a product count and a list of DistributorProducts through getters, setters and a
 * toString that prints both. The count is set separately and is never checked against the list
 * size.
 */
package com.alnotro.travellingsalesman.model.product;

import java.util.ArrayList;
import java.util.List;

public class DbStoreProductResponse {

    private int count;
    /**
     * Starts as an empty list, so getProducts is non-null until setProducts is given null.
     */
    private List<DistributorProducts> products = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DistributorProducts> getProducts() {
        return products;
    }

    public void setProducts(List<DistributorProducts> products) {
        this.products = products;
    }

    @Override
    public String toString() {
        return "DbStoreProductResponse{" +
                "count=" + count +
                ", products=" + products +
                '}';
    }
}
