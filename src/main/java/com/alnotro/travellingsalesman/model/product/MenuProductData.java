/*
 * Maps a menu-card JSON object onto fields for its id, name, scope, section, unit, type and
 * product count, plus lists of Category and Products. @SerializedName links keys such as
 * section_id and menu_product_count to differently named fields. A mode value sits beside them
 * with no JSON key annotation and is set through setMode. Both lists start empty. menuProductCount
 * is stored as given and is never compared with the size of the products list.
 */
package com.alnotro.travellingsalesman.model.product;

import com.google.gson.annotations.SerializedName;
import com.alnotro.travellingsalesman.model.category.Category;

import java.util.ArrayList;
import java.util.List;

public class MenuProductData {

    @SerializedName("id")
    private int menuCardId;
    @SerializedName("name")
    private String menuCardName;
    @SerializedName("scope")
    private String menuCardScope;
    /**
     * section_id is typed as String, unlike the int id and unit_id, so its value is kept as text.
     */
    @SerializedName("section_id")
    private String menuSectionId;
    /**
     * The int fields default to 0, so a 0 here cannot be told apart from a missing key.
     */
    @SerializedName("unit_id")
    private int unitId;
    @SerializedName("menu_type")
    private String menuCardType;
    @SerializedName("menu_product_count")
    private int menuProductCount;
    @SerializedName("categories")
    private List<Category> categoryList = new ArrayList<>();
    @SerializedName("products")
    private List<Products> productsList = new ArrayList<>();

    private int mode;

    public int getMenuCardId() {
        return menuCardId;
    }

    public void setMenuCardId(int menuCardId) {
        this.menuCardId = menuCardId;
    }

    public String getMenuCardName() {
        return menuCardName;
    }

    public void setMenuCardName(String menuCardName) {
        this.menuCardName = menuCardName;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getMenuCardScope() {
        return menuCardScope;
    }

    public void setMenuCardScope(String menuCardScope) {
        this.menuCardScope = menuCardScope;
    }

    public String getMenuSectionId() {
        return menuSectionId;
    }

    public void setMenuSectionId(String menuSectionId) {
        this.menuSectionId = menuSectionId;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getMenuCardType() {
        return menuCardType;
    }

    public void setMenuCardType(String menuCardType) {
        this.menuCardType = menuCardType;
    }

    public int getMenuProductCount() {
        return menuProductCount;
    }

    public void setMenuProductCount(int menuProductCount) {
        this.menuProductCount = menuProductCount;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public List<Products> getProductsList() {
        return productsList;
    }

    public void setProductsList(List<Products> productsList) {
        this.productsList = productsList;
    }

    /**
     * Prints every field, including both lists, but labels productsList as "productList". Nested
     * items print through their own toString.
     */
    @Override
    public String toString() {
        return "MenuProductData{" +
                "menuCardId=" + menuCardId +
                ", menuCardName='" + menuCardName + '\'' +
                ", mode=" + mode +
                ", menuCardScope='" + menuCardScope + '\'' +
                ", menuSectionId='" + menuSectionId + '\'' +
                ", unitId=" + unitId +
                ", menuCardType='" + menuCardType + '\'' +
                ", menuProductCount=" + menuProductCount +
                ", categoryList=" + categoryList +
                ", productList=" + productsList +
                '}';
    }
}
