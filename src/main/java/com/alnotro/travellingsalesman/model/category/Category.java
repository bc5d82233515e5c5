/*
 * Gson-mapped category with an id, a name and its sub categories, read under either
 * "sub_categories" or "sub-categories". The list starts empty, so it stays empty when neither key
 * is present.
 */
package com.alnotro.travellingsalesman.model.category;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Category {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName(value = "sub_categories", alternate = {"sub-categories"})
    private List<DbProductCategory> subCategoryList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DbProductCategory> getSubCategoryList() {
        return subCategoryList;
    }
}
