/*
 * Maps a JSON object with count, categories and store_products keys onto a count, a
 * StoreProductCategory list and a DistributorProducts list, using @SerializedName to link each key
 * to its field name. Both lists start empty, so they stay non-null unless a setter or the parser
 * replaces them. Nothing checks count against either list's size.
 */
package com.alnotro.travellingsalesman.model.product;

import com.google.gson.annotations.SerializedName;
import com.alnotro.travellingsalesman.model.category.StoreProductCategory;

import java.util.ArrayList;
import java.util.List;

public class DistributorProductData {

    @SerializedName("count")
    private int count;
    @SerializedName("categories")
    private List<StoreProductCategory> categoryList = new ArrayList<>();
    /**
     * The JSON key is store_products, not products, so the field name alone would not match it.
     */
    @SerializedName("store_products")
    private List<DistributorProducts> productsList = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<StoreProductCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<StoreProductCategory> categoryList) {
        this.categoryList = categoryList;
    }

    public List<DistributorProducts> getProductsList() {
        return productsList;
    }

    public void setProductsList(List<DistributorProducts> productsList) {
        this.productsList = productsList;
    }

    @Override
    public String toString() {
        return "DistributorProductData{" +
                "count=" + count +
                ", categoryList=" + categoryList +
                ", productsList=" + productsList +
                '}';
    }
}
